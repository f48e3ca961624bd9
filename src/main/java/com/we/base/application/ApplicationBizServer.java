/*
 * Starts the Spring Boot application; scanning from com.we picks up the controllers and services
 * in both com.we.base.application and com.we.base.appliction.
 */
package com.we.base.application;

import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;

/**
 * 申请服务启动类
 */
@SpringBootApplication(scanBasePackages = "com.we")
public class ApplicationBizServer {

    /**
     * 启动
     *
     * @param args
     */
    public static void main(String[] args) {
        SpringApplication.run(ApplicationBizServer.class, args);
    }
}
