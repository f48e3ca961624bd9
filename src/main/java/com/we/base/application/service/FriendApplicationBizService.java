/*
 * Handles friend requests between users: listing, creating, accepting or refusing, and deleting
 * them. Listing queries the base application service with user-to-user filters. On a non-empty
 * page it replaces the raw records with display objects through ApplicationBizCommon. Creating
 * first checks the friend table in both directions. Mutual friends are rejected, a one-sided link
 * from the target is completed directly without a request, and otherwise older matching requests
 * are deleted before the new one is stored and announced. Updating stores the new status, then on
 * acceptance writes the friendship both ways and notifies the applicant.
 */
package com.we.base.application.service;

import com.we.base.application.common.ApplicationBizCommon;
import com.we.base.application.common.ApplicationSendMessage;
import com.we.base.application.dto.ApplicationDto;
import com.we.base.application.enums.ApplicationTypeEnum;
import com.we.base.application.param.ApplicationAddParam;
import com.we.base.application.param.ApplicationParam;
import com.we.base.application.param.ApplicationUpdateParam;
import com.we.base.appliction.dto.ApplicationBizDto;
import com.we.base.appliction.form.ApplicationBizAddForm;
import com.we.base.appliction.form.ApplicationBizDeleteForm;
import com.we.base.appliction.form.ApplicationBizUpdateForm;
import com.we.base.appliction.service.IFriendApplicationBizService;
import com.we.biz.user.param.UserUserParam;
import com.we.biz.user.service.IUserUserService;
import com.we.core.common.util.ExceptionUtil;
import com.we.core.common.util.Util;
import com.we.core.db.page.Page;
import com.we.core.db.util.BeanTransferUtil;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * @Description: 好友申请 相关接口实现类
 */
@Service
public class FriendApplicationBizService implements IFriendApplicationBizService {

    @Autowired
    private IApplicationBaseService applicationBaseService;

    @Autowired
    private IUserUserService userUserService;

    @Autowired
    private ApplicationBizCommon  applicationBizCommon;


	@Autowired
	private ApplicationSendMessage applicationSendMessage;

    /**
     * 分页获取好友申请列表
     * 
     * @param param
     * @param page
     * @return
     */
    @Override
    public Page<ApplicationDto> list(ApplicationParam param, Page page) {
         // Pass-through that the two list methods below call after filling the filter.
         return applicationBaseService.listByParams(param, page);
    }

    /**
     * 查询好友申请消息列表
     * 查询objectId作为申请者的好友申请消息
     * 
     * @param
     * @param page
     * @return
     */
    @Override
    public Page<ApplicationBizDto> list4Slave(long objectId, Page page) {
        // Both sides are typed as users; filtering by master id returns the requests this user
        // sent.
        ApplicationParam  param = new ApplicationParam();
        param.setMasterType(ApplicationTypeEnum.USER.intKey());
        param.setSlaveType(ApplicationTypeEnum.USER.intKey());
        param.setMasterId(objectId);
        // A raw Page is used because its list changes from ApplicationDto to ApplicationBizDto
        // below.
        Page  pageList = list(param, page);
        // An empty page is returned unchanged, skipping conversion and the user lookups.
        if (!Util.isEmpty(pageList.getList())) {
            //转业务对象
            List<ApplicationBizDto>  applicationDtos = applicationBizCommon.convertList(pageList.getList());
            //获取好友相关信息
            applicationBizCommon.setUserInfo(applicationDtos);
            //重新赋值
            pageList.setList(applicationDtos);
        }
        return pageList;
    }

    /**
     * 查询好友申请消息列表 
     * 查询objectId作为接受者的好友申请消息
     * 
     * @param page
     * @return
     */
    @Override
    public Page<ApplicationBizDto> list4Master(long objectId,  Page page) {
        ApplicationParam param = new ApplicationParam();
        param.setMasterType(ApplicationTypeEnum.USER.intKey());
        param.setSlaveType(ApplicationTypeEnum.USER.intKey());
        // Filtering by slave id returns requests sent to this user, and the profile filled in is
        // each applicant's.
        param.setSlaveId(objectId);
        Page  pageList = list(param, page);
        if (!Util.isEmpty(pageList.getList())) {
            //转业务对象
            List<ApplicationBizDto>  applicationDtos = applicationBizCommon.convertList(pageList.getList());
            //获取好友相关信息
            applicationBizCommon.setUserInfo(applicationDtos);
            //重新赋值
            pageList.setList(applicationDtos);
        }
        return pageList;
    }

    /**
     * 添加好友申请
     * @param applicationBizAddForm
     * @return
     */
    @Override
    public ApplicationDto add(ApplicationBizAddForm applicationBizAddForm) {
         // Requests to oneself are rejected before any lookup or write.
         if (applicationBizAddForm.getMasterId() == applicationBizAddForm.getSlaveId()) {
             throw ExceptionUtil.bEx("不能自己添加自己为好友！");
         }
        ApplicationAddParam applicationAddParam = BeanTransferUtil.toObject(applicationBizAddForm, ApplicationAddParam.class);
        //申请对象类型
        applicationAddParam.setMasterType(ApplicationTypeEnum.USER.intKey());
        //被申请对象类型
        applicationAddParam.setSlaveType(ApplicationTypeEnum.USER.intKey());
        //应用Id
        applicationAddParam.setAppId(1L);
        // Returns null when the friendship is completed directly without storing a request.
        return checkAndAdd(applicationAddParam);
    }

