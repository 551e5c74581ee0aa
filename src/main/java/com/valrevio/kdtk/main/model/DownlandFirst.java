package com.valrevio.kdtk.main.model;

import com.valrevio.kdtk.core.model.AppInnerModel;

/**
 * 正在下载列表的一项（PersonalDownLoadFirstAdapter 点击回调的参数类型；没有成员被用到）
 */
public class DownlandFirst implements AppInnerModel {
}
