/*
 * Stub: stands in for the platform base library (com.we.base common, message, user and class types), members this project calls only.
 */
package com.we.base.message.utils;

import java.text.MessageFormat;

/**
 * 消息模板格式化
 */
public class MessageTemplateFormatUtil {

    /**
     * 按顺序填入 {0}、{1}…
     *
     * @param template
     * @param values
     * @return
     */
    public static String format(String template, Object... values) {
        return MessageFormat.format(template, values);
    }
}
