/*
 * Bean mapped to the local table download. Only the id column has a name constant; desc has none.
 */
package com.valrevio.kdtk.sqlite.entity;

import com.example.androidbase.sqlite.annotation.TableEntity;
import com.example.androidbase.sqlite.entity.ITableEntity;

/**
 * 下载记录(本地表download): id和描述(desc列), 经KDTKContentProvider对外提供。
 */
@TableEntity(table = DownloadEntity.TABLE)
public class DownloadEntity implements ITableEntity {

    public static final String TABLE = "download";
    public static final String COLUMN_ID = "id";

    /**
     * Boxed Long, so it can be null until an id is assigned.
     */
    private Long id;

    private String desc;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }
}
