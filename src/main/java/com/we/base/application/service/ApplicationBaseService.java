/*
 * Reads and writes the application table through NamedParameterJdbcTemplate, mapping each row to
 * ApplicationDto by matching column names to property names. Both listByParams methods build their
 * SQL through where, which turns an ApplicationParam into a where clause and fills the same
 * MapSqlParameterSource with its values, so the clause and its arguments always match. New rows
 * start pending (status 0) and are read back after the insert, and update goes through batchUpdate
 * so one statement serves both. Besides the injected template, the only shared state is the static
 * row mapper.
 */
package com.we.base.application.service;

import com.we.base.application.dto.ApplicationDto;
import com.we.base.application.enums.ApplicationTypeEnum;
import com.we.base.application.param.ApplicationAddParam;
import com.we.base.application.param.ApplicationParam;
import com.we.base.application.param.ApplicationUpdateParam;
import com.we.core.common.util.CollectionUtil;
import com.we.core.common.util.Util;
import com.we.core.db.page.Page;

import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.dao.support.DataAccessUtils;
import org.springframework.jdbc.core.BeanPropertyRowMapper;
import org.springframework.jdbc.core.RowMapper;
import org.springframework.jdbc.core.namedparam.BeanPropertySqlParameterSource;
import org.springframework.jdbc.core.namedparam.MapSqlParameterSource;
import org.springframework.jdbc.core.namedparam.NamedParameterJdbcTemplate;
import org.springframework.jdbc.core.namedparam.SqlParameterSourceUtils;
import org.springframework.jdbc.support.GeneratedKeyHolder;
import org.springframework.jdbc.support.KeyHolder;
import org.springframework.stereotype.Service;

/**
 * 申请表 application 基础服务实现
 */
@Service
public class ApplicationBaseService implements IApplicationBaseService {

    /**
     * BeanPropertyRowMapper matches snake_case columns to camelCase properties, for example
     * create_time to createTime.
     */
    private static final RowMapper<ApplicationDto> ROW_MAPPER = new BeanPropertyRowMapper<>(ApplicationDto.class);

    @Autowired
    private NamedParameterJdbcTemplate jdbcTemplate;

    @Override
    public Page<ApplicationDto> listByParams(ApplicationParam param, Page page) {
        MapSqlParameterSource args = new MapSqlParameterSource();
        String where = where(param, args);
        // The count runs with the same clause and args before limit and offset are added, so total
        // covers every match regardless of paging.
        page.setTotal(jdbcTemplate.queryForObject("select count(*) from application" + where, args, Long.class));
        // pageNum is 1-based, and the long cast keeps the product from overflowing int; for
        // example pageNum 3 and pageSize 10 give offset 20.
        args.addValue("limit", page.getPageSize()).addValue("offset", (long) (page.getPageNum() - 1) * page.getPageSize());
        // id desc breaks ties between rows with the same create_time, so the newest insert comes
        // first and page boundaries stay stable.
        page.setList(jdbcTemplate.query("select * from application" + where
                + " order by create_time desc, id desc limit :limit offset :offset", args, ROW_MAPPER));
        return page;
    }

    @Override
    public List<ApplicationDto> listByParams(ApplicationParam param) {
        MapSqlParameterSource args = new MapSqlParameterSource();
        return jdbcTemplate.query("select * from application" + where(param, args)
                + " order by create_time desc, id desc", args, ROW_MAPPER);
    }

    /**
     * 拼接查询条件，条件值放入args
     *
     * @param param
     * @param args
     * @return where 子句
     */
    private String where(ApplicationParam param, MapSqlParameterSource args) {
        // The always-true 1 = 1 lets every filter be appended with " and ", whether or not another
        // filter came before it.
        StringBuilder sql = new StringBuilder(" where 1 = 1");
        // Map.of iteration order is unspecified, so the conditions can appear in any order, which
        // does not matter because they are all ANDed; the values are boxed primitives and so never
        // null.
        Map<String, Number> filters = Map.of("master_type", param.getMasterType(), "slave_type", param.getSlaveType(),
                "master_id", param.getMasterId(), "slave_id", param.getSlaveId());
        filters.forEach((column, value) -> {
            // Zero means no filter; for example masterId 1 with the other three at 0 adds only "
            // and master_id = :master_id". Each column name doubles as its parameter name.
            if (value.longValue() != 0) {
                sql.append(" and ").append(column).append(" = :").append(column);
                args.addValue(column, value);
            }
        });
        if (param.getSlaveIds() != null) {
            //空列表表示无匹配
            sql.append(param.getSlaveIds().isEmpty() ? " and 1 = 0" : " and slave_id in (:slaveIds)");
            args.addValue("slaveIds", param.getSlaveIds());
        }
        // -1 rather than 0 marks any status, because 0 is the real pending status.
        if (param.getStatus() != -1) {
            sql.append(" and status = :status");
            args.addValue("status", param.getStatus());
        }
        return sql.toString();
    }

    @Override
    public ApplicationDto add(ApplicationAddParam param) {
        KeyHolder keyHolder = new GeneratedKeyHolder();
        // The status and both timestamps come from the statement itself, not from param; the id
        // column name tells the driver which generated key to put in keyHolder.
        jdbcTemplate.update("insert into application (app_id, master_type, slave_type, master_id, slave_id, content, status,"
                + " create_time, update_time) values (:appId, :masterType, :slaveType, :masterId, :slaveId, :content, 0,"
                + " current_timestamp, current_timestamp)", new BeanPropertySqlParameterSource(param), keyHolder, new String[] {"id"});
        // Reading the row back returns the database-filled status and timestamps along with the
        // new id.
        return get(keyHolder.getKey().longValue());
    }

    @Override
    public ApplicationDto get(long id) {
        // singleResult gives null when no row matches and throws if more than one does.
        return DataAccessUtils.singleResult(jdbcTemplate.query("select * from application where id = :id", Map.of("id", id), ROW_MAPPER));
    }

    @Override
    public void update(ApplicationUpdateParam param) {
        // Wrapping the param in a one-element list lets single and batch updates share one
        // statement.
        batchUpdate(List.of(param));
    }

    @Override
    public void batchUpdate(List<ApplicationUpdateParam> params) {
        // createBatch reads id and status from each param's getters; the update counts are
        // discarded, so an unknown id changes nothing and raises no error here.
        jdbcTemplate.batchUpdate("update application set status = :status, update_time = current_timestamp where id = :id",
                SqlParameterSourceUtils.createBatch(params));
    }

    @Override
    public int delete(long id) {
        // Returns 0 when no row has that id.
        return jdbcTemplate.update("delete from application where id = :id", Map.of("id", id));
    }

    @Override
    public List<ApplicationDto> list4grade(List<Long> ids) {
        // Returns early because an in list with no values is invalid SQL.
        if (Util.isEmpty(ids)) {
            return CollectionUtil.list();
        }
        // Rows whose slave_type is not GRADE (2) are left out, as are unknown ids, so the result
        // can be shorter than ids.
        return jdbcTemplate.query("select * from application where id in (:ids) and slave_type = :slaveType",
                Map.of("ids", ids, "slaveType", ApplicationTypeEnum.GRADE.intKey()), ROW_MAPPER);
    }
}
