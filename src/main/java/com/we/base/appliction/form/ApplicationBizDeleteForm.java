/*
 * Spring's data binding fills applicationId from the {applicationId} URI variable of the delete
 * endpoints.
 */
package com.we.base.appliction.form;

import lombok.Data;

/**
 * 删除申请表单
 */
@Data
public class ApplicationBizDeleteForm {

    private long applicationId;
}
