/*
 * Interprets a NetResponse as the server's JSON envelope: "success", "msg", "data", "cacheIsNew"
 * and "errorCode". setNetResponse does the decoding, once, when a response is attached. It
 * deserializes "data" into a list when a Type was given, otherwise into dataClass. It does this
 * only when the call succeeded and the cached copy is not marked current. getMsg, getErrorCode and
 * isSystemLevelError then read the same envelope, or answer for a network error.
 */
package com.example.androidbase.sdk;

import com.cqtouch.tool.StringUtil;
import com.cqtouch.tool.series.SerializableTool;
import com.example.androidbase.application.CrashHandler;
import com.example.androidbase.net.NetResponse;
import com.example.androidbase.tool.Logger;

import java.lang.reflect.Type;

public class RPCResult<T> {
	
	private boolean isNetWorkError;

	private NetResponse<T> netResponse;
	
	private Class<?> dataClass;
	
	private Type type;

	/**
	 * Copied from the response only when "success" is true and the key exists; while true, "data"
	 * is not parsed.
	 */
	private boolean cacheIsNew;
	
	private String targetData;
	
	private T data;
	
	/**
	 * Null until getErrorCode first runs, after which the computed code is reused.
	 */
	private Integer errorCode;

	public RPCResult() {
	}
	
	public RPCResult(NetResponse<T> netResponse, Class<?> dataClass) {
		this.dataClass = dataClass;
		// dataClass is set before setNetResponse so deserialization can use it.
		setNetResponse(netResponse);
	}
	
	public RPCResult(NetResponse<T> netResponse, Type type) {
		this.type = type;
		setNetResponse(netResponse);
	}

	public boolean isNetWorkError() {
		return isNetWorkError;
	}

	public void setNetWorkError(boolean isNetWorkError) {
		this.isNetWorkError = isNetWorkError;
	}

	public NetResponse<T> getNetResponse() {
		return netResponse;
	}

	public void setNetResponse(NetResponse<T> netResponse) {
		// A null argument is ignored and leaves the previous state in place.
		if(netResponse != null){
			this.netResponse = netResponse;
			if(netResponse.isRequestSuccess()){
				this.isNetWorkError = false;
				// Only a body starting with "{" is decoded; anything else marks the envelope
				// failed and uploads a log.
				if(!StringUtil.isBlank(netResponse.getResponseBody()) && netResponse.getResponseBody().startsWith("{")) {
					// targetData first holds the raw "data" text and is replaced below by
					// data.toString() when deserialization yields an object.
					this.targetData =netResponse.getResponseObject().getString("data");
					
					if(isSuccess()){
						if(netResponse.getResponseObject().containsKey("cacheIsNew")){
							this.cacheIsNew = (Boolean) netResponse.getResponseObject().get("cacheIsNew");
						}
						//缓存不是最新,解析返回的数据
						if(!cacheIsNew && netResponse.getResponseObject().containsKey("data")){
							if(this.type != null) {
								this.data = (T)SerializableTool.deserializeList(targetData, type);
							} else {
								try {
									this.data = (T)SerializableTool.deserialize(targetData, dataClass);
								} catch (Throwable e) {
									Logger.e(getClass().getSimpleName(), StringUtil.exceptionToString(e));
									// A failed deserialization rewrites the envelope, so isSuccess
									// turns false and getMsg returns the retry message.
									netResponse.getResponseObject().put("success", false);
									netResponse.getResponseObject().put("msg", "发生错误,请重试!");
								}
							}
							if(data != null){
								this.targetData = data.toString();
							}
						}
					}
				}else{
					netResponse.getResponseObject().put("success", false);
					netResponse.getResponseObject().put("msg", "发生错误,请重试!");
					try {
						// The log upload's own failures are swallowed so they cannot escape
						// setNetResponse.
						CrashHandler.getInstance().upLogToServer("发生错误,请重试,responseBody:"+netResponse.getResponseBody()+",request:"+netResponse.getRequest().getParamStr()
							+",action:"+netResponse.getRequest().getAction());
					} catch (Throwable e) {
					}
				}
			}else{
				// A failed transport sets this flag, so getMsg returns the network message and
				// getErrorCode returns 9.
				this.isNetWorkError = true;
			}
		}
	}

	public boolean isSuccess(){
		// True only when the "success" key exists and holds true; a missing object or key gives
		// false.
		return netResponse.getResponseObject() != null  ? (netResponse.getResponseObject().containsKey("success") && (Boolean)netResponse.getResponseObject().get("success")) : false;
	}
	
	public String getMsg(){
		if(isNetWorkError){
			return "网络超时,请确认是否连接到网络!";
		}else{
			return netResponse.getResponseObject() != null && netResponse.getResponseObject().containsKey("msg") ? (String)netResponse.getResponseObject().get("msg") : "未知错误,请稍后重试!";
		}
	}
	
	public T getData() {
		return this.data;
	}
	
	public void setData(T data) {
		this.data = data;
	}

	public boolean isCacheIsNew() {
		return cacheIsNew;
	}

	public void setCacheIsNew(boolean cacheIsNew) {
		this.cacheIsNew = cacheIsNew;
	}
	
	public String getTargetData() {
		return targetData;
	}
	
	public void setTargetData(String targetData) {
		this.targetData = targetData;
	}
	
	/**
	 * Computed once, then cached. A network error gives 9; otherwise the result is the envelope's
	 * "errorCode", or 0 when the key is absent.
	 */
	public int getErrorCode(){
		if(errorCode != null){
			return errorCode;
		}
		if(isNetWorkError){
			// 网络错误码
			errorCode = 9;
		}else{
			if(netResponse.getResponseObject() != null && netResponse.getResponseObject().containsKey("errorCode")){
				errorCode = (Integer)netResponse.getResponseObject().get("errorCode");
			}else{
				errorCode = 0;
			}
		}
		return errorCode;
	}
	
	/**
	 * A network error gives code 9, so this is true unless isSuccess reports success. A failed
	 * envelope without errorCode gives 0 and so is false.
	 */
	public boolean isSystemLevelError(){
		return !isSuccess() && (getErrorCode() > 0);
	}
}
