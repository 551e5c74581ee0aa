/*
 * Provides one knowledge-point page per StudyPoint in a state-saving pager, caching each page in a
 * caller-supplied array by position. Each page gets its position, the list size, the channel id,
 * the position-and-size text and its StudyPoint as arguments, and has the star-refresh callback
 * attached directly. setItemFragmentLists, setChannelId and setPostionAndSize must be called
 * before the pages are requested, since their values are copied in only when a page is first
 * built.
 */
package com.valrevio.kdtk.main.body.adapter.fragmentadapter;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

import com.valrevio.kdtk.main.body.question.fragment.KnowledgePointFragment;
import com.valrevio.kdtk.main.model.StudyPoint;

import java.util.List;

public class KnowledgePointAdapter extends FragmentStatePagerAdapter {
    private List<StudyPoint> studyPoints;
    /**
     * Indexed by position without a null or length check, so it must hold at least as many slots
     * as there are study points.
     */
    private KnowledgePointFragment[] itemFragmentLists;
    private String postionAndSize;
    private int channelId;
    private KnowledgePointFragment.RefreshStar refreshListener;
    private Activity activity;

    public KnowledgePointAdapter(FragmentManager fm, List<StudyPoint> studyPoint) {
        super(fm);
        this.studyPoints = studyPoint;
    }

    public void setRefreshListener(KnowledgePointFragment.RefreshStar refreshListener) {
        this.refreshListener = refreshListener;
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment = null;
        // Positions past the end of the list return null; otherwise a cached page is returned, and
        // one is built only when its slot is empty.
        if (position < studyPoints.size()) {
            if (itemFragmentLists[position] == null) {
                fragment = new KnowledgePointFragment();
                Bundle bundle = new Bundle();
                bundle.putInt("position", position);
                // The size is captured when the page is built, so a cached page keeps the old
                // count if the list later grows or shrinks.
                bundle.putInt("size", studyPoints.size());
                bundle.putInt("pid", channelId);
                bundle.putString("postionAndSize", postionAndSize);
                bundle.putParcelable("studyPoint",studyPoints.get(position));
                fragment.setArguments(bundle);
                ((KnowledgePointFragment) fragment).setRefreshStar(refreshListener);
                itemFragmentLists[position] = (KnowledgePointFragment) fragment;
            }
            fragment = itemFragmentLists[position];
        }
        return fragment;
    }

    @Override
    public int getCount() {
        return studyPoints.size();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        super.destroyItem(container, position, object);
    }

    public void setItemFragmentLists(KnowledgePointFragment[] itemFragmentLists) {
        this.itemFragmentLists = itemFragmentLists;
    }

    public void setPostionAndSize(String postionAndSize) {
        this.postionAndSize = postionAndSize;
    }

    public void setChannelId(int channelId) {
        this.channelId = channelId;
    }
}
