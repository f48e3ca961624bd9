/*
 * View returned by the class /sent listing, pairing each application with the class it targets.
 */
package com.we.base.appliction.dto;

import java.util.Date;

import lombok.Data;

/**
 * 班级申请业务对象
 */
@Data
public class GradeApplicationBizDto {

    /** 班级名称 */
    private String name;

    private long applicationId;

    private long classId;

    private int status;

    private Date createTime;

    private Date updateTime;
}
