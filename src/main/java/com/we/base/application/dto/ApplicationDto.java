/*
 * Row of the application table, filled by BeanPropertyRowMapper; masterType and slaveType hold
 * ApplicationTypeEnum keys, and status is written as 0 on insert.
 */
package com.we.base.application.dto;

import java.util.Date;

import lombok.Data;

/**
 * 申请记录，对应表 application
 */
@Data
public class ApplicationDto {

    private long id;

    private long appId;

    /** 申请者类型 */
    private int masterType;

    /** 被申请对象类型 */
    private int slaveType;

    private long masterId;

    private long slaveId;

    private String content;

    /** 0 待处理，1 同意，2 拒绝 */
    private int status;

    private Date createTime;

    private Date updateTime;
}
