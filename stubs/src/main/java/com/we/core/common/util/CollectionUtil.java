/*
 * Stub: stands in for the platform core library (com.we.core), members this project calls only.
 */
package com.we.core.common.util;

import java.util.ArrayList;
import java.util.List;

/**
 * 集合工具
 */
public class CollectionUtil {

    /**
     * 新建可修改的列表
     *
     * @return
     */
    public static <T> List<T> list() {
        return new ArrayList<>();
    }
}
