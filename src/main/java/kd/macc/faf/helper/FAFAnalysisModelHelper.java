package kd.macc.faf.helper;

import java.util.HashMap;
import java.util.Map;

import kd.bos.dataentity.Tuple;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.bos.util.StringUtils;
import kd.macc.faf.enums.ImportSystemSourceTypeEnum;

/**
 * Reads the stored analysis models.
 */
public class FAFAnalysisModelHelper {

    /** The entity the analysis models are stored under. */
    public static final String ENTITY_ANALYSISMODEL = "faf_analysismodel";

    /**
     * For each model id, the ids of the model's organization and period dimensions mapped to their
     * dimension type ("org" or "period"); an empty map for a model that has none.
     */
    public static Map<Long, Map<Long, String>> queryOrgAndPeriodDimension(Long[] modelIds) {
        Map<Long, Map<Long, String>> result = new HashMap<>();
        for (Long modelId : modelIds) {
            Map<Long, String> dimensions = new HashMap<>();
            DynamicObject model = BusinessDataServiceHelper.loadSingle(modelId, ENTITY_ANALYSISMODEL);
            for (DynamicObject row : (DynamicObjectCollection) model.get("dimensionentry")) {
                String dimensionType = row.getString("dimensiontype");
                if ("org".equals(dimensionType) || "period".equals(dimensionType)) {
                    dimensions.put(row.getDynamicObject("dimension").getLong("id"), dimensionType);
                }
            }
            result.put(modelId, dimensions);
        }
        return result;
    }

    /** The model's import system and module id, or null when the model records no import system. */
    public static Tuple<ImportSystemSourceTypeEnum, Long> getModelSystemSourceInfo(long modelId) {
        DynamicObject model = BusinessDataServiceHelper.loadSingle(modelId, ENTITY_ANALYSISMODEL);
        String systemSource = model.getString("systemsource");
        if (StringUtils.isEmpty(systemSource)) {
            return null;
        }
        return new Tuple<>(ImportSystemSourceTypeEnum.valueOf(systemSource), model.getLong("moduleid"));
    }
}
