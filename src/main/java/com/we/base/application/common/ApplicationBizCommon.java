/*
 * Turns stored application records into display objects and fills them with the sending user's
 * profile. convertList copies ids, content, status and times one record at a time. setUserInfo
 * then fetches every sender's details in one batch call built by getUserIds, matches them back by
 * sender id, and looks up roles for each record. Callers run convertList before setUserInfo,
 * because setUserInfo reads the sender ids that convertList sets.
 */
package com.we.base.application.common;

import com.we.base.application.dto.ApplicationDto;
import com.we.base.appliction.dto.ApplicationBizDto;
import com.we.base.user.dto.UserDetailDto;
import com.we.biz.user.service.IUserDetailService;
import com.we.biz.user.service.IUserRoleService;
import com.we.core.common.util.CollectionUtil;
import com.we.core.common.util.DateUtil;

import java.util.Date;
import java.util.List;
import java.util.stream.Collectors;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * @Description: 申请消息相关业务共用
 */
@Component
public class ApplicationBizCommon {

    @Autowired
    private IUserDetailService userDetailService;

    @Autowired
    private IUserRoleService userRoleService;

    /**
     * 转列表
     * 
     * @param list
     * @return
     */
    public List<ApplicationBizDto> convertList(List<ApplicationDto> list) {
        // The result keeps input order with one entry per record, so an empty input gives an empty
        // list.
        List<ApplicationBizDto> applicationBizDtoList = CollectionUtil.list();
        for (ApplicationDto appDto : list) {
            ApplicationBizDto applicationBizDto = new ApplicationBizDto();
            applicationBizDto.setApplicationId(appDto.getId());
            applicationBizDto.setContent(appDto.getContent());
            applicationBizDto.setStatus(appDto.getStatus());
            // The master id becomes the sender and the slave id the receiver; setUserInfo uses the
            // sender id to decide whose profile to attach.
            applicationBizDto.setSenderId(appDto.getMasterId());
            applicationBizDto.setReceiverId(appDto.getSlaveId());
            int days = DateUtil.daysBetween(appDto.getUpdateTime(), new Date());
            if (days > 7 && appDto.getStatus() == 0) {

            }
            applicationBizDto.setUpdateTime(appDto.getUpdateTime());
            applicationBizDto.setCreateTime(appDto.getCreateTime());
            applicationBizDtoList.add(applicationBizDto);
        }
        return applicationBizDtoList;
    }

    /**
     * 设置发送者信息
     * 
     * @param applicationBizDtoList
     */
    public void setUserInfo(List<ApplicationBizDto> applicationBizDtoList) {
        //批量获取用户信息
        List<Long> userIds = getUserIds(applicationBizDtoList);
        // One batch lookup covers all senders instead of one call per record; a sender appearing
        // in several records appears that many times in the id list.
        List<UserDetailDto> userDetailDtos = userDetailService.getUserDetailDtos(userIds);
        // The nested scan costs records × details comparisons; the first detail whose user id
        // matches fills the fields and break ends the scan. A record with no matching detail keeps
        // its profile fields unset.
        for (ApplicationBizDto applicationBizDto : applicationBizDtoList) {
            for (UserDetailDto userDetailDto : userDetailDtos) {
                if (applicationBizDto.getSenderId() != userDetailDto.getUserId()) {
                    continue;
                }
                applicationBizDto.setAvatar(userDetailDto.getAvatar());
                applicationBizDto.setName(userDetailDto.getName());
                applicationBizDto.setGender(userDetailDto.getGender());
                applicationBizDto.setFullName(userDetailDto.getFullName());
                applicationBizDto.setNickname(userDetailDto.getNickname());
                break;
            }
            // Roles are fetched with one service call per record, outside the match loop, so they
            // are set even when no detail matched.
            applicationBizDto.setRoles(userRoleService.array4RoleByUserId(applicationBizDto.getSenderId()));
        }
    }

    /**
     * 获取批量用户Id
     * 
     * @param list
     * @return
     */
    public List<Long> getUserIds(List<ApplicationBizDto> list) {
        // Order and duplicates follow the input list.
        return list.stream().map(p -> p.getSenderId()).collect(Collectors.toList());
    }
}
