/*
 * Stub: stands in for the platform user, class and message services (com.we.biz, com.we.base.classes), members this project calls only.
 */
package com.we.biz.user.service;

/**
 * 用户角色服务
 */
public interface IUserRoleService {

    /**
     * 用户的角色
     *
     * @param userId
     * @return
     */
    int findUserRoleByUserId(long userId);

    /**
     * 用户的全部角色
     *
     * @param userId
     * @return
     */
    int[] array4RoleByUserId(long userId);
}
