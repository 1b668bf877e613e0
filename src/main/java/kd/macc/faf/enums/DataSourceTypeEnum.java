package kd.macc.faf.enums;

/**
 * 数据源类型: the code is the data source's datasource_type.
 */
public enum DataSourceTypeEnum {

    EPM("epm"),
    BCM("bcm"),
    TEMPPORARY("temporary"),
    DATABASE("database");

    private final String code;

    DataSourceTypeEnum(String code) {
        this.code = code;
    }

    /** The type with this code, or null when there is none. */
    public static DataSourceTypeEnum getEnum(String code) {
        for (DataSourceTypeEnum type : values()) {
            if (type.code.equals(code)) {
                return type;
            }
        }
        return null;
    }
}
