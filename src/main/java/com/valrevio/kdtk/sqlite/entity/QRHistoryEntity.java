/*
 * Bean mapped to the local table qr_history, with column-name constants for queries by name.
 */
package com.valrevio.kdtk.sqlite.entity;

import com.example.androidbase.sqlite.annotation.TableEntity;
import com.example.androidbase.sqlite.entity.ITableEntity;

/**
 * 扫码历史(本地表qr_history): 二维码id和附加信息, 经KDTKContentProvider对外提供。
 */
@TableEntity(table = QRHistoryEntity.TABLE)
public class QRHistoryEntity implements ITableEntity {

    public static final String TABLE = "qr_history";
    public static final String COLUMN_QRID = "qrid";
    public static final String COLUMN_EXT = "ext";

    /**
     * Boxed, so it reads null until set.
     */
    private Long qrid;

    /**
     * Stored as free text. This class does not parse it.
     */
    private String ext;

    public Long getQrid() {
        return qrid;
    }

    public void setQrid(Long qrid) {
        this.qrid = qrid;
    }

    public String getExt() {
        return ext;
    }

    public void setExt(String ext) {
        this.ext = ext;
    }
}
