/*
 * Stand-in for the host platform's class: the base of a save validator. The host hands in the
 * records, calls validate() and reads the error messages back.
 */
package kd.bos.entity.validate;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kd.bos.entity.ExtendedDataEntity;

/**
 * Base of a validator: the records to check and the error messages added to each.
 */
public abstract class AbstractValidator {

    protected ExtendedDataEntity[] dataEntities;

    private final Map<ExtendedDataEntity, List<String>> errorMessages = new HashMap<>();

    public abstract void validate();

    public void setDataEntities(ExtendedDataEntity[] dataEntities) {
        this.dataEntities = dataEntities;
    }

    public void addErrorMessage(ExtendedDataEntity dataEntity, String message) {
        errorMessages.computeIfAbsent(dataEntity, key -> new ArrayList<>()).add(message);
    }

    /** The messages added to the record, in order; empty when it passed. */
    public List<String> getErrorMessages(ExtendedDataEntity dataEntity) {
        return errorMessages.getOrDefault(dataEntity, List.of());
    }
}
