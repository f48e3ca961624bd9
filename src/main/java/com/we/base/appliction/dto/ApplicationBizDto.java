/*
 * Application view returned by the received, class and teacher listings, pairing an application
 * with the sender's profile; the JSON keys follow the property names, so clients read reveiverName
 * as spelled.
 */
package com.we.base.appliction.dto;

import java.util.Date;

import lombok.Data;

/**
 * 申请业务对象，带发送者信息
 */
@Data
public class ApplicationBizDto {

    private long applicationId;

    private String content;

    private int status;

    private long senderId;

    private long receiverId;

    /** 接收对象名称（班级名称） */
    private String reveiverName;

    private String avatar;

    private String name;

    private int gender;

    private String fullName;

    private String nickname;

    private int[] roles;

    private Date createTime;

    private Date updateTime;
}
