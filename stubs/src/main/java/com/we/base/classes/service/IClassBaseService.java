/*
 * Stub: stands in for the platform user, class and message services (com.we.biz, com.we.base.classes), members this project calls only.
 */
package com.we.base.classes.service;

import com.we.base.classes.dto.ClassDto;

/**
 * 班级服务
 */
public interface IClassBaseService {

    /**
     * 获取班级，不存在为null
     *
     * @param id
     * @return
     */
    ClassDto get(long id);
}
