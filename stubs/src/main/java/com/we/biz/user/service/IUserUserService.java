/*
 * Stub: stands in for the platform user, class and message services (com.we.biz, com.we.base.classes), members this project calls only.
 */
package com.we.biz.user.service;

import com.we.biz.user.param.UserUserParam;

/**
 * 好友关系服务，每条关系单向
 */
public interface IUserUserService {

    /**
     * 是否存在
     *
     * @param param
     * @return
     */
    boolean isExist(UserUserParam param);

    /**
     * 添加
     *
     * @param param
     */
    void addOne(UserUserParam param);

    /**
     * 删除
     *
     * @param param
     */
    void deleteOne(UserUserParam param);
}
