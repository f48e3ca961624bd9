/*
 * Bound from request parameters on the add and exist endpoints of both controllers.
 */
package com.we.base.appliction.form;

import lombok.Data;

/**
 * 申请表单：masterId 申请者，slaveId 被申请的用户或班级
 */
@Data
public class ApplicationBizAddForm {

    private long masterId;

    private long slaveId;

    private String content;
}
