/*
 * Stub: stands in for the platform user, class and message services (com.we.biz, com.we.base.classes), members this project calls only.
 */
package com.we.biz.user.service;

import com.we.base.user.dto.UserDetailDto;

import java.util.List;

/**
 * 用户信息服务
 */
public interface IUserDetailService {

    /**
     * 获取用户信息，不存在为null
     *
     * @param userId
     * @return
     */
    UserDetailDto getUserDetailDto(long userId);

    /**
     * 批量获取用户信息
     *
     * @param userIds
     * @return
     */
    List<UserDetailDto> getUserDetailDtos(List<Long> userIds);
}
