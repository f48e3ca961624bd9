/*
 * Stub: stands in for the platform core library (com.we.core), members this project calls only.
 */
package com.we.core.common.util;

import java.time.temporal.ChronoUnit;
import java.util.Date;

/**
 * 日期工具
 */
public class DateUtil {

    /**
     * 两个时间相隔的整天数
     *
     * @param start
     * @param end
     * @return
     */
    public static int daysBetween(Date start, Date end) {
        return (int) ChronoUnit.DAYS.between(start.toInstant(), end.toInstant());
    }
}
