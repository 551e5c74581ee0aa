// Stand-in for DropDownMenu (com.baiiu.filter.interfaces.OnFilterItemClickListener), not served by Maven
// Central: told which item of a filter list was clicked.
package com.baiiu.filter.interfaces;

public interface OnFilterItemClickListener<T> {
    void onItemClick(T item);
}
