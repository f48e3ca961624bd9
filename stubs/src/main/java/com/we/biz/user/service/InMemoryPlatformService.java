/*
 * Stub: working in-memory replacement of the platform's user detail, role, friend, class-membership and class
 * services. Users (with their role) and classes (with their teachers) are read at start from stub-data.json;
 * friends and members added later live until the service stops.
 */
package com.we.biz.user.service;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.we.base.classes.dto.ClassDto;
import com.we.base.classes.service.IClassBaseService;
import com.we.base.common.enums.RoleTypeEnum;
import com.we.base.user.dto.UserDetailDto;
import com.we.biz.user.param.UserClassParam;
import com.we.biz.user.param.UserUserParam;

import jakarta.annotation.PostConstruct;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.stream.Collectors;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.core.io.ClassPathResource;
import org.springframework.stereotype.Service;

/**
 * 内存中的用户、角色、好友、班级成员和班级
 */
@Service
public class InMemoryPlatformService implements IUserDetailService, IUserRoleService, IUserUserService, IUserClassService,
        IClassBaseService {

    private final Map<Long, UserDetailDto> users = new ConcurrentHashMap<>();

    private final Map<Long, Integer> roles = new ConcurrentHashMap<>();

    private final Map<Long, ClassDto> classes = new ConcurrentHashMap<>();

    private final Set<UserUserParam> friends = ConcurrentHashMap.newKeySet();

    private final Set<UserClassParam> members = ConcurrentHashMap.newKeySet();

    @Autowired
    private ObjectMapper objectMapper;

    /**
     * 读取种子数据
     *
     * @throws IOException
     */
    @PostConstruct
    public void load() throws IOException {
        try (InputStream in = new ClassPathResource("stub-data.json").getInputStream()) {
            JsonNode seed = objectMapper.readTree(in);
            for (JsonNode user : seed.get("users")) {
                UserDetailDto dto = objectMapper.convertValue(user, UserDetailDto.class);
                users.put(dto.getUserId(), dto);
                roles.put(dto.getUserId(), user.get("role").asInt());
            }
            for (JsonNode grade : seed.get("classes")) {
                ClassDto dto = objectMapper.convertValue(grade, ClassDto.class);
                classes.put(dto.getId(), dto);
                grade.get("teacherIds").forEach(teacherId -> members.add(new UserClassParam(teacherId.asLong(), dto.getId())));
            }
        }
    }

    @Override
    public UserDetailDto getUserDetailDto(long userId) {
        return users.get(userId);
    }

    @Override
    public List<UserDetailDto> getUserDetailDtos(List<Long> userIds) {
        return userIds.stream().map(users::get).filter(Objects::nonNull).collect(Collectors.toList());
    }

    @Override
    public int findUserRoleByUserId(long userId) {
        return roles.getOrDefault(userId, 0);
    }

    @Override
    public int[] array4RoleByUserId(long userId) {
        Integer role = roles.get(userId);
        return role == null ? new int[0] : new int[] {role};
    }

    @Override
    public boolean isExist(UserUserParam param) {
        return friends.contains(param);
    }

    @Override
    public void addOne(UserUserParam param) {
        friends.add(param);
    }

    @Override
    public void deleteOne(UserUserParam param) {
        friends.remove(param);
    }

    @Override
    public boolean isExist(UserClassParam param) {
        return members.contains(param);
    }

    @Override
    public void addOne(UserClassParam param) {
        members.add(param);
    }

    @Override
    public void addBatch(List<UserClassParam> params) {
        members.addAll(params);
    }

    @Override
    public long[] getClassId(long teacherId) {
        return members.stream().filter(m -> m.getUserId() == teacherId).mapToLong(UserClassParam::getClassId).toArray();
    }

    @Override
    public List<Long> list4Teacher(long classId) {
        return members.stream().filter(m -> m.getClassId() == classId)
                .map(UserClassParam::getUserId)
                .filter(userId -> findUserRoleByUserId(userId) == RoleTypeEnum.TEACHER.intKey())
                .collect(Collectors.toList());
    }

    @Override
    public ClassDto get(long id) {
        return classes.get(id);
    }
}
