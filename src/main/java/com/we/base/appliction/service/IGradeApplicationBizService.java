package com.we.base.appliction.service;

import com.we.base.application.dto.ApplicationDto;
import com.we.base.application.param.ApplicationParam;
import com.we.base.appliction.dto.ApplicationBizDto;
import com.we.base.appliction.dto.GradeApplicationBizDto;
import com.we.base.appliction.form.ApplicationBizAddForm;
import com.we.base.appliction.form.ApplicationBizBatchUpdateForm;
import com.we.base.appliction.form.ApplicationBizDeleteForm;
import com.we.base.appliction.form.ApplicationBizSearchForm;
import com.we.base.appliction.form.ApplicationBizUpdateForm;
import com.we.core.db.page.Page;

/**
 * 班级申请 相关接口
 */
public interface IGradeApplicationBizService {

    /**
     * 分页获取班级申请列表
     *
     * @param applicationParam
     * @param page
     * @return
     */
    Page<ApplicationDto> list(ApplicationParam applicationParam, Page page);

    /**
     * 查询申请加入班级objectId的申请
     *
     * @param objectId 班级Id
     * @param page
     * @return
     */
    Page<ApplicationBizDto> list4Master(long objectId, Page page);

    /**
     * 查询老师所在班级的申请
     *
     * @param searchForm
     * @param page
     * @return
     */
    Page<ApplicationBizDto> applicationClassUserList(ApplicationBizSearchForm searchForm, Page page);

    /**
     * 查询用户objectId发出的班级申请
     *
     * @param objectId 用户Id
     * @param page
     * @return
     */
    Page<GradeApplicationBizDto> list4Slave(long objectId, Page page);

    /**
     * 申请加入班级，老师直接加入
     *
     * @param applicationBizAddForm
     * @return
     */
    ApplicationDto add(ApplicationBizAddForm applicationBizAddForm);

    /**
     * 用户是否已在班级中
     *
     * @param form
     * @return
     */
    boolean isExist(ApplicationBizAddForm form);

    /**
     * 同意/拒绝 班级申请
     *
     * @param applicationBizUpdateForm
     */
    void update(ApplicationBizUpdateForm applicationBizUpdateForm);

    /**
     * 批量同意/拒绝 班级申请
     *
     * @param form
     */
    void batchUpdate(ApplicationBizBatchUpdateForm form);

    /**
     * 老师所在班级的申请数量
     *
     * @param searchForm
     * @return
     */
    int applicationClassUserNumber(ApplicationBizSearchForm searchForm);

    /**
     * 删除班级申请
     *
     * @param applicationBizDeleteForm
     * @return
     */
    int delete(ApplicationBizDeleteForm applicationBizDeleteForm);
}
