// Stand-in for BaseRecyclerViewAdapterHelper 2.9.x (com.chad.library.adapter.base.entity.SectionEntity),
// not served by Maven Central: a row of a sectioned list, either a section head (header text) or an item (t).
package com.chad.library.adapter.base.entity;

import java.io.Serializable;

public abstract class SectionEntity<T> implements Serializable {
    public boolean isHeader;
    public T t;
    public String header;

    public SectionEntity(boolean isHeader, String header) {
        this.isHeader = isHeader;
        this.header = header;
        this.t = null;
    }

    public SectionEntity(T t) {
        this.isHeader = false;
        this.header = null;
        this.t = t;
    }
}
