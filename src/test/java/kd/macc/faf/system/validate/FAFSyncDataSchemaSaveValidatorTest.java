/*
 * Stores five data sources and five analysis models once, then builds one schema per assertion
 * from the stored records, runs a fresh validator on it and compares the messages with the
 * expected list. Every model has the same dimension entry, so dimension 1 is the organization, 2
 * the period and 3 an ordinary dimension, and the tests pick them by id through dim. The shorter
 * validate overloads fill in defaults and end in the one that does the work.
 */
package kd.macc.faf.system.validate;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.entity.ExtendedDataEntity;
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.macc.faf.helper.FAFAnalysisModelHelper;
import kd.macc.faf.helper.FAFDataSourceConfigHelper;

/**
 * Runs the validator as the platform does: records in the data service, one schema handed in,
 * its error messages read back.
 */
class FAFSyncDataSchemaSaveValidatorTest {

    /**
     * Expected when the import systems differ, as with BCM against EPM_MODEL. The next constant is
     * expected when the systems match but the module ids differ, as with 100 against 200.
     */
    private static final String SYSTEM_MISMATCH = "数据源和分析模型中的维度/度量的引入来源系统不一致，请重新选择。";
    private static final String MODULE_MISMATCH = "数据源和分析模型中的维度/度量的引入来源体系不一致，请重新选择。";
    private static final long EPM = 1, EPM_NO_MODULE = 2, BCM = 3, TEMP = 4, DATABASE = 5;
    private static final long EPM_MODEL = 10, EPM_MODEL_200 = 11, BCM_MODEL_NO_MODULE = 12, NO_SYSTEM_MODEL = 13, BCM_MODEL_200 = 14;
    private static final DynamicObject MAPPING = obj("id", 7L);

    @BeforeAll
    static void storeRecords() {
        // Each row holds id, datasource_type and moduleid, and a null moduleid reads back as 0
        // through getLong.
        for (Object[] source : new Object[][]{{EPM, "epm", 100L}, {EPM_NO_MODULE, "epm", null}, {BCM, "bcm", 100L},
                {TEMP, "temporary", null}, {DATABASE, "database", null}}) {
            BusinessDataServiceHelper.save(FAFDataSourceConfigHelper.ENTITY_DATASOURCE,
                    obj("id", source[0], "datasource_type", source[1], "moduleid", source[2]));
        }
        // Each row holds id, systemsource and moduleid in the uppercase form that valueOf takes.
        // The null on NO_SYSTEM_MODEL makes getModelSystemSourceInfo return null.
        for (Object[] model : new Object[][]{{EPM_MODEL, "EPM", 100L}, {EPM_MODEL_200, "EPM", 200L},
                {BCM_MODEL_NO_MODULE, "BCM", null}, {NO_SYSTEM_MODEL, null, null}, {BCM_MODEL_200, "BCM", 200L}}) {
            // Built afresh for each model, and queryOrgAndPeriodDimension keeps only ids 1 and 2
            // from it, as org and period.
            DynamicObjectCollection dims = rows(obj("dimension", obj("id", 1L), "dimensiontype", "org"),
                    obj("dimension", obj("id", 2L), "dimensiontype", "period"), obj("dimension", obj("id", 3L), "dimensiontype", "other"));
            BusinessDataServiceHelper.save(FAFAnalysisModelHelper.ENTITY_ANALYSISMODEL,
                    obj("id", model[0], "systemsource", model[1], "moduleid", model[2], "dimensionentry", dims));
        }
    }

    @Test
    void dimensionCheckReportsOrganizationWithoutSource() {
        assertEquals(List.of("维度映射分录：D1的数据源维度和映射关系不允许全为空。"), validate(EPM, EPM_MODEL, dim(1, "1", null, null)));
    }

    @Test
    void measureCheckReportsMissingMeasureField() {
        assertEquals(List.of("第1行度量映射：数据源度量不能为空，请录入。"), validate(EPM, EPM_MODEL, okDim(), rows(obj("selecttype", "1"))));
    }

    @Test
    void systemSourceCheckReportsOtherSystem() {
        assertEquals(List.of(SYSTEM_MISMATCH), validate(BCM, EPM_MODEL, okDim()));
    }

    @Test
    void organizationAndPeriodRulesPerSourceType() {
        assertEquals(List.of(), validate(EPM, EPM_MODEL, dim(1, "1", "entity", null)));
        // A data source with module 100 and a model with module 0 draw no module message, as does
        // the pairing of EPM_NO_MODULE with EPM_MODEL_200 below.
        assertEquals(List.of(), validate(BCM, BCM_MODEL_NO_MODULE, dim(1, "2", null, MAPPING)));
        // NO_SYSTEM_MODEL keeps the system check quiet. For TEMP, select type 1 expects a field
        // and type 2 a mapping, and DATABASE expects a field even with type 2.
        assertEquals(List.of("维度映射分录：D1的数据源维度不允许为空。"), validate(TEMP, NO_SYSTEM_MODEL, dim(1, "1", null, MAPPING)));
        assertEquals(List.of("维度映射分录：D1的映射关系不允许为空。"), validate(TEMP, NO_SYSTEM_MODEL, dim(1, "2", "entity", null)));
        assertEquals(List.of("维度映射分录：D2的数据源维度不支持当前取值类型。"), validate(TEMP, NO_SYSTEM_MODEL, dim(2, null, "period", MAPPING)));
        assertEquals(List.of("维度映射分录：D2的数据源维度不允许为空。"), validate(DATABASE, NO_SYSTEM_MODEL, dim(2, "2", null, MAPPING)));
    }

