/*
 * Handles requests by users to join classes. Each request is an application record whose master is
 * a user and whose slave is a class. Listing methods read those records from the application base
 * service and convert them for display. Adding a request either adds a teacher to the class at
 * once or replaces the user's earlier records for that class with a new one and sends a message.
 * Approving, singly or in batch, writes the new status, adds user-class membership when the status
 * is 1, and sends a message. The class keeps no mutable state, only injected services.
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
import com.we.base.appliction.dto.GradeApplicationBizDto;
import com.we.base.appliction.form.ApplicationBizAddForm;
import com.we.base.appliction.form.ApplicationBizBatchUpdateForm;
import com.we.base.appliction.form.ApplicationBizDeleteForm;
import com.we.base.appliction.form.ApplicationBizSearchForm;
import com.we.base.appliction.form.ApplicationBizUpdateForm;
import com.we.base.appliction.service.IGradeApplicationBizService;
import com.we.base.classes.dto.ClassDto;
import com.we.base.classes.service.IClassBaseService;
import com.we.base.common.enums.RoleTypeEnum;
import com.we.biz.user.param.UserClassParam;
import com.we.biz.user.service.IUserClassService;
import com.we.biz.user.service.IUserRoleService;
import com.we.core.common.util.CollectionUtil;
import com.we.core.common.util.ExceptionUtil;
import com.we.core.common.util.Util;
import com.we.core.db.page.Page;
import com.we.core.db.util.BeanTransferUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * <p>
 * 〈班级接口-消息处理〉
 *
 */
@Service
public class GradeApplicationBizService implements IGradeApplicationBizService {

    /**
     * Stores the application records; reads, writes and deletes of applications all go through it.
     */
    @Autowired
    private IApplicationBaseService applicationBaseService;

    /**
     * Holds user-class membership: used for the "already a member" check, for a teacher's class
     * ids and for adding members.
     */
    @Autowired
    private IUserClassService userClassService;

    /**
     * Turns ApplicationDto pages into ApplicationBizDto and fills in the applying user's details.
     */
    @Autowired
    private ApplicationBizCommon applicationBizCommon;

    @Autowired
    private IClassBaseService classBaseService;

    @Autowired
    private ApplicationSendMessage applicationSendMessage;

    @Autowired
    private IUserRoleService userRoleService;

    /**
     * Passes the query straight through; the other paged listings here build their filter and then
     * call this.
     */
    @Override
    public Page<ApplicationDto> list(ApplicationParam applicationParam, Page page) {
        return applicationBaseService.listByParams(applicationParam, page);
    }


    @Override
    public Page<ApplicationBizDto> list4Master(long objectId, Page page) {
        // Lists every application sent to one class (slave id = objectId) from a user; no status
        // filter is set, so records in every status are returned.
        ApplicationParam applicationParam = new ApplicationParam();
        applicationParam.setMasterType(ApplicationTypeEnum.USER.intKey());
        applicationParam.setSlaveType(ApplicationTypeEnum.GRADE.intKey());
        applicationParam.setSlaveId(objectId);

        Page pageList = this.list(applicationParam, page);
        // Conversion runs only on a non-empty page; an empty page is returned with its list
        // untouched.
        if (!Util.isEmpty(pageList.getList())) {
            List<ApplicationBizDto> applicationDtos = applicationBizCommon.convertList(pageList.getList());
            applicationBizCommon.setUserInfo(applicationDtos);
            pageList.setList(applicationDtos);
        }
        return pageList;
    }

    @Override
    public Page<ApplicationBizDto> applicationClassUserList(ApplicationBizSearchForm searchForm, Page page) {
        // Scope is every class linked to the teacher in user-class membership, so one call covers
        // all of that teacher's classes.
        List<Long> classIdList = getClassIdList(searchForm.getTeacherId());
        ApplicationParam applicationParam = getApplicationParam(classIdList, searchForm);
        Page pageList = this.list(applicationParam, page);
        if (!Util.isEmpty(pageList.getList())) {
            List<ApplicationBizDto> applicationDtos = applicationBizCommon.convertList(pageList.getList());
            applicationBizCommon.setUserInfo(applicationDtos);
            // Runs after setUserInfo so each converted entry also gets its class name.
            setClassName(applicationDtos);
            pageList.setList(applicationDtos);
        }
        return pageList;
    }

    /**
     * 设置班级名称
     *
     * @param applicationDtos
     */
    private void setClassName(List<ApplicationBizDto> applicationDtos) {
        // Caches classes by receiver id, so each class is looked up once per page; for example, 5
        // applications spread over 2 classes cause 2 lookups instead of 5.
        Map<Long, ClassDto> longClassDtoMap = new HashMap<>();
        for (int i = 0; i < applicationDtos.size(); i++) {
            ApplicationBizDto applicationBizDto = applicationDtos.get(i);
            ClassDto classDto = longClassDtoMap.get(applicationBizDto.getReceiverId());
            // A miss (no cached entry) triggers the lookup, and the result is stored under the
            // same receiver id.
            if (Util.isEmpty(classDto)) {
                classDto = classBaseService.get(applicationBizDto.getReceiverId());
                longClassDtoMap.put(applicationBizDto.getReceiverId(), classDto);
            }
            applicationBizDto.setReveiverName(classDto.getName());
        }
    }

