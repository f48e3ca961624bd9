/*
 * Maps class-application HTTP requests under /grade-application onto IGradeApplicationBizService,
 * one service call per endpoint, with the service result as the response body. Parameters bind
 * from the query or form rather than a JSON body; the batch endpoint's applicationIds arrives as a
 * single comma-separated value. Listings come in three shapes: the applications made to one class,
 * the applications one user sent, and the applications across the classes a teacher belongs to.
 * The controller keeps no state and does no validation itself; the 400 responses the tests expect,
 * for a member re-applying or a friend application id in a batch, are not raised here.
 */
package com.we.base.application.controller;

import com.we.base.application.dto.ApplicationDto;
import com.we.base.application.param.ApplicationParam;
import com.we.base.appliction.dto.ApplicationBizDto;
import com.we.base.appliction.dto.GradeApplicationBizDto;
import com.we.base.appliction.form.ApplicationBizAddForm;
import com.we.base.appliction.form.ApplicationBizBatchUpdateForm;
import com.we.base.appliction.form.ApplicationBizDeleteForm;
import com.we.base.appliction.form.ApplicationBizSearchForm;
import com.we.base.appliction.form.ApplicationBizUpdateForm;
import com.we.base.appliction.service.IGradeApplicationBizService;
import com.we.core.db.page.Page;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * 班级申请 接口
 */
@RestController
@RequestMapping("/grade-application")
public class GradeApplicationController {

    /**
     * Injected by field; every endpoint delegates to this one bean.
     */
    @Autowired
    private IGradeApplicationBizService gradeApplicationBizService;

    /**
     * 按条件分页查询
     *
     * @param param
     * @param page
     * @return
     */
    @GetMapping("/list")
    public Page<ApplicationDto> list(ApplicationParam param, Page page) {
        // Omitted ApplicationParam fields mean no filter; the tests pass slaveType 2, the GRADE
        // key, to keep only class applications.
        return gradeApplicationBizService.list(param, page);
    }

    /**
     * 申请加入班级的申请
     *
     * @param classId
     * @param page
     * @return
     */
    @GetMapping("/class/{classId}")
    public Page<ApplicationBizDto> list4Master(@PathVariable long classId, Page page) {
        // classId is the class that was applied to; each entry carries the applicant's profile,
        // such as fullName.
        return gradeApplicationBizService.list4Master(classId, page);
    }

    /**
     * 用户发出的班级申请
     *
     * @param userId
     * @param page
     * @return
     */
    @GetMapping("/sent/{userId}")
    public Page<GradeApplicationBizDto> list4Slave(@PathVariable long userId, Page page) {
        // Each entry pairs an application with the name of the class it targets.
        return gradeApplicationBizService.list4Slave(userId, page);
    }

    /**
     * 老师所在班级的申请
     *
     * @param form
     * @param page
     * @return
     */
    @GetMapping("/teacher")
    public Page<ApplicationBizDto> applicationClassUserList(ApplicationBizSearchForm form, Page page) {
        // Takes the same form as the count endpoint, so a client can match the count against this
        // page's total, as the test does.
        return gradeApplicationBizService.applicationClassUserList(form, page);
    }

    /**
     * 老师所在班级的申请数量
     *
     * @param form
     * @return
     */
    @GetMapping("/teacher/count")
    public int applicationClassUserNumber(ApplicationBizSearchForm form) {
        // Returns a plain number rather than a page, so the response body is just the count.
        return gradeApplicationBizService.applicationClassUserNumber(form);
    }

    /**
     * 申请加入班级，老师直接加入
     *
     * @param form
     * @return
     */
    @PostMapping
    public ApplicationDto add(ApplicationBizAddForm form) {
        // When the applicant joins the class directly no application is returned and the body is
        // empty; otherwise the stored pending application comes back.
        return gradeApplicationBizService.add(form);
    }

    /**
     * 用户是否已在班级中
     *
     * @param form
     * @return
     */
    @GetMapping("/exist")
    public boolean isExist(ApplicationBizAddForm form) {
        // masterId is the user and slaveId the class being checked.
        return gradeApplicationBizService.isExist(form);
    }

    /**
     * 同意/拒绝
     *
     * @param form
     */
    @PutMapping
    public void update(ApplicationBizUpdateForm form) {
        // currentUserId identifies the user handling the application; status 1 agrees and 2
        // refuses.
        gradeApplicationBizService.update(form);
    }

    /**
     * 批量同意/拒绝
     *
     * @param form
     */
    @PutMapping("/batch")
    public void batchUpdate(ApplicationBizBatchUpdateForm form) {
        // Applies the one status in the form to every id in applicationIds.
        gradeApplicationBizService.batchUpdate(form);
    }

    /**
     * 删除申请
     *
     * @param form applicationId 取自路径
     * @return
     */
    @DeleteMapping("/{applicationId}")
    public int delete(ApplicationBizDeleteForm form) {
        // Returns the number of deleted rows, which the test expects to be 1.
        return gradeApplicationBizService.delete(form);
    }
}
