package com.we.base.application.service;

import com.we.base.application.dto.ApplicationDto;
import com.we.base.application.param.ApplicationAddParam;
import com.we.base.application.param.ApplicationParam;
import com.we.base.application.param.ApplicationUpdateParam;
import com.we.core.db.page.Page;

import java.util.List;

/**
 * 申请表 application 基础服务
 */
public interface IApplicationBaseService {

    /**
     * 分页查询，最新的在前，带总数
     *
     * @param param
     * @param page
     * @return
     */
    Page<ApplicationDto> listByParams(ApplicationParam param, Page page);

    /**
     * 按条件查询全部
     *
     * @param param
     * @return
     */
    List<ApplicationDto> listByParams(ApplicationParam param);

    /**
     * 新增申请，状态为待处理
     *
     * @param param
     * @return 保存后的申请
     */
    ApplicationDto add(ApplicationAddParam param);

    /**
     * 按Id获取
     *
     * @param id
     * @return 不存在时为null
     */
    ApplicationDto get(long id);

    /**
     * 修改状态
     *
     * @param param
     */
    void update(ApplicationUpdateParam param);

    /**
     * 批量修改状态
     *
     * @param params
     */
    void batchUpdate(List<ApplicationUpdateParam> params);

    /**
     * 删除
     *
     * @param id
     * @return 删除的行数
     */
    int delete(long id);

    /**
     * 这些Id中的班级申请
     *
     * @param ids
     * @return
     */
    List<ApplicationDto> list4grade(List<Long> ids);
}
