/*
 * Turns a raw NetResponse into an RPCResult, using the generic Type when set and otherwise the
 * Class, then routes it. A network error toasts and goes to failure. A success delivers the data
 * through bizSuccess and stores it in the request's cache handler. A business error goes to
 * failure only if treateSessionInvalid allows it and the body is not blank. Before the request,
 * preExecute serves any cached data on the main thread, adds its version as a parameter and says
 * whether the network is still needed. Subclasses override bizSuccess, failure or
 * treateSessionInvalid; otherwise outcomes go to the optional INetDataHandler.
 */
package com.example.androidbase.net;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.cqtouch.tool.StringUtil;
import com.cqtouch.tool.series.SerializableTool;
import com.example.androidbase.sdk.IErrorHandler;
import com.example.androidbase.sdk.RPCResult;
import com.example.androidbase.tool.CustomToast;

import java.lang.reflect.Type;
import java.util.List;

/**
 * net回调
 *
 * @param <T>
 */
public class BaseNetCallBack<T> implements NetCallBack<T> {

    /**
     * Receives outcomes only when set; the Activity constructors leave it null, so those callers
     * rely on overriding bizSuccess and failure.
     */
    private INetDataHandler<T> handler;

    public Activity context;

    /**
     * Used when no Type is given; doCallBack prefers type when both are set.
     */
    private Class<?> tClass;

    /**
     * Generic type, as used for list results; genTFromCache deserializes cached strings with it as
     * a list.
     */
    private Type type;

    private boolean isRunUIThread = true;

    /**
     * Checked in order by failure; only the first entry whose code matches runs.
     */
    private List<IErrorHandler> errorHandlers;

    public BaseNetCallBack() {
    }

    public BaseNetCallBack(Activity context, Class<?> tClass) {
        this.context = context;
        this.tClass = tClass;
    }

    public BaseNetCallBack(Activity context, Class<?> tClass,
                           boolean isRunUIThread) {
        this.context = context;
        this.tClass = tClass;
    }

    public BaseNetCallBack(Activity context, Type type) {
        this.context = context;
        this.type = type;
    }

    public BaseNetCallBack(Activity context, Type type, boolean isRunUIThread) {
        this.context = context;
        this.type = type;
        this.isRunUIThread = isRunUIThread;
    }

    public BaseNetCallBack(INetDataHandler<T> handler, Class<?> tClass) {
        this.handler = handler;
        this.tClass = tClass;
        this.isRunUIThread = false;
    }

    public BaseNetCallBack(INetDataHandler<T> handler, Type type) {
        this.handler = handler;
        this.type = type;
        this.isRunUIThread = false;
    }

    public List<IErrorHandler> getErrorHandlers() {
        return errorHandlers;
    }

    public void setErrorHandlers(List<IErrorHandler> errorHandlers) {
        this.errorHandlers = errorHandlers;
    }

    /**
     * Bound to the main looper, so cached data posted from preExecute reaches bizSuccess on the UI
     * thread, whatever thread calls preExecute.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    @Override
    public void doCallBack(NetResponse<T> response) {

        RPCResult<T> result = null;
        if (null != type) {
            result = new RPCResult<T>(response, type);
        } else {
            result = new RPCResult<T>(response, tClass);
        }

        // http请求失败的回调
        if (result.isNetWorkError()) {
            CustomToast.showToast("网络错误,请稍后重试!");
            failure(result, response);
        } else {
            if (result.isSuccess()) {

                // When the result reports the cache as new, nothing is delivered or stored here;
                // only what preExecute delivered from the cache stands.
                if (!result.isCacheIsNew()) {
                    // 先进行业务处理
                    bizSuccessProcess(result, response);
                    // 如果有缓存处理策略，则更新缓存
                    NetRequest<T> request = result.getNetResponse().getRequest();
                    // The key is regenerated from the same request, so it matches the one
                    // preExecute looked up.
                    IHttpCacheHandler handler = result.getNetResponse()
                            .getRequest().getCacheHander();
                    if (null != handler) {
                        String key = handler.generateCacheKey(request);
                        handler.putCache(key, result.getData());
                    }
                }
            } else {
                // A false return stops failure handling for this business error.
                boolean treateSessionInvalid = treateSessionInvalid(result,
                        response);
                if (treateSessionInvalid) {
                    // 如果响应内容为空，则是后台没有响应,不执行错误处理逻辑
                    if (StringUtil.isNotBlank(response.getResponseBody())) {
                        failure(result, response);
                    }
                }
            }
        }
    }

    /**
     * 返回值标识是否继续后续处理
     */
    public boolean treateSessionInvalid(RPCResult<T> result,
                                        NetResponse<T> response) {

        // Default lets failure handling continue; subclasses return false to suppress it.
        return true;
    }

    @Override
    public boolean preExecute(NetRequest<T> request) {
        boolean needNetWork = true;
        // 处理获取缓存
        IHttpCacheHandler cacheHandler = request.getCacheHander();
        if (cacheHandler != null) {
            final T t = genTFromCache(cacheHandler, request);
            // 从缓存中读取成功
            if (t != null) {
                // Posted rather than called, so bizSuccess runs later on the main thread, after
                // preExecute has returned.
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        bizSuccess(t);
                    }
                });
                // Adds the cached data's version to the request as parameter _ldv.
                String version = cacheHandler.getCacheDataVersion(t);
                request.addParam("_ldv", version);
                // 判断是否 需要网络请求
                if (cacheHandler.getCacheInvalidTime() != null) {
                    needNetWork = false;
                }
            }
        }
        return needNetWork;
    }

    /**
     * A String entry is deserialized with tClass, or with type as a list if tClass is null. Any
     * other object is cast unchecked. Returns null on a cache miss, or for a String when neither
     * is set.
     */
    private T genTFromCache(IHttpCacheHandler cacheHandler,
                            NetRequest<T> request) {
        T t = null;
        Object o = cacheHandler.getCacheData(cacheHandler
                .generateCacheKey(request));
        if (o != null) {
            if (o instanceof String) {
                if (tClass != null) {
                    t = SerializableTool.deserialize(o.toString(), tClass);
                } else if (type != null) {
                    t = SerializableTool.deserializeList(o.toString(), type);
                }
            } else {
                t = (T) o;
            }
        }
        return t;
    }

    public Class<?> getDataClass() {
        return tClass;
    }

    public Type getDataType() {
        return type;
    }

    public void bizSuccess(T t) {

        if (handler != null) {
            handler.bizSuccess(t);
        }
    }

    public void bizSuccessProcess(RPCResult<T> result,
                                  final NetResponse<T> response) {
        if (result.isSuccess()) {
            bizSuccess(result.getData());
        }
    }

    /**
     * Copies the result message into the response and informs the handler. Then, for a nonzero
     * error code, runs only the first error handler whose code matches and returns; code 0 skips
     * them all.
     */
    public void failure(RPCResult<T> result, NetResponse<T> response) {

        response.setMsg(result.getMsg());
        if (handler != null) {
            handler.bizFail(result, response);
        }

        if (result.getErrorCode() != 0 && errorHandlers != null
                && errorHandlers.size() > 0) {
            for (IErrorHandler handler : errorHandlers) {
                if (handler.getErrorCode() == result.getErrorCode()) {

                    handler.doHandle(result);
                    return;
                }
            }
        }
    }
}
