/*
 * Stand-in for the host platform's class: the wrapper the host hands a validator for each record.
 */
package kd.bos.entity;

import kd.bos.dataentity.entity.DynamicObject;

/**
 * One record handed to a validator.
 */
public class ExtendedDataEntity {

    private final DynamicObject dataEntity;

    public ExtendedDataEntity(DynamicObject dataEntity) {
        this.dataEntity = dataEntity;
    }

    public Object getValue(String name) {
        return dataEntity.get(name);
    }
}
