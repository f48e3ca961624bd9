/*
 * Drives both controllers end to end through MockMvc in the full Spring context, checking the JSON
 * bodies and, through a Mockito spy on IMessageSendService, which notices are sent. apply posts an
 * application and returns its id, and verifySent asserts that exactly one message of a given type
 * reached a given receiver. The tests are not transactional, so the rows one test creates remain
 * for later tests; the assertions therefore read only the newest entry, list[0], filter by id, or
 * use users that other tests do not touch in that role.
 */
package com.we.base.application;

import static org.hamcrest.Matchers.everyItem;
import static org.hamcrest.Matchers.hasSize;
import static org.hamcrest.Matchers.is;
import static org.mockito.ArgumentMatchers.argThat;
import static org.mockito.Mockito.never;
import static org.mockito.Mockito.verify;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.delete;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.put;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.content;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import com.jayway.jsonpath.JsonPath;
import com.we.base.message.enums.MessageTypeEnum;
import com.we.biz.message.service.IMessageSendService;
import com.we.biz.user.param.UserUserParam;
import com.we.biz.user.service.IUserUserService;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.test.annotation.DirtiesContext;
import org.springframework.test.context.bean.override.mockito.MockitoSpyBean;
import org.springframework.test.web.servlet.MockMvc;

/**
 * 经 HTTP 接口测试好友申请和班级申请，种子数据见 stub-data.json；每个测试使用各自的用户
 */
@SpringBootTest
@AutoConfigureMockMvc
class ApplicationControllerTest {

    private static final String FRIEND = "/friend-application";

    private static final String GRADE = "/grade-application";

    @Autowired
    private MockMvc mvc;

    @Autowired
    private IUserUserService userUserService;

    /**
     * The spy wraps the real sender, so messages still go out while the calls are recorded; Spring
     * resets it after each test, so verify sees only the current test's calls.
     */
    @MockitoSpyBean
    private IMessageSendService messageSendService;

    /**
     * 提交申请，返回申请Id（未生成申请时为0）
     */
    private long apply(String path, long masterId, long slaveId) throws Exception {
        // Sent as request parameters to match the controllers' form binding; content is left out.
        String body = mvc.perform(post(path).param("masterId", "" + masterId).param("slaveId", "" + slaveId))
                .andExpect(status().isOk()).andReturn().getResponse().getContentAsString();
        // An empty body means no application was created; otherwise the id is read from the JSON,
        // for example {"id":7,...} gives 7. Going through Number accepts either an Integer or a
        // Long from JsonPath.
        return body.isEmpty() ? 0 : ((Number) JsonPath.read(body, "$.id")).longValue();
    }

    private void verifySent(long receiveId, MessageTypeEnum type) {
        // verify without a count demands exactly one matching call; key() is compared with equals
        // because it returns an object.
        verify(messageSendService).sendMessage(argThat(m -> m.getReceiveId() == receiveId && type.key().equals(m.getMessageType())));
    }

    // ---------- 好友申请 ----------

    @Test
    void friendAddStoresWaitingApplicationAndTellsReceiver() throws Exception {
        // The new application comes back pending (status 0) with the submitted content, and user 2
        // gets an add-friend notice.
        mvc.perform(post(FRIEND).param("masterId", "1").param("slaveId", "2").param("content", "hi"))
                .andExpect(jsonPath("$.status").value(0)).andExpect(jsonPath("$.content").value("hi"));
        verifySent(2, MessageTypeEnum.ADD_FRIEND_APPL);
    }

    @Test
    void friendReceivedShowsSenderInfo() throws Exception {
        long id = apply(FRIEND, 1, 2);
        // The newest received entry must be this application and carry user 1's seeded full name
        // and first role.
        mvc.perform(get(FRIEND + "/received/2")).andExpect(jsonPath("$.list[0].applicationId").value(id))
                .andExpect(jsonPath("$.list[0].fullName").value("张三")).andExpect(jsonPath("$.list[0].roles[0]").value(1));
    }

    @Test
    void friendSentShowsReceiver() throws Exception {
        long id = apply(FRIEND, 1, 2);
        // The sent listing for user 1 must show this application addressed to user 2.
        mvc.perform(get(FRIEND + "/sent/1")).andExpect(jsonPath("$.list[0].applicationId").value(id))
                .andExpect(jsonPath("$.list[0].receiverId").value(2));
    }

    @Test
    void friendListKeepsOnlyTheLatestOfRepeatedApplications() throws Exception {
        // User 1 applies to user 2 in several tests, yet the filtered list must hold a single row
        // with the latest id.
        apply(FRIEND, 1, 2);
        long id = apply(FRIEND, 1, 2);
        mvc.perform(get(FRIEND + "/list").param("masterId", "1").param("slaveId", "2"))
                .andExpect(jsonPath("$.total").value(1)).andExpect(jsonPath("$.list[0].id").value(id));
    }

