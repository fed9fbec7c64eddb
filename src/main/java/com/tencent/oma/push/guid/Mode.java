/*
 * Plain enum with no fields or methods; its meaning lives in the code that branches on it.
 */
package com.tencent.oma.push.guid;

/**
 * 运行模式: PASSIVE 由主业务注册guid, POSITIVE 由SDK自己读取或申请guid
 */
public enum Mode {
    PASSIVE,
    POSITIVE
}