    /**
     *
     * @param applicationAddParam
     */
    private ApplicationDto checkAndAdd(ApplicationAddParam applicationAddParam) {
        //是否在好友表中
        boolean masterAddedSlave = userUserService.isExist(new UserUserParam(applicationAddParam.getMasterId(), applicationAddParam.getSlaveId()));
        // Both directions are checked because the friend table holds one row per direction.
        boolean slaveAddedMaster = userUserService.isExist(new UserUserParam(applicationAddParam.getSlaveId(),applicationAddParam.getMasterId()));
        //已经是好友
        if(masterAddedSlave && slaveAddedMaster){
            throw ExceptionUtil.bEx("已经是好友！");
        }
        //申请者没有添加接受者，但是接受者添加了申请者
        if (!masterAddedSlave && slaveAddedMaster) {
            //直接双向添加好友，不生成申请
            addFriend(applicationAddParam.getMasterId(), applicationAddParam.getSlaveId());
            return null;
        }
        //删除已存在的相同申请消息
        List<ApplicationDto> applicationDtoList = applicationBaseService.listByParams
                (new ApplicationParam(applicationAddParam.getMasterType(), applicationAddParam.getSlaveType(), applicationAddParam.getMasterId(), applicationAddParam.getSlaveId(),-1));
        // Every earlier request found for this pair and these types is deleted, so only the new
        // request remains afterwards.
        if (!Util.isEmpty(applicationDtoList)) {
            for (ApplicationDto dto : applicationDtoList) {
                applicationBaseService.delete(dto.getId());
            }
        }
        //默认，保存好友申请消息到数据库
        ApplicationDto applicationDto =  applicationBaseService.add(applicationAddParam);

        //发送加好友申请消息
        applicationSendMessage.sendFriendApplMessage(applicationAddParam, applicationDto.getId());

        // The message is sent only after saving, because its source is the new record's id.
        return applicationDto;
    }

    /**
     *
     * 检查是否存在好友关系
     * @param  form
     * @return
     */
    @Override
    public boolean isExist(ApplicationBizAddForm form) {
        // Only the master-to-slave row is checked, so a one-sided link counts as existing here.
        return userUserService.isExist(new UserUserParam(form.getMasterId(), form.getSlaveId()));
    }

    /**
     * 同意/拒绝  申请
     *
     * @param applicationBizUpdateForm
     */
    @Override
    public void update(ApplicationBizUpdateForm applicationBizUpdateForm) {
        ApplicationUpdateParam applicationUpdateParam = new ApplicationUpdateParam();
        applicationUpdateParam.setId(applicationBizUpdateForm.getApplicationId());
        applicationUpdateParam.setStatus(applicationBizUpdateForm.getStatus());
        // The status is written before the record is read back. The master and slave ids used for
        // the friendship and the messages come from the stored record, not from the form.
        applicationBaseService.update(applicationUpdateParam);
        ApplicationDto applicationDto =  applicationBaseService.get(applicationBizUpdateForm.getApplicationId());
        //同意好友申请
        if (1 == applicationBizUpdateForm.getStatus()) {
            //双向添加好友
            addFriend(applicationDto.getMasterId(), applicationDto.getSlaveId());

            //发送同意好友申请消息
            applicationSendMessage.sendAgreeFriendApplMessage(applicationDto);
        }
        //2 表示拒绝，status=0为待处理
        if (2 == applicationUpdateParam.getStatus()) {
            //发送拒绝好友申请消息
            applicationSendMessage.sendRefuseFriendApplMessage(applicationDto);
        }
    }

    /**
     * 添加好友
     * @param masterId
     * @param slaveId
     */
    private void addFriend(long masterId, long slaveId) {
        //先删除再添加，因为可能会出现单向添加的情况
        deleteFriend(masterId, slaveId);
        // The delete just before this call removes any leftover one-sided row, so these two
        // inserts leave exactly one row each way.
        userUserService.addOne(new UserUserParam(masterId, slaveId));
        userUserService.addOne(new UserUserParam(slaveId, masterId));
    }

    /**
     * 删除好友
     * @param masterId
     * @param slaveId
     */
    private void deleteFriend(long masterId, long slaveId) {
        // Both directions are removed.
        userUserService.deleteOne(new UserUserParam(masterId, slaveId));
        userUserService.deleteOne(new UserUserParam(slaveId, masterId));
    }

    /**
     * 删除好友申请
     * 
     * @param applicationBizDeleteForm
     * @return
     */
    @Override
    public int delete(ApplicationBizDeleteForm applicationBizDeleteForm) {
          // Removes only the request record; friend rows are untouched, and the base service's
          // return value is passed back as is.
          return applicationBaseService.delete(applicationBizDeleteForm.getApplicationId());
    }
}
