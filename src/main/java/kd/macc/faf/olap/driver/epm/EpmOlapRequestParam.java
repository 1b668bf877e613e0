package kd.macc.faf.olap.driver.epm;

/**
 * Request parameters of the EPM OLAP driver.
 */
public class EpmOlapRequestParam {

    private final Long moduleId;

    public EpmOlapRequestParam(Long moduleId) {
        this.moduleId = moduleId;
    }

    /** The EPM module id, 0 when not set. */
    public Long getModuleId() {
        return moduleId;
    }
}
