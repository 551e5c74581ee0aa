/*
 * One search-result tab that reruns its search when it is given a new keyword.
 */
package com.valrevio.kdtk.main.inter;

/**
 * 搜索结果页的一个 tab（题目 / 课程）：换了关键字后按新关键字重新搜索
 */
public interface ISearchResult {

    void setKeyWordAndRefresh(String keyWord);
}
