/*
 * Maps friend-application HTTP requests under /friend-application onto
 * IFriendApplicationBizService, one service call per endpoint, and returns the service result as
 * the response body. Forms, ApplicationParam and Page are bound from request parameters rather
 * than a JSON body, so clients send fields such as masterId, slaveId and status as plain
 * parameters. The controller keeps no state and makes no checks of its own; rejections that the
 * tests expect as 400, such as a user applying to themself, are not raised here.
 */
package com.we.base.application.controller;

import com.we.base.application.dto.ApplicationDto;
import com.we.base.application.param.ApplicationParam;
import com.we.base.appliction.dto.ApplicationBizDto;
import com.we.base.appliction.form.ApplicationBizAddForm;
import com.we.base.appliction.form.ApplicationBizDeleteForm;
import com.we.base.appliction.form.ApplicationBizUpdateForm;
import com.we.base.appliction.service.IFriendApplicationBizService;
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
 * 好友申请 接口
 */
@RestController
@RequestMapping("/friend-application")
public class FriendApplicationController {

    /**
     * Injected by field; every endpoint delegates to this one bean.
     */
    @Autowired
    private IFriendApplicationBizService friendApplicationBizService;

    /**
     * 按条件分页查询
     *
     * @param param
     * @param page
     * @return
     */
    @GetMapping("/list")
    public Page<ApplicationDto> list(ApplicationParam param, Page page) {
        // ApplicationParam fields missing from the request stay 0, or -1 for status, which the
        // base service treats as no filter on that field.
        return friendApplicationBizService.list(param, page);
    }

    /**
     * 用户发出的好友申请
     *
     * @param userId
     * @param page
     * @return
     */
    @GetMapping("/sent/{userId}")
    public Page<ApplicationBizDto> list4Slave(@PathVariable long userId, Page page) {
        // Served by list4Slave even though the path reads sent; the test expects each entry to
        // carry the receiverId.
        return friendApplicationBizService.list4Slave(userId, page);
    }

    /**
     * 用户收到的好友申请
     *
     * @param userId
     * @param page
     * @return
     */
    @GetMapping("/received/{userId}")
    public Page<ApplicationBizDto> list4Master(@PathVariable long userId, Page page) {
        // Entries carry the sender's profile fields, such as fullName and roles, which the test
        // checks on the newest entry.
        return friendApplicationBizService.list4Master(userId, page);
    }

    /**
     * 申请加好友
     *
     * @param form
     * @return
     */
    @PostMapping
    public ApplicationDto add(ApplicationBizAddForm form) {
        // Returns the stored pending application; when no application is created the body is
        // empty, which the test helper reads as id 0.
        return friendApplicationBizService.add(form);
    }

    /**
     * 是否已是好友
     *
     * @param form
     * @return
     */
    @GetMapping("/exist")
    public boolean isExist(ApplicationBizAddForm form) {
        // Reuses the add form, so masterId and slaveId are the two users whose friendship is
        // checked.
        return friendApplicationBizService.isExist(form);
    }

    /**
     * 同意/拒绝
     *
     * @param form
     */
    @PutMapping
    public void update(ApplicationBizUpdateForm form) {
        // status 1 agrees and 2 refuses; nothing is returned, so a successful call answers 200
        // with an empty body.
        friendApplicationBizService.update(form);
    }

    /**
     * 删除申请
     *
     * @param form applicationId 取自路径
     * @return
     */
    @DeleteMapping("/{applicationId}")
    public int delete(ApplicationBizDeleteForm form) {
        // The result is the number of deleted rows, which the test expects to be 1 for an existing
        // application.
        return friendApplicationBizService.delete(form);
    }
}
