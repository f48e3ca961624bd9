/*
 * Builds and sends system notifications for friend and class applications. Each public send method
 * picks a message-type key and looks up its template, formatted with the class name for class
 * messages. It passes these values to createMessage, which reads the sender's full name and
 * validates the type and source before filling a WisdomMessageDto. The result goes to the message
 * send service singly, or in one batch when a class request fans out to every teacher. Friend
 * messages use the address-book module and class messages the class-manage module, always with
 * sub-module 0 and empty describe and end time.
 */
package com.we.base.application.common;

import com.we.base.application.dto.ApplicationDto;
import com.we.base.application.param.ApplicationAddParam;
import com.we.base.appliction.form.ApplicationBizBatchUpdateForm;
import com.we.base.appliction.form.ApplicationBizUpdateForm;
import com.we.base.classes.dto.ClassDto;
import com.we.base.classes.service.IClassBaseService;
import com.we.base.common.enums.ModuleTypeEnum;
import com.we.base.message.dto.WisdomMessageDto;
import com.we.base.message.enums.MessageTemplateTypeEnum;
import com.we.base.message.enums.MessageTypeEnum;
import com.we.base.message.utils.MessageTemplateFormatUtil;
import com.we.biz.message.service.IMessageSendService;
import com.we.biz.user.service.IUserClassService;
import com.we.biz.user.service.IUserDetailService;
import com.we.core.common.util.CollectionUtil;
import com.we.core.common.util.ExceptionUtil;
import com.we.core.common.util.Util;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * 申请消息系统消息发送中心
 */
@Component
public class ApplicationSendMessage {

    @Autowired
    private IClassBaseService classBaseService;

    @Autowired
    private IMessageSendService messageSendService;

    @Autowired
    private IUserDetailService userDetailService;

    @Autowired 
    private IUserClassService userClassService;

    /**
     * 发送加好友申请消息
     * @param applicationAddParam
     * @param sourceId
     */
    public void  sendFriendApplMessage(ApplicationAddParam applicationAddParam, long sourceId) {
        String key = MessageTypeEnum.ADD_FRIEND_APPL.key();
        //格式化模板
        String template = MessageTemplateTypeEnum.getValue(key);

        // The new application's id is the source; the applicant (master) sends and the requested
        // user (slave) receives.
        WisdomMessageDto wisdomMessageDto =  createMessage(sourceId, applicationAddParam.getMasterId(), applicationAddParam.getSlaveId(), key, template, "", "",  ModuleTypeEnum.ADDRESS_BOOK.intKey(), 0);
        messageSendService.sendMessage(wisdomMessageDto);
    }
    
    /**
     * 发送同意加好友申请消息
     * @param applicationDto
     */
    public void sendAgreeFriendApplMessage(ApplicationDto applicationDto) {
        String key = MessageTypeEnum.AGREE_ADD_FRIEND_APPL.key();
        //格式化模板
        String template = MessageTemplateTypeEnum.getValue(key);
        // Direction flips relative to the request: the slave, who was asked, sends, and the master
        // receives, with the application id as source.
        WisdomMessageDto wisdomMessageDto =  createMessage(applicationDto.getId(), applicationDto.getSlaveId(), applicationDto.getMasterId(), key, template, "", "", ModuleTypeEnum.ADDRESS_BOOK.intKey(), 0);
        messageSendService.sendMessage(wisdomMessageDto);
    }

    /**
     * 发送加班级申请消息
     * @param applicationAddParam 
     * @param sourceId
     */
    public void sendClassApplMessage(ApplicationAddParam applicationAddParam, long sourceId) {
        // For class requests the slave id is a class id; the class name fills the template and the
        // class id finds its teachers.
        ClassDto classDto = classBaseService.get(applicationAddParam.getSlaveId());
        String key = MessageTypeEnum.ADD_CLASS_APPL.key();
        //格式化模板
        String template = MessageTemplateFormatUtil.format(MessageTemplateTypeEnum.getValue(key), classDto.getName());
        List<Long>  teacherIds = userClassService.list4Teacher(classDto.getId());
        // With no teachers no message is built, and the method returns without error.
        if (Util.isEmpty(teacherIds)) {
            return;
        }
        List<WisdomMessageDto>  list  = CollectionUtil.list();
        for(Long teacherId:  teacherIds) {
            // Each teacher gets their own message from the applicant, so with three teachers three
            // messages go out in one batch call.
            WisdomMessageDto wisdomMessageDto =  createMessage(sourceId, applicationAddParam.getMasterId(), teacherId, key, template, "", "",  ModuleTypeEnum.CLASS_MANAGE.intKey(), 0);
            list.add(wisdomMessageDto);
        }
        messageSendService.batchSendMessage(list);
    }

    /**
     * 发送同意或拒绝班级申请消息
     * @param applicationDtoList
     * @param form
     *
     */
    public void sendBatchHandleClassApplMessage(List<ApplicationDto> applicationDtoList, ApplicationBizBatchUpdateForm form) {
        // Status 1 sends the agree message and 2 the refuse message for every record; any other
        // status sends nothing. The handling user from the form is the sender each time.
        applicationDtoList.forEach(applicationDto -> {
            if (1 == form.getStatus()) {
                sendAgreeClassApplMessage(applicationDto, form.getCurrentUserId());
            }
            if (2 == form.getStatus()) {
                sendRefuseClassApplMessage(applicationDto, form.getCurrentUserId());
            }
        });
    }

