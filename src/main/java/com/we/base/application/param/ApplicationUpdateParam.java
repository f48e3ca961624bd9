/*
 * New status for one application row, bound by property name into the update statement.
 */
package com.we.base.application.param;

import lombok.Data;

/**
 * 修改申请状态参数
 */
@Data
public class ApplicationUpdateParam {

    private long id;

    private int status;
}
