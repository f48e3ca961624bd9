/*
 * Numeric codes stored in the master_type and slave_type columns; intKey returns the stored value.
 */
package com.we.base.application.enums;

/**
 * 申请对象类型
 */
public enum ApplicationTypeEnum {

    USER(1),
    GRADE(2);

    private final int key;

    ApplicationTypeEnum(int key) {
        this.key = key;
    }

    /**
     * 类型值
     *
     * @return
     */
    public int intKey() {
        return key;
    }
}
