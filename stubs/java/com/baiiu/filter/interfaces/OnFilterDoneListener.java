// Stand-in for DropDownMenu (com.baiiu.filter.interfaces.OnFilterDoneListener), not served by Maven
// Central: told which menu finished filtering, the chosen title and a value for a URL.
package com.baiiu.filter.interfaces;

public interface OnFilterDoneListener {
    void onFilterDone(int position, String positionTitle, String urlValue);
}
