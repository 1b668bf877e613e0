package kd.macc.faf.olap.driver.bcm;

/**
 * Request parameters of the BCM OLAP driver.
 */
public class BcmOlapRequestParam {

    private final Long moduleId;

    public BcmOlapRequestParam(Long moduleId) {
        this.moduleId = moduleId;
    }

    /** The BCM module id, 0 when not set. */
    public Long getModuleId() {
        return moduleId;
    }
}
