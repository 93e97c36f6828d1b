/*
 * Two task kinds, UPDATE and ADD, with no fields or behavior.
 */
package com.dravemex.utils;

public enum TaskTypeEnum {
    UPDATE,
    ADD
}
