package com.valrevio.kdtk.main.model;

import com.valrevio.kdtk.core.model.ApiResponseModel;

/**
 * 旧版错题页的"我的错题"列表。只出现在 WrongQuestionContract.View.updateMyWrongList 的参数里，
 * 没有调用方读它的字段。
 */
public class WrongQuestion implements ApiResponseModel {
}
