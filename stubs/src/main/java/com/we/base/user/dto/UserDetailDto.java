/*
 * Stub: stands in for the platform base library (com.we.base common, message, user and class types), members this project calls only.
 */
package com.we.base.user.dto;

import lombok.Data;

/**
 * 用户信息
 */
@Data
public class UserDetailDto {

    private long userId;

    private String name;

    private String fullName;

    private String nickname;

    private int gender;

    private String avatar;
}
