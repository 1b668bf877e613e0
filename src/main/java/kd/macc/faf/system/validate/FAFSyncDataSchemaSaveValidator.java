/*
 * Checks a sync data schema before it is saved. For each entity it checks the dimension mapping
 * rows, then the measure mapping rows, then whether the data source and the analysis model name
 * the same import source system and module. Each check reports problems through addErrorMessage
 * instead of stopping, so one entity can collect errors from all three checks. The dimension check
 * and the source check both read the entity's analysismodel and datasource references and load
 * extra data through the FAF helper classes.
 */
package kd.macc.faf.system.validate;

import java.util.Map;

import kd.bos.dataentity.Tuple;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.entity.ExtendedDataEntity;
import kd.bos.entity.validate.AbstractValidator;
import kd.bos.util.StringUtils;
import kd.macc.faf.enums.DataSourceTypeEnum;
import kd.macc.faf.enums.DimensionSelectTypeEnum;
import kd.macc.faf.enums.ImportSystemSourceTypeEnum;
import kd.macc.faf.enums.SelectTypeEnum;
import kd.macc.faf.helper.FAFAnalysisModelHelper;
import kd.macc.faf.helper.FAFDataSourceConfigHelper;
import kd.macc.faf.model.impl.DataSourceConfigModel;
import kd.macc.faf.olap.driver.bcm.BcmOlapRequestParam;
import kd.macc.faf.olap.driver.epm.EpmOlapRequestParam;

/**
 * 分析模型方案同步保存校验器
 */
public class FAFSyncDataSchemaSaveValidator extends AbstractValidator {

    @Override
    public void validate() {

        // Every entity gets all three checks. An empty mapping entry only ends its own check
        // early, so the other checks still run and add their errors.
        for (ExtendedDataEntity dataEntity : this.dataEntities) {

            validateDimensionEntry(dataEntity);
            validateMeasureEntry(dataEntity);
            // 校验数据源和分析模型中选择的系统来源信息是否一致
            validateSystemSource(dataEntity);
        }
    }

    /**
     * Compares the import system and module of the data source with those recorded on the analysis
     * model. Only EPM and BCM data sources carry a module id here, so any other source type
     * returns without checking.
     */
    private void validateSystemSource(ExtendedDataEntity dataEntity) {
        DynamicObject dataSource = (DynamicObject)dataEntity.getValue("datasource");
        // The config model is loaded by the data source id so that its type and its OLAP request
        // parameters can be read.
        DataSourceConfigModel dataSourceConfigModel = FAFDataSourceConfigHelper.getDataSource(dataSource.getLong("id"));
        Long dataSourceModelId = null;
        ImportSystemSourceTypeEnum dataSourceSystemSourceTypeEnum = null;

        DataSourceTypeEnum dataSourceTypeEnum = dataSourceConfigModel.getDataSourceTypeEnum();
        switch (dataSourceTypeEnum) {
            case EPM:
                // For EPM and BCM the request parameter is cast to the matching driver type to
                // read its module id.
                EpmOlapRequestParam epmOlapRequestParam = (EpmOlapRequestParam) dataSourceConfigModel.getOlapRequestParam();
                dataSourceModelId = epmOlapRequestParam.getModuleId();
                dataSourceSystemSourceTypeEnum = ImportSystemSourceTypeEnum.EPM;
                break;
            case BCM:
                BcmOlapRequestParam bcmOlapRequestParam = (BcmOlapRequestParam) dataSourceConfigModel.getOlapRequestParam();
                dataSourceModelId = bcmOlapRequestParam.getModuleId();
                dataSourceSystemSourceTypeEnum = ImportSystemSourceTypeEnum.BCM;
                break;
            default:
                return;
        }

        DynamicObject analysisModel = (DynamicObject)dataEntity.getValue("analysismodel");
        long currentAnaSystemModelId = analysisModel.getLong("id");
        // A null tuple means the model has no recorded system source, and then neither mismatch
        // check applies.
        Tuple<ImportSystemSourceTypeEnum, Long> modelSystemSourceInfo = FAFAnalysisModelHelper.getModelSystemSourceInfo(currentAnaSystemModelId);
        if (modelSystemSourceInfo != null) {
            // Enum identity comparison: an EPM data source paired with a model imported from BCM
            // gives the system mismatch error.
            if (dataSourceSystemSourceTypeEnum != modelSystemSourceInfo.item1 ) {
                addErrorMessage(dataEntity,
                        ResManager.loadKDString("数据源和分析模型中的维度/度量的引入来源系统不一致，请重新选择。", "FAFSyncDataSchemaSaveValidator_10", "macc-faf-opplugin", new Object[0]));
            }
            // A module id of 0 on either side counts as not set and skips this check. For example,
            // data source module 100 against model module 200 gives an error, while 100 against 0
            // passes.
            if (dataSourceModelId != 0 && modelSystemSourceInfo.item2 != 0 &&
                    !dataSourceModelId.equals(modelSystemSourceInfo.item2)) {
                addErrorMessage(dataEntity,
                        ResManager.loadKDString("数据源和分析模型中的维度/度量的引入来源体系不一致，请重新选择。", "FAFSyncDataSchemaSaveValidator_11", "macc-faf-opplugin", new Object[0]));
            }
        }

    }

