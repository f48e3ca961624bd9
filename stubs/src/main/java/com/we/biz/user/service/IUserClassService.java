/*
 * Stub: stands in for the platform user, class and message services (com.we.biz, com.we.base.classes), members this project calls only.
 */
package com.we.biz.user.service;

import com.we.biz.user.param.UserClassParam;

import java.util.List;

/**
 * 班级成员服务
 */
public interface IUserClassService {

    /**
     * 用户是否在班级中
     *
     * @param param
     * @return
     */
    boolean isExist(UserClassParam param);

    /**
     * 添加成员
     *
     * @param param
     */
    void addOne(UserClassParam param);

    /**
     * 批量添加成员
     *
     * @param params
     */
    void addBatch(List<UserClassParam> params);

    /**
     * 用户所在的班级
     *
     * @param teacherId
     * @return
     */
    long[] getClassId(long teacherId);

    /**
     * 班级中的老师
     *
     * @param classId
     * @return
     */
    List<Long> list4Teacher(long classId);
}