    @Test
    void friendAgreeMakesFriendsBothWays() throws Exception {
        long id = apply(FRIEND, 3, 4);
        // status 1 agrees to the application.
        mvc.perform(put(FRIEND).param("applicationId", "" + id).param("status", "1")).andExpect(status().isOk());
        // The check runs in the reverse direction, 4 to 3, to show the friendship was made both
        // ways.
        mvc.perform(get(FRIEND + "/exist").param("masterId", "4").param("slaveId", "3")).andExpect(content().string("true"));
        // The original applicant, user 3, is told of the agreement.
        verifySent(3, MessageTypeEnum.AGREE_ADD_FRIEND_APPL);
    }

    @Test
    void friendRefuseTellsSenderAndMakesNoFriends() throws Exception {
        long id = apply(FRIEND, 1, 2);
        // status 2 refuses the application.
        mvc.perform(put(FRIEND).param("applicationId", "" + id).param("status", "2")).andExpect(status().isOk());
        // After the refusal no friendship exists, and the applicant, user 1, is told of the
        // refusal.
        mvc.perform(get(FRIEND + "/exist").param("masterId", "1").param("slaveId", "2")).andExpect(content().string("false"));
        verifySent(1, MessageTypeEnum.REFUSE_ADD_FRIEND_APPL);
    }

    @Test
    void friendExistAtOnceWhenReceiverAlreadyHasSender() throws Exception {
        // Seeds the relation that the receiver, 6, already has 4, before 4 applies to 6.
        userUserService.addOne(new UserUserParam(6, 4));
        apply(FRIEND, 4, 6);
        // 4 and 6 count as friends straight after applying.
        mvc.perform(get(FRIEND + "/exist").param("masterId", "4").param("slaveId", "6")).andExpect(content().string("true"));
        mvc.perform(get(FRIEND + "/list").param("masterId", "4")).andExpect(jsonPath("$.total").value(0));
        // No notice from user 4 is sent at all.
        verify(messageSendService, never()).sendMessage(argThat(m -> m.getSendId() == 4));
    }

    @Test
    void friendAddRejectsYourselfAndFriends() throws Exception {
        // Applying to yourself is answered with 400.
        mvc.perform(post(FRIEND).param("masterId", "1").param("slaveId", "1")).andExpect(status().isBadRequest());
        // Both directions are seeded so that 3 and 5 are already friends; applying again is
        // answered with 400.
        userUserService.addOne(new UserUserParam(3, 5));
        userUserService.addOne(new UserUserParam(5, 3));
        mvc.perform(post(FRIEND).param("masterId", "3").param("slaveId", "5")).andExpect(status().isBadRequest());
    }

    @Test
    void friendDeleteRemovesApplication() throws Exception {
        long id = apply(FRIEND, 1, 2);
        // The body "1" is the deleted row count.
        mvc.perform(delete(FRIEND + "/" + id)).andExpect(content().string("1"));
        // User 2's received listing is expected to be empty once the application is gone.
        mvc.perform(get(FRIEND + "/received/2")).andExpect(jsonPath("$.total").value(0));
    }

    // ---------- 班级申请 ----------

    @Test
    void gradeAddTellsTheClassTeacher() throws Exception {
        // A class application is announced through batchSendMessage; the test expects exactly one
        // add-class notice, addressed to user 11.
        apply(GRADE, 1, 101);
        verify(messageSendService).batchSendMessage(argThat(list -> list.size() == 1 && list.get(0).getReceiveId() == 11
                && MessageTypeEnum.ADD_CLASS_APPL.key().equals(list.get(0).getMessageType())));
    }

    @Test
    void gradeClassListShowsApplicant() throws Exception {
        long id = apply(GRADE, 2, 102);
        // The newest application to class 102 must be this one, showing the applicant's seeded
        // full name.
        mvc.perform(get(GRADE + "/class/102")).andExpect(jsonPath("$.list[0].applicationId").value(id))
                .andExpect(jsonPath("$.list[0].fullName").value("李四"));
    }

    @Test
    void gradeSentShowsClassName() throws Exception {
        long id = apply(GRADE, 2, 102);
        // User 2's newest sent class application must show the seeded class name.
        mvc.perform(get(GRADE + "/sent/2")).andExpect(jsonPath("$.list[0].applicationId").value(id))
                .andExpect(jsonPath("$.list[0].name").value("一年级二班"));
    }

