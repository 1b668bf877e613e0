package kd.macc.faf.helper;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.macc.faf.enums.DataSourceTypeEnum;
import kd.macc.faf.model.impl.DataSourceConfigModel;
import kd.macc.faf.olap.driver.bcm.BcmOlapRequestParam;
import kd.macc.faf.olap.driver.epm.EpmOlapRequestParam;

/**
 * Reads the stored data sources.
 */
public class FAFDataSourceConfigHelper {

    /** The entity the data sources are stored under. */
    public static final String ENTITY_DATASOURCE = "faf_datasource";

    /**
     * The configuration of the stored data source: its type from datasource_type and, for EPM and
     * BCM, the driver parameters with its module id.
     */
    public static DataSourceConfigModel getDataSource(long id) {
        DynamicObject dataSource = BusinessDataServiceHelper.loadSingle(id, ENTITY_DATASOURCE);
        DataSourceTypeEnum type = DataSourceTypeEnum.getEnum(dataSource.getString("datasource_type"));
        Object olapRequestParam = null;
        if (type == DataSourceTypeEnum.EPM) {
            olapRequestParam = new EpmOlapRequestParam(dataSource.getLong("moduleid"));
        } else if (type == DataSourceTypeEnum.BCM) {
            olapRequestParam = new BcmOlapRequestParam(dataSource.getLong("moduleid"));
        }
        return new DataSourceConfigModel(type, olapRequestParam);
    }
}
