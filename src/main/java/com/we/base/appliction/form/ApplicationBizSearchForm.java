/*
 * Query parameters of the teacher listing and count endpoints; status stays 0 when the request
 * omits it.
 */
package com.we.base.appliction.form;

import lombok.Data;

/**
 * 老师查询班级申请表单
 */
@Data
public class ApplicationBizSearchForm {

    private long teacherId;

    private int status;
}
