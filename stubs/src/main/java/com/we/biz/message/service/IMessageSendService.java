/*
 * Stub: stands in for the platform user, class and message services (com.we.biz, com.we.base.classes), members this project calls only.
 */
package com.we.biz.message.service;

import com.we.base.message.dto.WisdomMessageDto;

import java.util.List;

/**
 * 消息发送服务
 */
public interface IMessageSendService {

    /**
     * 发送一条消息
     *
     * @param message
     */
    void sendMessage(WisdomMessageDto message);

    /**
     * 批量发送消息
     *
     * @param messages
     */
    void batchSendMessage(List<WisdomMessageDto> messages);
}
