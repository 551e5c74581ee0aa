/*
 * onCreate sets the layout, calls setupTitle and then initTabs, and builds a FragmentPagerAdapter
 * sized by tabs that is linked to the TabLayout. initTabs must call setTabs, or tabs stays null
 * and onCreate throws at the array allocation. Fragments are cached in a local array, so
 * createFragment runs at most once per position in an activity instance. After recreation the
 * cache holds the fragments the manager restored.
 */
package com.valrevio.kdtk.activity.list;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;

import com.valrevio.kdtk.BaseActivity4;
import com.valrevio.kdtk.R;

/**
 * 旧版分标签的页面: 标题栏、标签和分页。子类在initTabs里用setTabs给出各标签的标题和类型,
 * 在createFragment里建每页; 每页只建一次, pagerAdapter.getItem取到的就是显示着的那页。
 */
public abstract class BaseTabActivity extends BaseActivity4 {

    protected Tab[] tabs;
    protected ViewPager viewPager;
    protected FragmentPagerAdapter pagerAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base_tab);
        setupTitle();
        initTabs();
        // Index-aligned with tabs; it holds the fragment actually shown at each position.
        final Fragment[] pages = new Fragment[tabs.length];
        pagerAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // getItem runs only when the fragment manager has no fragment for this position,
                // and the cached page is returned if one exists.
                if (pages[position] == null) {
                    pages[position] = createFragment(position);
                }
                return pages[position];
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // After recreation, FragmentPagerAdapter reattaches the fragment the manager
                // restored and skips getItem; recording it here keeps pages pointing at the
                // displayed instance.
                Fragment fragment = (Fragment) super.instantiateItem(container, position);
                pages[position] = fragment;
                return fragment;
            }

            @Override
            public int getCount() {
                return tabs.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                // The tab label comes from the Tab's title; getType is not read anywhere in this
                // class.
                return tabs[position].getTitle();
            }
        };
        viewPager = (ViewPager) findViewById(R.id.view_pager);
        viewPager.setAdapter(pagerAdapter);
        ((TabLayout) findViewById(R.id.tab_layout)).setupWithViewPager(viewPager);
    }

    protected abstract Fragment createFragment(int position);

    protected abstract void initTabs();

    /**
     * 标题栏; 子类在这里设标题。
     */
    protected void setupTitle() {
    }

    /**
     * 标签: 标题与类型按下标一一对应。
     */
    protected void setTabs(String[] titles, int[] types) {
        // types must be at least as long as titles, or the loop throws
        // ArrayIndexOutOfBoundsException; any extra types are ignored.
        tabs = new Tab[titles.length];
        for (int i = 0; i < titles.length; i++) {
            tabs[i] = new Tab(titles[i], types[i]);
        }
    }

    public static class Tab {
        private final String title;
        private final int type;

        public Tab(String title, int type) {
            this.title = title;
            this.type = type;
        }

        public String getTitle() {
            return title;
        }

        public int getType() {
            return type;
        }
    }
}
