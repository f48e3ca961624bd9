/*
 * Stub: stands in for the platform core library (com.we.core), members this project calls only.
 */
package com.we.core.db.page;

import java.util.List;

import lombok.Data;

/**
 * 分页：pageNum 从1开始，pageSize 每页条数，total 总数，list 当前页数据
 */
@Data
public class Page<T> {

    private int pageNum = 1;

    private int pageSize = 10;

    private long total;

    private List<T> list;
}
