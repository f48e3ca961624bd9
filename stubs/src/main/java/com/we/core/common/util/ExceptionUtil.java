/*
 * Stub: stands in for the platform core library (com.we.core), members this project calls only.
 */
package com.we.core.common.util;

import org.springframework.http.HttpStatus;
import org.springframework.web.bind.annotation.ResponseStatus;

/**
 * 业务异常工具
 */
public class ExceptionUtil {

    /**
     * 业务异常，返回给调用者 400 和异常信息
     */
    @ResponseStatus(HttpStatus.BAD_REQUEST)
    public static class BizException extends RuntimeException {

        public BizException(String message) {
            super(message);
        }
    }

    /**
     * 创建业务异常，由调用者抛出
     *
     * @param message
     * @return
     */
    public static BizException bEx(String message) {
        return new BizException(message);
    }

    /**
     * 值为空时抛出业务异常
     *
     * @param value
     * @param message
     */
    public static void checkEmpty(String value, String message) {
        if (Util.isEmpty(value)) {
            throw bEx(message);
        }
    }

    /**
     * Id小于1时抛出业务异常
     *
     * @param id
     * @param name
     */
    public static void checkId(long id, String name) {
        if (id < 1) {
            throw bEx(name + "Id不正确");
        }
    }
}
