/*
 * Search history adapter whose item list is one instance, held both by the superclass and by this
 * field.
 */
package com.valrevio.kdtk.main.body.course.search;

import com.valrevio.kdtk.main.body.adapter.recycleadapter.HistorySearchAdapter;
import com.valrevio.kdtk.main.model.Keyword;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索历史列表（即 HistorySearchAdapter），列表由适配器自己持有，调用方经 getItems() 改它
 */
public class HistoryKeywordAdapter extends HistorySearchAdapter {

    private final List<Keyword> items;

    public HistoryKeywordAdapter() {
        this(new ArrayList<Keyword>());
    }

    /**
     * Java cannot name a local before super(), so the public constructor creates the list and this
     * constructor hands that same instance to super and to the field.
     */
    private HistoryKeywordAdapter(List<Keyword> items) {
        super(items);
        this.items = items;
    }

    public List<Keyword> getItems() {
        return items;
    }
}
