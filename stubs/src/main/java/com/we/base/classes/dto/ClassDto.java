/*
 * Stub: stands in for the platform base library (com.we.base common, message, user and class types), members this project calls only.
 */
package com.we.base.classes.dto;

import lombok.Data;

/**
 * 班级
 */
@Data
public class ClassDto {

    private long id;

    private String name;
}
