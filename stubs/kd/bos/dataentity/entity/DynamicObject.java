/*
 * Stand-in for the host platform's class: a data record whose fields are kept by name.
 */
package kd.bos.dataentity.entity;

import java.util.HashMap;
import java.util.Map;

/**
 * A data record: field values by name.
 */
public class DynamicObject {

    private final Map<String, Object> values = new HashMap<>();

    public Object get(String name) {
        return values.get(name);
    }

    public void set(String name, Object value) {
        values.put(name, value);
    }

    /** The field as text, null when it is not set; a field holding an object gives that object's text. */
    public String getString(String name) {
        Object value = values.get(name);
        return value == null ? null : value.toString();
    }

    /** The field as a number, 0 when it is not set. */
    public long getLong(String name) {
        Object value = values.get(name);
        return value == null ? 0L : ((Number) value).longValue();
    }

    public DynamicObject getDynamicObject(String name) {
        return (DynamicObject) values.get(name);
    }
}
