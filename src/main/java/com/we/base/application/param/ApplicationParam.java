/*
 * Filter for application queries, bound from GET /list parameters or built directly by callers.
 */
package com.we.base.application.param;

import java.util.List;

import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 申请查询参数：类型或Id为0表示不过滤，status为-1表示任意状态，
 * slaveIds为null表示不过滤，空列表表示无匹配
 */
@Data
@NoArgsConstructor
public class ApplicationParam {

    private int masterType;

    private int slaveType;

    private long masterId;

    private long slaveId;

    private List<Long> slaveIds;

    /**
     * This initializer also runs under the Lombok no-arg constructor used for request binding, so
     * an omitted status means any status.
     */
    private int status = -1;

    /**
     * slaveIds is not set here and stays null, so no slave_id in filter is applied.
     */
    public ApplicationParam(int masterType, int slaveType, long masterId, long slaveId, int status) {
        this.masterType = masterType;
        this.slaveType = slaveType;
        this.masterId = masterId;
        this.slaveId = slaveId;
        this.status = status;
    }
}
