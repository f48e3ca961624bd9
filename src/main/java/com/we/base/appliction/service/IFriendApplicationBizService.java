package com.we.base.appliction.service;

import com.we.base.application.dto.ApplicationDto;
import com.we.base.application.param.ApplicationParam;
import com.we.base.appliction.dto.ApplicationBizDto;
import com.we.base.appliction.form.ApplicationBizAddForm;
import com.we.base.appliction.form.ApplicationBizDeleteForm;
import com.we.base.appliction.form.ApplicationBizUpdateForm;
import com.we.core.db.page.Page;

/**
 * 好友申请 相关接口
 */
public interface IFriendApplicationBizService {

    /**
     * 分页获取好友申请列表
     *
     * @param param
     * @param page
     * @return
     */
    Page<ApplicationDto> list(ApplicationParam param, Page page);

    /**
     * 查询objectId作为申请者的好友申请消息
     *
     * @param objectId
     * @param page
     * @return
     */
    Page<ApplicationBizDto> list4Slave(long objectId, Page page);

    /**
     * 查询objectId作为接受者的好友申请消息
     *
     * @param objectId
     * @param page
     * @return
     */
    Page<ApplicationBizDto> list4Master(long objectId, Page page);

    /**
     * 添加好友申请
     *
     * @param applicationBizAddForm
     * @return
     */
    ApplicationDto add(ApplicationBizAddForm applicationBizAddForm);

    /**
     * 检查是否存在好友关系
     *
     * @param form
     * @return
     */
    boolean isExist(ApplicationBizAddForm form);

    /**
     * 同意/拒绝 申请
     *
     * @param applicationBizUpdateForm
     */
    void update(ApplicationBizUpdateForm applicationBizUpdateForm);

    /**
     * 删除好友申请
     *
     * @param applicationBizDeleteForm
     * @return
     */
    int delete(ApplicationBizDeleteForm applicationBizDeleteForm);
}
