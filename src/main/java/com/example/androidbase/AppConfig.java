/*
 * Holds the framework's settings as plain fields with setters and getters, plus four lists of
 * classes and one list of error handlers that grow through add methods. Each of the four class add
 * methods skips a class already in its list. Registering the same class twice therefore keeps one
 * entry, in its first position. Getters return the list fields themselves, not copies, so a caller
 * that changes a returned list changes this config. isDebugVersion is the only method that derives
 * a value, comparing the two signature hashes set through their setters.
 */
package com.example.androidbase;

import android.content.Context;

import com.example.androidbase.net.IHttpCacheHandler;
import com.example.androidbase.sdk.IErrorHandler;
import com.example.androidbase.sdk.IRPCService;
import com.example.androidbase.sdk.RPCattachHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * 框架配置: 由AndroidBase.initAppConfig从AndroidManifest的meta-data填充, 并记录扫描到的
 * 数据表实体、RPC服务、缓存处理类和单例Bean。
 */
public class AppConfig {

    /**
     * Null until setContext is called; nothing here fills it in.
     */
    private Context context;

    /** 服务器地址(meta-data _base_host) */
    private String host = "";

    /** 网络超时(毫秒) */
    private int netTimeOut = 30 * 1000;

    private String sqliteDbName = "androidbase.db";

    private int sqliteVersion = 1;

    private String svnVersion = "1";

    private boolean hasUser = false;

    private String scanPackage = "";

    private int logLevel = 0;

    private String channel = "";

    private String appName = "";

    private int appVersion;

    /** 当前安装包签名的hashCode */
    private int signHeyHash;

    /** 调试签名的hashCode(meta-data _base_debugKeySignHash), 0表示未配置 */
    private int debugSignHeyHash;

    private String signKeyMd5;

    private RPCattachHandler attachHandler;

    /**
     * Unlike the class lists below, addNetErrorHandler appends without a duplicate check, so the
     * same handler added twice is stored twice.
     */
    private List<IErrorHandler> errorHandlers = new ArrayList<IErrorHandler>();

    /**
     * Keeps the order of first registration; addTableEntity ignores a class that is already
     * present.
     */
    private List<Class> tableEntitys = new ArrayList<Class>();

    private List<Class<? extends IRPCService>> rpcServices = new ArrayList<Class<? extends IRPCService>>();

    private List<Class<? extends IHttpCacheHandler>> httpCacheHandlers = new ArrayList<Class<? extends IHttpCacheHandler>>();

    private List<Class> singleBeans = new ArrayList<Class>();

    /**
     * 是否为调试版本: 安装包用调试签名(meta-data _base_debugKeySignHash)签出时为true。
     */
    public boolean isDebugVersion() {
        // The debug hash must be nonzero and equal to the install hash. If both are 0, the result
        // is false, so an unset debug hash never counts as a match.
        return debugSignHeyHash != 0 && debugSignHeyHash == signHeyHash;
    }

    /**
     * Returns this, so calls can be chained, e.g.
     * config.addNetErrorHandler(a).setAttachHandler(h).
     */
    public AppConfig addNetErrorHandler(IErrorHandler handler) {
        errorHandlers.add(handler);
        return this;
    }

    public List<IErrorHandler> getErrorHandlers() {
        return errorHandlers;
    }

    public AppConfig setAttachHandler(RPCattachHandler attachHandler) {
        this.attachHandler = attachHandler;
        return this;
    }

    public RPCattachHandler getAttachHandler() {
        return attachHandler;
    }

    /**
     * contains compares with equals, which for Class objects is identity. Only a second
     * registration of the same class is skipped.
     */
    public void addTableEntity(Class clazz) {
        if (!tableEntitys.contains(clazz)) {
            tableEntitys.add(clazz);
        }
    }

    public List<Class> getTableEntitys() {
        return tableEntitys;
    }

    public void addRpcService(Class<? extends IRPCService> clazz) {
        if (!rpcServices.contains(clazz)) {
            rpcServices.add(clazz);
        }
    }

    public List<Class<? extends IRPCService>> getRpcServices() {
        return rpcServices;
    }

    public void addHttpCacheHandler(Class<? extends IHttpCacheHandler> clazz) {
        if (!httpCacheHandlers.contains(clazz)) {
            httpCacheHandlers.add(clazz);
        }
    }

    public List<Class<? extends IHttpCacheHandler>> getHttpCacheHandlers() {
        return httpCacheHandlers;
    }

    public void addSingleBean(Class clazz) {
        if (!singleBeans.contains(clazz)) {
            singleBeans.add(clazz);
        }
    }

    public List<Class> getSingleBeans() {
        return singleBeans;
    }

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public String getHost() {
        return host;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public int getNetTimeOut() {
        return netTimeOut;
    }

    public void setNetTimeOut(int netTimeOut) {
        this.netTimeOut = netTimeOut;
    }

    public String getSqliteDbName() {
        return sqliteDbName;
    }

    public void setSqliteDbName(String sqliteDbName) {
        this.sqliteDbName = sqliteDbName;
    }

    public int getSqliteVersion() {
        return sqliteVersion;
    }

    public void setSqliteVersion(int sqliteVersion) {
        this.sqliteVersion = sqliteVersion;
    }

    public String getSvnVersion() {
        return svnVersion;
    }

    public void setSvnVersion(String svnVersion) {
        this.svnVersion = svnVersion;
    }

    public boolean isHasUser() {
        return hasUser;
    }

    public void setHasUser(boolean hasUser) {
        this.hasUser = hasUser;
    }

    public String getScanPackage() {
        return scanPackage;
    }

    public void setScanPackage(String scanPackage) {
        this.scanPackage = scanPackage;
    }

    public int getLogLevel() {
        return logLevel;
    }

    public void setLogLevel(int logLevel) {
        this.logLevel = logLevel;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public int getAppVersion() {
        return appVersion;
    }

    public void setAppversion(int appVersion) {
        this.appVersion = appVersion;
    }

    public void setSignHeyHash(int signHeyHash) {
        this.signHeyHash = signHeyHash;
    }

    public void setDebugSignHeyHash(int debugSignHeyHash) {
        this.debugSignHeyHash = debugSignHeyHash;
    }

    public void setSignKeyMd5(String signKeyMd5) {
        this.signKeyMd5 = signKeyMd5;
    }
}
