package com.valrevio.kdtk.main.model;

/**
 * model 错题本收藏 添加删除
 */

public class CollectQuestionAddOrDelete {
}
