/*
 * Stub: stands in for the platform user, class and message services (com.we.biz, com.we.base.classes), members this project calls only.
 */
package com.we.biz.user.param;

import lombok.AllArgsConstructor;
import lombok.Data;

/**
 * 好友关系（单向）：userId 添加了 friendId
 */
@Data
@AllArgsConstructor
public class UserUserParam {

    private long userId;

    private long friendId;
}
