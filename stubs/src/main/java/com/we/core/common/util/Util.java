/*
 * Stub: stands in for the platform core library (com.we.core), members this project calls only.
 */
package com.we.core.common.util;

import org.springframework.util.ObjectUtils;

/**
 * 通用工具
 */
public class Util {

    /**
     * null、空字符串、空集合、空Map或空数组
     *
     * @param obj
     * @return
     */
    public static boolean isEmpty(Object obj) {
        return ObjectUtils.isEmpty(obj);
    }
}
