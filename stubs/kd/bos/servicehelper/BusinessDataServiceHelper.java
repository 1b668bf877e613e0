/*
 * Stand-in for the host platform's data service: an in-memory store of records by entity name
 * and id.
 */
package kd.bos.servicehelper;

import java.util.HashMap;
import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;

/**
 * Saves records and loads one back by its id.
 */
public class BusinessDataServiceHelper {

    private static final Map<String, Map<Long, DynamicObject>> STORE = new HashMap<>();

    /** Stores the record under its "id" field, replacing one with the same id. */
    public static void save(String entityName, DynamicObject dataEntity) {
        STORE.computeIfAbsent(entityName, key -> new HashMap<>()).put(dataEntity.getLong("id"), dataEntity);
    }

    /** The stored record, or null when there is none with that id. */
    public static DynamicObject loadSingle(Object pk, String entityName) {
        return STORE.getOrDefault(entityName, Map.of()).get(((Number) pk).longValue());
    }
}
