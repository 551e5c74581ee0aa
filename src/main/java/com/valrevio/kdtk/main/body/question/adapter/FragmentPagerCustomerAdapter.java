/*
 * Pager adapter that asks getItem for the fragment each time a page is created, and removes
 * fragments that leave the pager instead of detaching them. instantiateItem queues adds and
 * attaches in one transaction that finishUpdate commits, while destroyItem commits each removal at
 * once. setPrimaryItem moves the menu and user-visible flags to the page in front.
 */
package com.valrevio.kdtk.main.body.question.adapter;

import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

/**
 * 页面 Fragment 由子类自己缓存的 FragmentPagerAdapter：每次都向 getItem 要本页的 Fragment，
 * 数据变化（notifyDataSetChanged）后所有页都重新取，换掉的 Fragment 从 FragmentManager 中移除。
 */
public abstract class FragmentPagerCustomerAdapter extends PagerAdapter {

    private final FragmentManager mFragmentManager;
    private FragmentTransaction mCurTransaction = null;
    private Fragment mCurrentPrimaryItem = null;

    public FragmentPagerCustomerAdapter(FragmentManager fm) {
        mFragmentManager = fm;
    }

    public abstract Fragment getItem(int position);

    @Override
    public void startUpdate(ViewGroup container) {
        if (container.getId() == View.NO_ID) {
            // instantiateItem adds fragments into container.getId(), so a container without an id
            // cannot host them.
            throw new IllegalStateException("ViewPager with adapter " + this + " requires a view id");
        }
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        if (mCurTransaction == null) {
            mCurTransaction = mFragmentManager.beginTransaction();
        }
        Fragment fragment = getItem(position);
        // A detached fragment is attached again, a new one is added, and one already added is left
        // as it is.
        if (fragment.isDetached()) {
            mCurTransaction.attach(fragment);
        } else if (!fragment.isAdded()) {
            // The tag includes the fragment's identity hash, so two fragment objects for the same
            // position get different tags.
            mCurTransaction.add(container.getId(), fragment, "android:switcher:" + container.getId() + ":" + position
                    + ":" + System.identityHashCode(fragment));
        }
        if (fragment != mCurrentPrimaryItem) {
            // Pages other than the current one start hidden from the menu and marked as not
            // visible to the user.
            fragment.setMenuVisibility(false);
            fragment.setUserVisibleHint(false);
        }
        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // 立即移除：同一次刷新中这一页若又取到同一个 Fragment，会重新加入
        mFragmentManager.beginTransaction().remove((Fragment) object).commitNowAllowingStateLoss();
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        Fragment fragment = (Fragment) object;
        if (fragment != mCurrentPrimaryItem) {
            if (mCurrentPrimaryItem != null) {
                mCurrentPrimaryItem.setMenuVisibility(false);
                mCurrentPrimaryItem.setUserVisibleHint(false);
            }
            if (fragment != null) {
                fragment.setMenuVisibility(true);
                fragment.setUserVisibleHint(true);
            }
            mCurrentPrimaryItem = fragment;
        }
    }

    @Override
    public void finishUpdate(ViewGroup container) {
        if (mCurTransaction != null) {
            // Running the transaction synchronously gives fragments their views before
            // isViewFromObject compares them.
            mCurTransaction.commitNowAllowingStateLoss();
            mCurTransaction = null;
        }
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return ((Fragment) object).getView() == view;
    }

    /**
     * 数据变化后每一页都重新向 getItem 要
     */
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    @Override
    public Parcelable saveState() {
        // No state is saved, so after a restore the pager rebuilds its pages through getItem.
        return null;
    }
}