    /**
     * 发送同意或拒绝班级申请消息
     * @param applicationDto
     * @param applicationBizUpdateForm
     */
    public void sendHandleClassApplMessage(ApplicationDto applicationDto, ApplicationBizUpdateForm applicationBizUpdateForm) {
        // Same dispatch as the batch method, for a single record.
        if (1 == applicationBizUpdateForm.getStatus()) {
            sendAgreeClassApplMessage(applicationDto, applicationBizUpdateForm.getCurrentUserId());
        }
        if (2 == applicationBizUpdateForm.getStatus()) {
            sendRefuseClassApplMessage(applicationDto, applicationBizUpdateForm.getCurrentUserId());
        }
    }

    /**
     * 发送同意班级申请消息
     * @param applicationDto 
     * @param sendId 老师Id
     */
    public void sendAgreeClassApplMessage(ApplicationDto applicationDto, long sendId) {
        ClassDto classDto = classBaseService.get(applicationDto.getSlaveId());
        String key = MessageTypeEnum.AGREE_ADD_CLASS_APPL.key();
        //格式化模板
        String template = MessageTemplateFormatUtil.format(MessageTemplateTypeEnum.getValue(key), classDto.getName());
        // Unlike the friend messages, the source here is the class id (slave id), the sender is
        // the handling user passed in, and the applicant (master) receives it.
        WisdomMessageDto wisdomMessageDto =  createMessage(applicationDto.getSlaveId(), sendId, applicationDto.getMasterId(), key, template, "", "",  ModuleTypeEnum.CLASS_MANAGE.intKey(), 0);
        messageSendService.sendMessage(wisdomMessageDto);
    }

    /**
     * 发送拒绝班级申请消息
     * @param applicationDto
     * @param sendId 老师Id
     */
    public void sendRefuseClassApplMessage(ApplicationDto applicationDto, long sendId) {
        ClassDto classDto = classBaseService.get(applicationDto.getSlaveId());
        String key = MessageTypeEnum.REFUSE_ADD_CLASS_APPL.key();
        //格式化模板
        String template = MessageTemplateFormatUtil.format(MessageTemplateTypeEnum.getValue(key), classDto.getName());
        // Mirrors the agree message, differing only in the refuse key.
        WisdomMessageDto wisdomMessageDto =  createMessage(applicationDto.getSlaveId(), sendId, applicationDto.getMasterId(), key, template, "", "",  ModuleTypeEnum.CLASS_MANAGE.intKey(), 0);
        messageSendService.sendMessage(wisdomMessageDto);
    }

    /**
     * 发送拒绝加好友申请消息
     * @param applicationDto 
     */
    public void  sendRefuseFriendApplMessage(ApplicationDto applicationDto) {
        String key = MessageTypeEnum.REFUSE_ADD_FRIEND_APPL.key();
        //格式化模板
        String template = MessageTemplateTypeEnum.getValue(key);
        // Same source and direction as the agree-friend message; only the key differs.
        WisdomMessageDto wisdomMessageDto =  createMessage(applicationDto.getId(), applicationDto.getSlaveId(), applicationDto.getMasterId(), key, template, "", "",  ModuleTypeEnum.ADDRESS_BOOK.intKey(), 0);
        messageSendService.sendMessage(wisdomMessageDto);
    }
    
    
    /**
     * 创建消息
     * 
     * @param sourceId   来源
     * @param sendId     发送者Id
     * @param receiveId  接收者Id
     * @param messageType 类型
     * @param  template 主体内容模板
     *
     * @param  describe 描述
     * @param endTime 结束时间
     * @param moduleType 模块类型
     * @param  subModuleType 子模块类型
     * @return
     */
    public WisdomMessageDto createMessage(long sourceId, long sendId, long receiveId, String messageType, String template, String describe, String endTime,int moduleType,int subModuleType) {
        // The sender's details are loaded before the checks below, so even a message that fails
        // validation costs this lookup. The full name becomes the sender name shown with the
        // message.
        String fullName =  userDetailService.getUserDetailDto(sendId).getFullName();
        // The type must be non-empty and the source must pass ExceptionUtil's id check; both run
        // before the message object is built.
        ExceptionUtil.checkEmpty(messageType, "类型不允许为空");
        ExceptionUtil.checkId(sourceId, "来源");
        WisdomMessageDto message = new WisdomMessageDto();
        message.setModuleType(moduleType);
        message.setSubModuleType(subModuleType);
        message.setSourceId(sourceId);
        message.setMessageType(messageType);
        message.setReceiveId(receiveId);
        message.setSendId(sendId);
        message.setTemplate(template);
        message.setDescribe(describe);
        message.setEndTime(endTime);
        message.setSenderName(fullName);
        return message;
    }
}
