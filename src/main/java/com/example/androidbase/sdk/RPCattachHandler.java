package com.example.androidbase.sdk;

import com.example.androidbase.net.ParamMap;

/**
 * 请求附加参数处理: RPCEngine发送前最后调用, 可向参数中加入公共参数。
 */
public interface RPCattachHandler {

    void doHandler(String action, ParamMap paramMap);
}
