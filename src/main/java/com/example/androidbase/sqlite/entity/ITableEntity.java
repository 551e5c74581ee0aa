package com.example.androidbase.sqlite.entity;

import java.io.Serializable;

/**
 * 本地数据表实体: 每个非static、非transient字段对应一列(驼峰名转下划线名, 如paperId -> paper_id);
 * 名为dbid的字段是自增主键。
 */
public interface ITableEntity extends Serializable {
}
