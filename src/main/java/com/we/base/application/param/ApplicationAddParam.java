/*
 * Values for a new application row, read by getter name as named SQL parameters on insert.
 */
package com.we.base.application.param;

import lombok.Data;

/**
 * 新增申请参数
 */
@Data
public class ApplicationAddParam {

    private long appId;

    private int masterType;

    private int slaveType;

    private long masterId;

    private long slaveId;

    private String content;
}
