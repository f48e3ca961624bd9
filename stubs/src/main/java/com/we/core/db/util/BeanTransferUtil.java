/*
 * Stub: stands in for the platform core library (com.we.core), members this project calls only.
 */
package com.we.core.db.util;

import org.springframework.beans.BeanUtils;

/**
 * 对象转换工具
 */
public class BeanTransferUtil {

    /**
     * 新建type对象，复制source中同名属性
     *
     * @param source
     * @param type
     * @return
     */
    public static <T> T toObject(Object source, Class<T> type) {
        T target = BeanUtils.instantiateClass(type);
        BeanUtils.copyProperties(source, target);
        return target;
    }
}