    /**
     * 度量映射内容校验
     * @param dataEntity
     */
    private void validateMeasureEntry(ExtendedDataEntity dataEntity) {
        DynamicObjectCollection entityEntry = (DynamicObjectCollection)dataEntity.getValue("measuremapentry");
        // A null or empty measure entry gets a single error and returns, since there are no rows
        // to check.
        if (entityEntry == null || entityEntry.isEmpty()) {
            addErrorMessage(dataEntity,
                    ResManager.loadKDString("度量映射内容为空，请录入。", "FAFSyncDataSchemaSaveValidator_0", "macc-faf-opplugin", new Object[0]));
            return;
        }

        // index counts every row, including rows skipped below, so it is the 1-based row number
        // used in messages and, after the loop, the total row count.
        int index = 0;
        int emptyCount = 0;
        for (DynamicObject row : entityEntry) {
            String selectType = row.getString("selecttype");
            index++;

            // A row with no select type is counted and skipped rather than reported on its own.
            // Such rows only matter if every row is like this.
            if (StringUtils.isEmpty(selectType)) {
                emptyCount++;
                continue;
            }

            SelectTypeEnum selectTypeEnum = SelectTypeEnum.getEnum(selectType);

            // Each select type reads the field it depends on and prepares the row-numbered message
            // to use if that field is empty.
            String mappingStr = "";
            String message = "";
            switch (selectTypeEnum) {
                case MEASUREFIELD:
                    mappingStr = row.getString("measurefield");
                    message = String.format(ResManager.loadKDString("第%d行度量映射：数据源度量不能为空，请录入。", "FAFSyncDataSchemaSaveValidator_1", "macc-faf-opplugin", new Object[0]), index);
                    break;
                case CONSTANT:
                    mappingStr = row.getString("measuredefaultvalue");
                    message = String.format(ResManager.loadKDString("第%d行度量映射：常量不能为空，请录入。", "FAFSyncDataSchemaSaveValidator_2", "macc-faf-opplugin", new Object[0]), index);
                    break;
                case CONDITION:
                    mappingStr = row.getString("condition_tag");
                    message = String.format(ResManager.loadKDString("第%d行度量映射：条件取值不能为空，请录入。", "FAFSyncDataSchemaSaveValidator_3", "macc-faf-opplugin", new Object[0]), index);
                    break;
                case DIMMEASUREFIELD:
                    mappingStr = row.getString("dimmeasurefield");
                    message = String.format(ResManager.loadKDString("第%d行度量映射：数据源维度不能为空，请录入。", "FAFSyncDataSchemaSaveValidator_13", "macc-faf-opplugin", new Object[0]), index);
                    break;
            }

            // At most one error is added per row, naming the field that its select type requires.
            if (StringUtils.isEmpty(mappingStr)) {
                addErrorMessage(dataEntity,message);
            }
        }

        // 全部为空
        if (emptyCount == index) {
            // Reached when no row had a select type. For example, three blank rows give emptyCount
            // 3 and index 3, while a single filled row prevents this error.
            addErrorMessage(dataEntity,
                    ResManager.loadKDString("度量映射分录：数据源度量、常量、条件取值不能全部为空，请录入。", "FAFSyncDataSchemaSaveValidator_4", "macc-faf-opplugin", new Object[0]));
        }
    }

