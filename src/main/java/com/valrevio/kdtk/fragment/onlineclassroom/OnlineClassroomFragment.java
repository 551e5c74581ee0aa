/*
 * Shows the online classroom page and builds its filter menu as a separate view that the host
 * places in its side drawer. The host sets a FilterDelegate, and setMenuView hands the menu to it.
 * Because the delegate and the menu view can become available in either order, both onCreateView
 * and the host may call setMenuView.
 */
package com.valrevio.kdtk.fragment.onlineclassroom;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valrevio.kdtk.R;
import com.valrevio.kdtk.fragment.BaseFragment;

/**
 * 旧版主页的"在线课堂"页: 筛选菜单放在主页的侧边抽屉里。
 */
public class OnlineClassroomFragment extends BaseFragment {

    private OnlineClassBanner.FilterDelegate delegate;

    private View menuView;

    public void setDelegate(OnlineClassBanner.FilterDelegate delegate) {
        this.delegate = delegate;
    }

    /**
     * 把筛选菜单交给主页的抽屉。
     */
    public void setMenuView() {
        // Does nothing until both the delegate and the menu exist, so an early call has no effect
        // and must be repeated later.
        if (delegate != null && menuView != null) {
            delegate.setMenuView(menuView);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_v1_onlineclass, container, false);
        // Inflated with no parent, so the menu stays detached and can be added to the drawer.
        menuView = inflater.inflate(R.layout.menu_v1_onlineclass_filter, null);
        setMenuView();
        return view;
    }
}
