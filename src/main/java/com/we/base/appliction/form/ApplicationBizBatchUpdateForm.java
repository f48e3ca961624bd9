/*
 * applicationIds binds from one comma-separated parameter, as the batch test sends "first,second".
 */
package com.we.base.appliction.form;

import java.util.List;

import lombok.Data;

/**
 * 批量处理班级申请表单：status 1 同意，2 拒绝
 */
@Data
public class ApplicationBizBatchUpdateForm {

    private List<Long> applicationIds;

    private int status;

    private long currentUserId;
}
