/*
 * Stub: stands in for the platform base library (com.we.base common, message, user and class types), members this project calls only.
 */
package com.we.base.message.dto;

import lombok.Data;

/**
 * 系统消息
 */
@Data
public class WisdomMessageDto {

    private int moduleType;

    private int subModuleType;

    private long sourceId;

    private String messageType;

    private long receiveId;

    private long sendId;

    private String template;

    private String describe;

    private String endTime;

    private String senderName;
}
