package kd.macc.faf.enums;

/**
 * 引入来源系统: the system an analysis model's dimensions and measures were imported from.
 */
public enum ImportSystemSourceTypeEnum {
    EPM,
    BCM
}
