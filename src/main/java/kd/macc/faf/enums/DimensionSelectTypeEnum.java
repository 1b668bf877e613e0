package kd.macc.faf.enums;

/**
 * 维度取值类型: where a dimension mapping row takes its value.
 */
public enum DimensionSelectTypeEnum {

    DIMENSIONFIELD("1"),
    MAPPING("2");

    private final String code;

    DimensionSelectTypeEnum(String code) {
        this.code = code;
    }

    /** The select type with this code, or null when there is none. */
    public static DimensionSelectTypeEnum getEnumByCode(String code) {
        for (DimensionSelectTypeEnum type : values()) {
            if (type.code.equals(code)) {
                return type;
            }
        }
        return null;
    }
}