    /**
     * 维度映射内容校验
     * @param dataEntity
     */
    private void validateDimensionEntry(ExtendedDataEntity dataEntity) {
        DynamicObjectCollection entityEntry = (DynamicObjectCollection)dataEntity.getValue("dimensionmapentry");
        // An empty dimension entry gets a single error and returns before the model and data
        // source lookups.
        if (entityEntry == null || entityEntry.isEmpty()) {
            addErrorMessage(dataEntity,
                    ResManager.loadKDString("维度映射内容为空，请录入。", "FAFSyncDataSchemaSaveValidator_7", "macc-faf-opplugin", new Object[0]));
            return;
        }

        DynamicObject analysisModel = (DynamicObject)dataEntity.getValue("analysismodel");
        long modelId = analysisModel.getLong("id");
        // The helper result is keyed by model id. This model's map has the organization and period
        // dimension ids as keys, and those dimensions get stricter rules below.
        Map<Long, String> orgAndPeriodNecessityDimMap = FAFAnalysisModelHelper.queryOrgAndPeriodDimension(new Long[]{modelId}).get(modelId);

        DynamicObject dataSource = (DynamicObject)dataEntity.getValue("datasource");
        // The type comes from the datasource_type field of the referenced data source and decides
        // which rule the organization and period rows follow.
        DataSourceTypeEnum dataSourceTypeEnum = DataSourceTypeEnum.getEnum(dataSource.getString("datasource_type"));

        // index starts at 1 and is raised at the end of each row. It is the 1-based row number,
        // used only in the mapping message for ordinary dimensions.
        int index = 1;
        for (DynamicObject row : entityEntry) {
            DynamicObject dimension = row.getDynamicObject("dimension");

            String dimensionSelectType = row.getString("dimensionselecttype");
            // Organization and period dimensions must always have a source. Ordinary dimensions
            // are checked only when their select type is mapping.
            if (orgAndPeriodNecessityDimMap.containsKey(dimension.getLong("id"))) {
                // 对组织和期间维度做特殊处理
                switch (dataSourceTypeEnum) {
                    case BCM:
                    case EPM: {
                        // For BCM and EPM, either a source dimension field or a mapping
                        // relationship is enough. The error needs both to be missing.
                        if (StringUtils.isEmpty(row.getString("dimensionfield"))
                                && row.getString("mappingrelationship") == null) {
                            addErrorMessage(dataEntity,
                                    String.format(ResManager.loadKDString("维度映射分录：%s的数据源维度和映射关系不允许全为空。", "FAFSyncDataSchemaSaveValidator_12", "macc-faf-opplugin", new Object[0]), 
                                            dimension.getString("name")));
                        }
                        break;
                    }
                    case TEMPPORARY: {
                        // For temporary sources, select type 1 needs a source dimension field and
                        // 2 needs a mapping relationship. Any other value, empty included, is
                        // rejected with its own message.
                        if ("1".equals(dimensionSelectType)) {
                            if (StringUtils.isEmpty(row.getString("dimensionfield"))) {
                                addErrorMessage(dataEntity,
                                        String.format(ResManager.loadKDString("维度映射分录：%s的数据源维度不允许为空。", "FAFSyncDataSchemaSaveValidator_5", "macc-faf-opplugin", new Object[0]), 
                                                dimension.getString("name")));
                            }
                        } else if ("2".equals(dimensionSelectType)) {
                            if (row.get("mappingrelationship") == null) {
                                addErrorMessage(dataEntity,
                                        String.format(ResManager.loadKDString("维度映射分录：%s的映射关系不允许为空。", "FAFSyncDataSchemaSaveValidator_15", "macc-faf-opplugin", new Object[0]),
                                                dimension.getString("name")));
                            }
                        } else {
                            addErrorMessage(dataEntity,
                                    String.format(ResManager.loadKDString("维度映射分录：%s的数据源维度不支持当前取值类型。", "FAFSyncDataSchemaSaveValidator_16", "macc-faf-opplugin", new Object[0]),
                                            dimension.getString("name")));
                        }
                        break;
                    }
                    default: {
                        // Other source types accept only a source dimension field for organization
                        // and period dimensions.
                        if (StringUtils.isEmpty(row.getString("dimensionfield"))) {
                            addErrorMessage(dataEntity,
                                    String.format(ResManager.loadKDString("维度映射分录：%s的数据源维度不允许为空。", "FAFSyncDataSchemaSaveValidator_5", "macc-faf-opplugin", new Object[0]),
                                            dimension.getString("name")));
                        }
                        break;
                    }
                }

            } else {
                // Empty or non-mapping select types pass without further checks. A mapping row
                // must reference a mappingrelationship object.
                if (StringUtils.isNotEmpty(dimensionSelectType) &&
                        DimensionSelectTypeEnum.getEnumByCode(
                                dimensionSelectType) == DimensionSelectTypeEnum.MAPPING) {
                    // 判断映射关系
                    if (row.getDynamicObject("mappingrelationship") == null) {
                        addErrorMessage(dataEntity,
                                String.format(ResManager.loadKDString("第%d行维度映射分录：映射关系不能为空。", "FAFSyncDataSchemaSaveValidator_18", "macc-faf-opplugin", new Object[0]), index));
                    }
                }
            }

            index++;
        }
    }
}
