/*
 * Supplies the exam pager with one question page per ExamItem, building each page once and caching
 * it in an array indexed by position. getItem picks the page type from the item: an id starting
 * with "-" gets a part page, answer type "8" gets a material page (audio when material type is
 * "1", text otherwise), and every other item gets the plain question page. The settings and
 * listeners stored by the setters are copied onto each page when it is created. The cache array
 * must be supplied through initFragmentsArray or setFragmentLists before the pager first asks for
 * a page.
 */
package com.valrevio.kdtk.main.body.adapter.fragmentadapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.valrevio.kdtk.main.body.question.adapter.FragmentPagerCustomerAdapter;
import com.valrevio.kdtk.main.body.question.fragment.MaterialAudioQuestionFragment;
import com.valrevio.kdtk.main.body.question.fragment.MaterialTextQuestionFragment;
import com.valrevio.kdtk.main.body.question.fragment.QuestionItemFragment1;
import com.valrevio.kdtk.main.body.question.fragment.QuestionItemPartFragment;
import com.valrevio.kdtk.main.body.question.inter.MoKaoFinishListener;
import com.valrevio.kdtk.main.body.question.inter.RefreshListener;
import com.valrevio.kdtk.main.body.question.paid.PayDialog;
import com.valrevio.kdtk.main.inter.OnQuestionAnswerFragment;
import com.valrevio.kdtk.main.model.ExamItem;

import java.util.List;

public class ExamQuestionAdapter extends FragmentPagerCustomerAdapter {
    private RefreshListener refreshListener;
    private PayDialog.PaySuccessListener listener;
    private MoKaoFinishListener moKaoFinishListener;
    private List<ExamItem> mExamItemLists;
    /**
     * Cache of created pages by pager position; getItem indexes it directly, so it must be
     * non-null and at least as long as the item list, or getItem throws.
     */
    private OnQuestionAnswerFragment[] questionItemFragmentLists;
    private int excerType = 8;
    private boolean isJieXi = false;
    private String errorOrAll = "-1";

    /**
     * Only the list reference is kept, so getCount follows later size changes made by whoever owns
     * the list.
     */
    public ExamQuestionAdapter(FragmentManager fm, List<ExamItem> examItemLists) {
        super(fm);
        this.mExamItemLists = examItemLists;
    }

    public void setListener(PayDialog.PaySuccessListener listener) {
        this.listener = listener;
    }

    public void setErrorOrAll(String errorOrAll){
        this.errorOrAll = errorOrAll;
    }

    public void setJieXi(boolean isJieXi) {
        this.isJieXi = isJieXi;
    }

    public void setRefreshListener(RefreshListener refreshListener) {
        this.refreshListener = refreshListener;
    }

    public void setMoKaoFinishListener(MoKaoFinishListener moKaoFinishListener) {
        this.moKaoFinishListener = moKaoFinishListener;
    }

    /**
     * Like the other setters, this only affects pages created afterwards, because getItem copies
     * the value onto a page once, when that page is built, and cached pages are never updated.
     */
    public void setExcerType(int excerType) {
        this.excerType = excerType;
    }

    /**
     * Positions at or past the end of the item list return null; any other position returns the
     * cached page, building it on the first request.
     */
    @Override
    public Fragment getItem(int position) {
        Fragment fragment = null;
        if (position < mExamItemLists.size()) {
            if (questionItemFragmentLists[position] == null) {
                // Part pages receive only the item and the exam-finish listener, with no index or
                // exercise settings, unlike the question branches below.
                if (mExamItemLists.get(position).getId().startsWith("-")) {
                    fragment = new QuestionItemPartFragment();
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("examItem", mExamItemLists.get(position));
                    fragment.setArguments(bundle);
                    ((QuestionItemPartFragment) fragment).setMoKaoFinishListener(moKaoFinishListener);
                } else {
                    // Non-material items get the plain question page with exercise type, refresh
                    // and payment listeners and the analysis flag; unlike the material pages it
                    // does not receive errorOrAll.
                    if (!TextUtils.equals("8", mExamItemLists.get(position).getAnswerType())) {
                        fragment = new QuestionItemFragment1();
                        Bundle bundle = new Bundle();
                        bundle.putParcelable("examItem", mExamItemLists.get(position));
                        // The index is passed as text, e.g. position 3 becomes "3".
                        bundle.putString("index", position + "");
                        fragment.setArguments(bundle);
                        ((QuestionItemFragment1) fragment).setExcerType(excerType);
                        ((QuestionItemFragment1) fragment).setRefreshListener(refreshListener);
                        ((QuestionItemFragment1) fragment).setListener(listener);
                        ((QuestionItemFragment1) fragment).setJieXi(isJieXi);
                    } else {//materialType  1:音频型题目  其他:文字型题目
                        if (TextUtils.equals("1", mExamItemLists.get(position).getMaterialType())) {
                            fragment = new MaterialAudioQuestionFragment();
                            Bundle bundle = new Bundle();
                            bundle.putParcelable("examItem", mExamItemLists.get(position));
                            bundle.putString("index", position + "");
                            fragment.setArguments(bundle);
                            ((MaterialAudioQuestionFragment) fragment).setExcerType(excerType);
                            ((MaterialAudioQuestionFragment) fragment).setRefreshListener(refreshListener);
                            ((MaterialAudioQuestionFragment) fragment).setListener(listener);
                            ((MaterialAudioQuestionFragment) fragment).setJieXi(isJieXi);
                            ((MaterialAudioQuestionFragment) fragment).setErrorOrAll(errorOrAll);
                        } else {
                            fragment = new MaterialTextQuestionFragment();
                            Bundle bundle = new Bundle();
                            bundle.putParcelable("examItem", mExamItemLists.get(position));
                            bundle.putString("index", position + "");
                            fragment.setArguments(bundle);
                            ((MaterialTextQuestionFragment) fragment).setExcerType(excerType);
                            ((MaterialTextQuestionFragment) fragment).setRefreshListener(refreshListener);
                            ((MaterialTextQuestionFragment) fragment).setListener(listener);
                            ((MaterialTextQuestionFragment) fragment).setJieXi(isJieXi);
                            ((MaterialTextQuestionFragment) fragment).setErrorOrAll(errorOrAll);
                        }
                    }
                }
                // Each page class built above must implement OnQuestionAnswerFragment, or this
                // cast throws a ClassCastException.
                questionItemFragmentLists[position] = (OnQuestionAnswerFragment) fragment;
            }
            fragment = (Fragment) questionItemFragmentLists[position];
        }
        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        super.destroyItem(container, position, object);
    }

    @Override
    public int getCount() {
        return mExamItemLists.size();
    }

    public void setFragmentLists(OnQuestionAnswerFragment[] fragments) {
        questionItemFragmentLists = fragments;
    }

    /**
     * Replaces the cache with an empty array, dropping every cached page, so the next getItem call
     * for each position builds a fresh one.
     */
    public void initFragmentsArray(int fragmentsSize) {
        questionItemFragmentLists = new OnQuestionAnswerFragment[fragmentsSize];
    }
}
