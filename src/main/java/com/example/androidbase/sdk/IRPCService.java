/*
 * Lets the framework hand each service its RPC engine after creating it.
 */
package com.example.androidbase.sdk;

/**
 * RPC服务: AndroidBase.scanPackage找到实现类, initRPCService创建并设置RPC引擎后放入BeanManager。
 */
public interface IRPCService {

    void setEngine(RPCEngine engine);
}