    @Test
    void gradeListPages() throws Exception {
        apply(GRADE, 2, 101);
        long id = apply(GRADE, 2, 102);
        // With pageSize 1 the page reports total 2 but holds a single entry, the later
        // application, because newer rows sort first.
        mvc.perform(get(GRADE + "/list").param("masterId", "2").param("slaveType", "2").param("pageSize", "1"))
                .andExpect(jsonPath("$.total").value(2)).andExpect(jsonPath("$.list", hasSize(1)))
                .andExpect(jsonPath("$.list[0].id").value(id));
    }

    @Test
    void teacherSeesAndCountsOnlyTheirClasses() throws Exception {
        // User 3 applies to two classes, but teacher 11's listing must show only entries for class
        // 一年级一班.
        apply(GRADE, 3, 101);
        apply(GRADE, 3, 102);
        String body = mvc.perform(get(GRADE + "/teacher").param("teacherId", "11"))
                .andExpect(jsonPath("$.list[*].reveiverName", everyItem(is("一年级一班"))))
                .andReturn().getResponse().getContentAsString();
        // The count endpoint must return the same number as the listing's total captured above.
        mvc.perform(get(GRADE + "/teacher/count").param("teacherId", "11"))
                .andExpect(content().string("" + JsonPath.read(body, "$.total")));
        // Teacher 12's listing is expected to be empty.
        mvc.perform(get(GRADE + "/teacher").param("teacherId", "12")).andExpect(jsonPath("$.total").value(0));
    }

    @Test
    void gradeAgreeMakesMember() throws Exception {
        long id = apply(GRADE, 4, 101);
        // currentUserId 11 handles the agreement; the status of this call is not checked, only its
        // effects below.
        mvc.perform(put(GRADE).param("applicationId", "" + id).param("status", "1").param("currentUserId", "11"));
        // After agreeing, user 4 is in class 101 and gets the agreement notice.
        mvc.perform(get(GRADE + "/exist").param("masterId", "4").param("slaveId", "101")).andExpect(content().string("true"));
        verifySent(4, MessageTypeEnum.AGREE_ADD_CLASS_APPL);
    }

    @Test
    void gradeBatchAgreeMakesMembersAndRejectsOtherIds() throws Exception {
        long first = apply(GRADE, 5, 101);
        long second = apply(GRADE, 6, 101);
        // Both ids go in one comma-separated parameter.
        mvc.perform(put(GRADE + "/batch").param("applicationIds", first + "," + second).param("status", "1")
                .param("currentUserId", "11")).andExpect(status().isOk());
        // Membership is checked for the second applicant and the notice for the first, so both ids
        // are shown to have been handled.
        mvc.perform(get(GRADE + "/exist").param("masterId", "6").param("slaveId", "101")).andExpect(content().string("true"));
        verifySent(5, MessageTypeEnum.AGREE_ADD_CLASS_APPL);
        // A friend application id is not a class application, so sending it to the grade batch
        // endpoint is expected to give 400.
        long friend = apply(FRIEND, 5, 6);
        mvc.perform(put(GRADE + "/batch").param("applicationIds", "" + friend).param("status", "1"))
                .andExpect(status().isBadRequest());
    }

    @Test
    void gradeAddRejectsMember() throws Exception {
        // User 11 is already in class 101, so applying again must be rejected with 400.
        mvc.perform(get(GRADE + "/exist").param("masterId", "11").param("slaveId", "101")).andExpect(content().string("true"));
        mvc.perform(post(GRADE).param("masterId", "11").param("slaveId", "101")).andExpect(status().isBadRequest());
    }

    /**
     * The application context is discarded after this test and built anew for any test that runs
     * later.
     */
    @Test
    @DirtiesContext
    void teacherJoinsAtOnce() throws Exception {
        // User 12 joins class 102 directly, so exist is true and no application row lists 12 as
        // applicant.
        apply(GRADE, 12, 102);
        mvc.perform(get(GRADE + "/exist").param("masterId", "12").param("slaveId", "102")).andExpect(content().string("true"));
        mvc.perform(get(GRADE + "/list").param("masterId", "12")).andExpect(jsonPath("$.total").value(0));
    }

    @Test
    void gradeDeleteRemovesApplication() throws Exception {
        long id = apply(GRADE, 2, 102);
        mvc.perform(delete(GRADE + "/" + id)).andExpect(content().string("1"));
        // Filtering by id is needed because user 2 has other class applications left by other
        // tests.
        mvc.perform(get(GRADE + "/sent/2")).andExpect(jsonPath("$.list[?(@.applicationId == " + id + ")]", hasSize(0)));
    }
}
