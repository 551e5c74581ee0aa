/*
 * Bean mapped to the local table circle through @TableEntity. It carries column-name constants for
 * code that queries the table by name.
 */
package com.valrevio.kdtk.sqlite.entity;

import com.example.androidbase.sqlite.annotation.TableEntity;
import com.example.androidbase.sqlite.entity.ITableEntity;

/**
 * 圈子内容(本地表circle), 经KDTKContentProvider对外提供。
 */
@TableEntity(table = CircleEntity.TABLE)
public class CircleEntity implements ITableEntity {

    public static final String TABLE = "circle";
    public static final String COLUMN_DBID = "dbid";
    public static final String COLUMN_CONTENT = "content";

    /**
     * Boxed, so an object that has not been saved can carry no id.
     */
    private Long dbid;

    private String content;

    public Long getDbid() {
        return dbid;
    }

    public void setDbid(Long dbid) {
        this.dbid = dbid;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
