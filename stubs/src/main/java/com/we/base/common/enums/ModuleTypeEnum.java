/*
 * Stub: stands in for the platform base library (com.we.base common, message, user and class types), members this project calls only.
 */
package com.we.base.common.enums;

/**
 * 模块类型
 */
public enum ModuleTypeEnum {

    ADDRESS_BOOK(1),
    CLASS_MANAGE(2);

    private final int key;

    ModuleTypeEnum(int key) {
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