    /**
     * 获取查询参数
     *
     * @param classIdList
     * @return
     */
    private ApplicationParam getApplicationParam(List<Long> classIdList, ApplicationBizSearchForm searchForm) {

        // Same user-to-class type filter as list4Master, but it matches a set of class ids and
        // also filters by the form's status, so the list and count methods select the same
        // records.
        ApplicationParam applicationParam = new ApplicationParam();
        applicationParam.setMasterType(ApplicationTypeEnum.USER.intKey());
        applicationParam.setSlaveType(ApplicationTypeEnum.GRADE.intKey());
        applicationParam.setSlaveIds(classIdList);
        applicationParam.setStatus(searchForm.getStatus());
        return applicationParam;
    }

    /**
     * Unboxes the long[] from the membership service into a List<Long>, which is what setSlaveIds
     * takes.
     */
    private List<Long> getClassIdList(long teacherId) {
        long[] classId = userClassService.getClassId(teacherId);
        List<Long> classIdList = CollectionUtil.list();
        for (int i = 0; i < classId.length; i++) {
            classIdList.add(classId[i]);
        }
        return classIdList;
    }


    @Override
    public Page<GradeApplicationBizDto> list4Slave(long objectId, Page page) {
        // Lists the applications made by one user (master id = objectId) to classes, in any
        // status.
        ApplicationParam applicationParam = new ApplicationParam();
        applicationParam.setMasterType(ApplicationTypeEnum.USER.intKey());
        applicationParam.setSlaveType(ApplicationTypeEnum.GRADE.intKey());
        applicationParam.setMasterId(objectId);

        Page pageList = this.list(applicationParam, page);


        if (!Util.isEmpty(pageList.getList())) {
            List<GradeApplicationBizDto> list = getGradeApplicationBizDtos(pageList);

            pageList.setList(list);
        }
        return pageList;
    }

    /**
     * Unlike setClassName, this does one class lookup per application, with no caching.
     */
    private List<GradeApplicationBizDto> getGradeApplicationBizDtos(Page pageList) {
        List<GradeApplicationBizDto> list = CollectionUtil.list();

        for (ApplicationDto applicationDto : (List<ApplicationDto>) pageList.getList()) {
            ClassDto classDto = classBaseService.get(applicationDto.getSlaveId());
            // Class fields are copied first; the lines below then set the application's id, class
            // id, status and timestamps, so those values come from the application and not from
            // the class.
            GradeApplicationBizDto gradeApplicationBizDto = BeanTransferUtil.toObject(classDto, GradeApplicationBizDto.class);
            gradeApplicationBizDto.setApplicationId(applicationDto.getId());
            gradeApplicationBizDto.setClassId(applicationDto.getSlaveId());
            gradeApplicationBizDto.setStatus(applicationDto.getStatus());
            gradeApplicationBizDto.setCreateTime(applicationDto.getCreateTime());
            gradeApplicationBizDto.setUpdateTime(applicationDto.getUpdateTime());
            list.add(gradeApplicationBizDto);
        }
        return list;
    }


    @Override
    public ApplicationDto add(ApplicationBizAddForm applicationBizAddForm) {
        // The form is copied, and then the master and slave types are forced to user and class, so
        // the caller cannot choose other types.
        ApplicationAddParam applicationAddParam = BeanTransferUtil.toObject(applicationBizAddForm, ApplicationAddParam.class);
        applicationAddParam.setMasterType(ApplicationTypeEnum.USER.intKey());
        applicationAddParam.setSlaveType(ApplicationTypeEnum.GRADE.intKey());
        return checkAndAdd(applicationAddParam);
    }

    /**
     * 检查，如果是老师则自动添加到班级。
     *
     * @param applicationAddParam
     */
    private ApplicationDto checkAndAdd(ApplicationAddParam applicationAddParam) {
        // An existing member gets a business exception and nothing is written.
        boolean exist = userClassService.isExist(new UserClassParam(applicationAddParam.getMasterId(), applicationAddParam.getSlaveId()));
        if (exist) {
            throw ExceptionUtil.bEx("您已经是班级成员");
        }
        // For a teacher, membership is added directly and null is returned: no application is
        // stored and no message is sent, so callers must handle a null result.
        if (checkTeacherOper(applicationAddParam)) {
            return null;
        }
        // Deletes the user's earlier records for this same class before inserting, so applying
        // again replaces them instead of adding beside them.
        deleteUserAppl(applicationAddParam);
        ApplicationDto applicationDto = applicationBaseService.add(applicationAddParam);
        //发送消息
        applicationSendMessage.sendClassApplMessage(applicationAddParam, applicationDto.getSlaveId());
        return applicationDto;
    }