    @Test
    void mappingRowOnOrdinaryDimensionNeedsRelationship() {
        // Row numbers count from 1 across the entry, with okDim as row 1. Only row 3 (type 2, no
        // mapping) is expected to report, and row 2 (type 1, no field) is not.
        assertEquals(List.of("第3行维度映射分录：映射关系不能为空。"),
                validate(DATABASE, NO_SYSTEM_MODEL, okDim(), dim(3, "1", null, null), dim(3, "2", null, null)));
    }

    @Test
    void eachMeasureSelectTypeNeedsItsField() {
        // Row 1 has no select type and draws no message, while rows 2 to 4 each set a field other
        // than the one their type is expected to need.
        DynamicObjectCollection measures = rows(obj(), obj("selecttype", "2", "measurefield", "amount"),
                obj("selecttype", "3", "measuredefaultvalue", "1"), obj("selecttype", "4", "condition_tag", "c"));
        assertEquals(List.of("第2行度量映射：常量不能为空，请录入。", "第3行度量映射：条件取值不能为空，请录入。",
                "第4行度量映射：数据源维度不能为空，请录入。"), validate(EPM, EPM_MODEL, okDim(), measures));
        // When no row has a select type, a single entry message replaces the row messages, even
        // though row 2 has a measure field.
        assertEquals(List.of("度量映射分录：数据源度量、常量、条件取值不能全部为空，请录入。"),
                validate(EPM, EPM_MODEL, okDim(), rows(obj(), obj("measurefield", "amount"))));
    }

    @Test
    void emptyEntriesEndOnlyTheirOwnCheck() {
        // An empty dimension entry and null measures each report once and the system check still
        // runs, in the order dimensions, measures, system.
        assertEquals(List.of("维度映射内容为空，请录入。", "度量映射内容为空，请录入。", SYSTEM_MISMATCH), validate(BCM, EPM_MODEL, rows(), null));
    }

    @Test
    void moduleMismatchAndWhenSystemCheckPasses() {
        assertEquals(List.of(MODULE_MISMATCH), validate(EPM, EPM_MODEL_200, okDim()));
        assertEquals(List.of(MODULE_MISMATCH), validate(BCM, BCM_MODEL_200, okDim()));
        assertEquals(List.of(), validate(EPM_NO_MODULE, EPM_MODEL_200, okDim()));
        assertEquals(List.of(SYSTEM_MISMATCH), validate(EPM, BCM_MODEL_NO_MODULE, okDim()));
        assertEquals(List.of(), validate(EPM, NO_SYSTEM_MODEL, okDim()));
        assertEquals(List.of(), validate(DATABASE, EPM_MODEL, okDim()));
    }

    private static List<String> validate(long dataSourceId, long modelId, DynamicObject... dims) {
        // The default measure entry is one type 1 row with a measure field, which adds no message.
        return validate(dataSourceId, modelId, rows(dims), rows(obj("selecttype", "1", "measurefield", "amount")));
    }

    private static List<String> validate(long dataSourceId, long modelId, DynamicObject dim, DynamicObjectCollection measures) {
        return validate(dataSourceId, modelId, rows(dim), measures);
    }

    private static List<String> validate(long dataSourceId, long modelId, DynamicObjectCollection dims, DynamicObjectCollection measures) {
        // Holds the loaded records rather than ids, matching what the example builds.
        ExtendedDataEntity dataEntity = new ExtendedDataEntity(obj(
                "datasource", BusinessDataServiceHelper.loadSingle(dataSourceId, FAFDataSourceConfigHelper.ENTITY_DATASOURCE),
                "analysismodel", BusinessDataServiceHelper.loadSingle(modelId, FAFAnalysisModelHelper.ENTITY_ANALYSISMODEL),
                "dimensionmapentry", dims, "measuremapentry", measures));
        FAFSyncDataSchemaSaveValidator validator = new FAFSyncDataSchemaSaveValidator();
        validator.setDataEntities(new ExtendedDataEntity[]{dataEntity});
        validator.validate();
        return validator.getErrorMessages(dataEntity);
    }

    private static DynamicObject dim(long id, String selectType, String field, DynamicObject mapping) {
        // "D" plus the id is how the dimension appears in messages, for example D1.
        return obj("dimension", obj("id", id, "name", "D" + id), "dimensionselecttype", selectType,
                "dimensionfield", field, "mappingrelationship", mapping);
    }

    private static DynamicObject okDim() {
        return dim(1, "1", "entity", null);
    }

    private static DynamicObject obj(Object... namesAndValues) {
        DynamicObject dynamicObject = new DynamicObject();
        // Names and values alternate, so an odd count throws on the missing value.
        for (int i = 0; i < namesAndValues.length; i += 2) {
            dynamicObject.set((String) namesAndValues[i], namesAndValues[i + 1]);
        }
        return dynamicObject;
    }

    private static DynamicObjectCollection rows(DynamicObject... rows) {
        DynamicObjectCollection collection = new DynamicObjectCollection();
        // List.of rejects null elements, so every row passed must be non-null.
        collection.addAll(List.of(rows));
        return collection;
    }
}
