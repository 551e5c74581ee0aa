package com.valrevio.kdtk.main.model;

import com.valrevio.kdtk.core.model.ApiResponseModel;

/**
 * 题库首页一次合并请求（zip）的结果，和列表一起交给 BankContract.View.updateRecycleView
 */
public class ZipDataResult implements ApiResponseModel {
}
