/*
 * A college option that the indexable list groups by the pinyin of its name.
 */
package com.valrevio.kdtk.main.model;

import me.yokeyword.indexablerv.IndexableEntity;

/**
 * 接口返回的数据模型：报考院校（代码、名称），按名称拼音分组索引
 */
public class ApplyCollege extends ApplyTarget implements IndexableEntity {

    /**
     * Keeps the pinyin that the index library hands back. transient keeps it out of both Gson
     * output and Java serialization.
     */
    private transient String pinyin;

    @Override
    public String getFieldIndexBy() {
        return getName();
    }

    /**
     * Ignores the given field, because the index is always taken from the inherited name.
     */
    @Override
    public void setFieldIndexBy(String indexField) {
    }

    @Override
    public void setFieldPinyinIndexBy(String pinyin) {
        this.pinyin = pinyin;
    }
}
