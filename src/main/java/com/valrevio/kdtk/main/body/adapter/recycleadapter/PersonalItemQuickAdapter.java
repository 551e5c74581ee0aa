package com.valrevio.kdtk.main.body.adapter.recycleadapter;

/**
 * “我的”页面多类型列表的适配器类型。fragment/PersonalFragment 只声明了这个类型的字段（multipleItemAdapter），
 * 从未创建或调用它，列表实际由 CommonAdapter 显示，所以这里没有任何成员。
 */
public class PersonalItemQuickAdapter {
}
