package com.valrevio.kdtk.main.model;

import com.valrevio.kdtk.core.model.ApiResponseModel;

/**
 * 旧版错题页的错题目录节点（章、节）。只出现在 WrongQuestionContract.View.updateExpandable 的参数里，
 * 没有调用方读它的字段。
 */
public class ErrorChildren implements ApiResponseModel {
}
