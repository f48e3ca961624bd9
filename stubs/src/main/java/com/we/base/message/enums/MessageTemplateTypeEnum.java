/*
 * Stub: stands in for the platform base library (com.we.base common, message, user and class types), members this project calls only.
 */
package com.we.base.message.enums;

/**
 * 消息模板，键同 MessageTypeEnum.key()，{0} 为班级名称
 */
public enum MessageTemplateTypeEnum {

    ADD_FRIEND_APPL("请求添加您为好友"),
    AGREE_ADD_FRIEND_APPL("同意了您的好友申请"),
    REFUSE_ADD_FRIEND_APPL("拒绝了您的好友申请"),
    ADD_CLASS_APPL("申请加入班级{0}"),
    AGREE_ADD_CLASS_APPL("同意您加入班级{0}"),
    REFUSE_ADD_CLASS_APPL("拒绝您加入班级{0}");

    private final String value;

    MessageTemplateTypeEnum(String value) {
        this.value = value;
    }

    /**
     * 按消息类型键取模板
     *
     * @param key
     * @return
     */
    public static String getValue(String key) {
        return valueOf(key).value;
    }
}
