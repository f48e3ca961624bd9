/*
 * Stub: stands in for the platform base library (com.we.base common, message, user and class types), members this project calls only.
 */
package com.we.base.common.enums;

/**
 * 角色类型（学生为1）
 */
public enum RoleTypeEnum {

    TEACHER(2);

    private final int key;

    RoleTypeEnum(int key) {
        this.key = key;
    }

    /**
     * 角色值
     *
     * @return
     */
    public int intKey() {
        return key;
    }
}
