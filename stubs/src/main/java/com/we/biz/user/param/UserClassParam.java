/*
 * Stub: stands in for the platform user, class and message services (com.we.biz, com.we.base.classes), members this project calls only.
 */
package com.we.biz.user.param;

import lombok.AllArgsConstructor;
import lombok.Data;

/**
 * 班级成员关系
 */
@Data
@AllArgsConstructor
public class UserClassParam {

    private long userId;

    private long classId;
}