    /**
     * 老师申请，默认通过
     *
     * @param applicationAddParam
     * @return
     */
    private boolean checkTeacherOper(ApplicationAddParam applicationAddParam) {
        // Only the user's role from findUserRoleByUserId is compared with the teacher key; any
        // other role falls through to the normal application path.
        int roleId = userRoleService.findUserRoleByUserId(applicationAddParam.getMasterId());
        ClassDto classDto = classBaseService.get(applicationAddParam.getSlaveId());
        if (RoleTypeEnum.TEACHER.intKey() == roleId) {
            userClassService.addOne(new UserClassParam(applicationAddParam.getMasterId(), applicationAddParam.getSlaveId()));
            return true;
        }
        return false;
    }

    private void deleteUserAppl(ApplicationAddParam applicationAddParam) {
        List<ApplicationDto> applicationDtoList = applicationBaseService.listByParams( new ApplicationParam(applicationAddParam.getMasterType(), applicationAddParam.getSlaveType(), applicationAddParam.getMasterId(), applicationAddParam.getSlaveId(),-1));
        if (Util.isEmpty(applicationDtoList)) return;
        for (ApplicationDto dto : applicationDtoList) {
            applicationBaseService.delete(dto.getId());
        }
    }

    @Override
    public boolean isExist(ApplicationBizAddForm form) {
        // Checks class membership, not whether an application exists.
        return userClassService.isExist(new UserClassParam(form.getMasterId(), form.getSlaveId()));
    }

    @Override
    public void update(ApplicationBizUpdateForm applicationBizUpdateForm) {
        // Only the id and the new status are written.
        ApplicationUpdateParam applicationUpdateParam = new ApplicationUpdateParam();
        applicationUpdateParam.setId(applicationBizUpdateForm.getApplicationId());
        applicationUpdateParam.setStatus(applicationBizUpdateForm.getStatus());
        applicationBaseService.update(applicationUpdateParam);
        // Re-read after the update so the master and slave ids are known and the message sees the
        // new status.
        ApplicationDto applicationDto = applicationBaseService.get(applicationBizUpdateForm.getApplicationId());
        //添加用户班级关联
        if (1 == applicationBizUpdateForm.getStatus()) {
            userClassService.addOne(new UserClassParam(applicationDto.getMasterId(), applicationDto.getSlaveId()));
        }
        // Sent for every status, not just approval.
        applicationSendMessage.sendHandleClassApplMessage(applicationDto, applicationBizUpdateForm);
    }

    @Override
    public void batchUpdate(ApplicationBizBatchUpdateForm form) {
        // An empty or unknown id list raises an exception before anything is written.
        List<ApplicationDto> applicationDtoList = applicationBaseService.list4grade(form.getApplicationIds());
        if (Util.isEmpty(applicationDtoList)) {
            throw ExceptionUtil.bEx("请传入正确的applicationId");
        }
        //添加用户班级关联
        if (1 == form.getStatus()) {
            // Memberships are added before the statuses change; if adding fails, no application
            // status has been changed yet.
            addUserClass(applicationDtoList);
        }
        // Every loaded application gets the same status from the form.
        batchUpdateAppl(form, applicationDtoList);
        //发送消息
        applicationSendMessage.sendBatchHandleClassApplMessage(applicationDtoList, form);
    }

    @Override
    public int applicationClassUserNumber(ApplicationBizSearchForm searchForm) {
        List<Long> classIdList = getClassIdList(searchForm.getTeacherId());
        ApplicationParam applicationParam = getApplicationParam(classIdList, searchForm);
        List<ApplicationDto> applicationDtoList = applicationBaseService.listByParams(applicationParam);
        if (Util.isEmpty(applicationDtoList)) {
            return 0;
        }
        return applicationDtoList.size();
    }

    /**
     * 添加用户班级
     *
     * @param applicationDtoList
     */
    private void addUserClass(List<ApplicationDto> applicationDtoList) {
        // Builds one membership entry per application and saves them all in a single addBatch
        // call.
        List<UserClassParam> listUserClass = CollectionUtil.list();
        applicationDtoList.forEach(applicationDto -> {
            listUserClass.add(new UserClassParam(applicationDto.getMasterId(), applicationDto.getSlaveId()));
        });
        userClassService.addBatch(listUserClass);
    }

    private void batchUpdateAppl(ApplicationBizBatchUpdateForm form, List<ApplicationDto> applicationDtoList) {
        // Builds one update per application and writes them in a single batchUpdate call.
        List<ApplicationUpdateParam> list = CollectionUtil.list();
        applicationDtoList.forEach(applicationDto -> {
            ApplicationUpdateParam applicationUpdateParam = new ApplicationUpdateParam();
            applicationUpdateParam.setId(applicationDto.getId());
            applicationUpdateParam.setStatus(form.getStatus());
            list.add(applicationUpdateParam);
        });
        applicationBaseService.batchUpdate(list);
    }

    @Override
    public int delete(ApplicationBizDeleteForm applicationBizDeleteForm) {
        // Deletes only the application record and returns the base service's result; any existing
        // class membership stays.
        return applicationBaseService.delete(applicationBizDeleteForm.getApplicationId());
    }


}
