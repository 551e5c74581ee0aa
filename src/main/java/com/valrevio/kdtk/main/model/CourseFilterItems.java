/*
 * Holds three sets of filter choices: subjects with images, sort orders and sources. It can
 * flatten their display names into three parallel string lists.
 */
package com.valrevio.kdtk.main.model;

import com.valrevio.kdtk.core.model.AppInnerModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 内容：可选过滤器项
 */
public final class CourseFilterItems implements AppInnerModel {

    private List<ImgDictItem> subjects;
    private List<DictItem> orders;
    private List<DictItem> sources;

    public List<ImgDictItem> getSubjects() {
        return subjects;
    }

    public void setSubjects(List<ImgDictItem> subjects) {
        this.subjects = subjects;
    }

    public List<DictItem> getOrders() {
        return orders;
    }

    public void setOrders(List<DictItem> orders) {
        this.orders = orders;
    }

    public List<DictItem> getSources() {
        return sources;
    }

    public void setSources(List<DictItem> sources) {
        this.sources = sources;
    }

    /**
     * Result positions are fixed: index 0 holds subject names, 1 holds order names and 2 holds
     * source names, each in list order. For example, subjects [A, B], orders [X] and sources []
     * give [[A, B], [X], []]. All three lists must be set and non-null first, because iterating a
     * null list throws NullPointerException.
     */
    public List<List<String>> asStringLists(){
        List<List<String>> strs = new ArrayList<List<String>>();
        strs.add(new ArrayList<String>());
        for (ImgDictItem i:subjects) strs.get(0).add(i.getName());
        strs.add(new ArrayList<String>());
        for (DictItem i:orders) strs.get(1).add(i.getName());
        strs.add(new ArrayList<String>());
        for (DictItem i:sources) strs.get(2).add(i.getName());

        return strs;
    }
}
