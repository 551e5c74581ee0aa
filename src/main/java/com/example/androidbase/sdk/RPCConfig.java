/*
 * Mutable settings for the RPC engine. Setters replace values, except attachParam, which is fixed
 * and only grows through addAttachParam. Getters return the live list and map, not copies.
 */
package com.example.androidbase.sdk;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * RPC引擎配置: 服务器地址、超时、附加参数处理类、错误处理类和每个请求都带的参数。
 */
public class RPCConfig {

    private String host = "";

    /**
     * Has no default: stays 0 unless set, unlike AppConfig's 30000.
     */
    private int netTimeOut;

    private RPCattachHandler attachHandler;

    private List<IErrorHandler> errorHandlers = new ArrayList<IErrorHandler>();

    private final Map<String, String> attachParam = new HashMap<String, String>();

    public String getHost() {
        return host;
    }

    public void setHost(String host) {
        // A null host is stored as empty, so joining host with a path never yields the text null.
        this.host = host == null ? "" : host;
    }

    public int getNetTimeOut() {
        return netTimeOut;
    }

    public void setNetTimeOut(int netTimeOut) {
        this.netTimeOut = netTimeOut;
    }

    public RPCattachHandler getAttachHandler() {
        return attachHandler;
    }

    public void setAttachHandler(RPCattachHandler attachHandler) {
        this.attachHandler = attachHandler;
    }

    public List<IErrorHandler> getErrorHandlers() {
        return errorHandlers;
    }

    public void setErrorHandlers(List<IErrorHandler> errorHandlers) {
        // Stores the given list by reference, so handlers added to it later through another holder
        // also appear here.
        this.errorHandlers = errorHandlers;
    }

    public void addAttachParam(String key, String value) {
        // The same key replaces the earlier value.
        attachParam.put(key, value);
    }

    public Map<String, String> getAttachParam() {
        return attachParam;
    }
}
