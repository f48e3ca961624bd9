/*
 * Stub: stands in for the platform base library (com.we.base common, message, user and class types), members this project calls only.
 */
package com.we.base.message.enums;

/**
 * 消息类型
 */
public enum MessageTypeEnum {

    ADD_FRIEND_APPL,
    AGREE_ADD_FRIEND_APPL,
    REFUSE_ADD_FRIEND_APPL,
    ADD_CLASS_APPL,
    AGREE_ADD_CLASS_APPL,
    REFUSE_ADD_CLASS_APPL;

    /**
     * 类型键
     *
     * @return
     */
    public String key() {
        return name();
    }
}
