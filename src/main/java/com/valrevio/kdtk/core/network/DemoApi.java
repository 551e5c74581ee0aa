package com.valrevio.kdtk.core.network;

/**
 * 示例 Api：与 _backbone.network.DemoApi 为同一个类，这里继承它（init 等静态方法经此名调用）。
 */
public final class DemoApi extends com.valrevio.kdtk._backbone.network.DemoApi {
}
