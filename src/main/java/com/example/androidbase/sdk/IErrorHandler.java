/*
 * Pairs an error code with the action to run on a result that carries that code.
 */
package com.example.androidbase.sdk;

/**
 * 业务错误处理: BaseNetCallBack.failure按errorCode找到第一个匹配的处理类执行。
 */
public interface IErrorHandler {

    int getErrorCode();

    void doHandle(RPCResult result);
}
