package kd.macc.faf.enums;

/**
 * 度量取值类型: where a measure mapping row takes its value.
 */
public enum SelectTypeEnum {

    MEASUREFIELD("1"),
    CONSTANT("2"),
    CONDITION("3"),
    DIMMEASUREFIELD("4");

    private final String code;

    SelectTypeEnum(String code) {
        this.code = code;
    }

    /** The select type with this code, or null when there is none. */
    public static SelectTypeEnum getEnum(String code) {
        for (SelectTypeEnum type : values()) {
            if (type.code.equals(code)) {
                return type;
            }
        }
        return null;
    }
}
