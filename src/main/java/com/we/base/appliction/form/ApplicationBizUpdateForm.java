/*
 * Bound from request parameters on the PUT endpoints; the grade tests also send currentUserId.
 */
package com.we.base.appliction.form;

import lombok.Data;

/**
 * 处理申请表单：status 1 同意，2 拒绝
 */
@Data
public class ApplicationBizUpdateForm {

    private long applicationId;

    private int status;

    private long currentUserId;
}
