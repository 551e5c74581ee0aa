package com.valrevio.kdtk.fragment.onlineclassroom;

import android.support.v4.view.PagerAdapter;
import android.view.View;

/**
 * 旧版"在线课堂"页的横幅与筛选菜单的接口。
 */
public class OnlineClassBanner {

    /**
     * 筛选菜单(主页的侧边抽屉)。
     */
    public interface FilterDelegate {
        /** 打开或关闭筛选菜单 */
        void onFilterClick(boolean isAnim);

        /** 设置筛选菜单的内容 */
        void setMenuView(View view);
    }

    /**
     * 横幅的页面适配器。
     */
    public abstract static class BannerAdapter extends PagerAdapter {
    }
}
