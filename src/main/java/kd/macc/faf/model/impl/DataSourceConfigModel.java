package kd.macc.faf.model.impl;

import kd.macc.faf.enums.DataSourceTypeEnum;

/**
 * A data source's configuration: its type and the request parameters of its OLAP driver.
 */
public class DataSourceConfigModel {

    private final DataSourceTypeEnum dataSourceTypeEnum;
    private final Object olapRequestParam;

    public DataSourceConfigModel(DataSourceTypeEnum dataSourceTypeEnum, Object olapRequestParam) {
        this.dataSourceTypeEnum = dataSourceTypeEnum;
        this.olapRequestParam = olapRequestParam;
    }

    public DataSourceTypeEnum getDataSourceTypeEnum() {
        return dataSourceTypeEnum;
    }

    /** The driver's parameters: EpmOlapRequestParam for EPM, BcmOlapRequestParam for BCM, else null. */
    public Object getOlapRequestParam() {
        return olapRequestParam;
    }
}
