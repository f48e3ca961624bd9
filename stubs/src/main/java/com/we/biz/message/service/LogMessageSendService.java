/*
 * Stand-in for the platform's message delivery, which is not rebuilt: each message is written to the log.
 */
package com.we.biz.message.service;

import com.we.base.message.dto.WisdomMessageDto;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

/**
 * 把消息写入日志：接收者、类型、发送者姓名、内容
 */
@Service
public class LogMessageSendService implements IMessageSendService {

    private static final Logger LOG = LoggerFactory.getLogger(LogMessageSendService.class);

    @Override
    public void sendMessage(WisdomMessageDto message) {
        LOG.info("message to {} type {} from {}: {}", message.getReceiveId(), message.getMessageType(),
                message.getSenderName(), message.getTemplate());
    }

    @Override
    public void batchSendMessage(List<WisdomMessageDto> messages) {
        messages.forEach(this::sendMessage);
    }
}
