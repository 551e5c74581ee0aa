/*
 * Pages through a prebuilt list of choice pages for a material question, falling back to an empty
 * list when null is passed, so getCount returns 0 and no page is shown.
 */
package com.valrevio.kdtk.main.body.adapter.fragmentadapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.valrevio.kdtk.main.body.question.fragment.ChoiceFragment;
import com.valrevio.kdtk.main.model.ExamItem;

import java.util.ArrayList;
import java.util.List;

public class MaterialQuestionAdapter extends FragmentStatePagerAdapter{

    private List<ChoiceFragment> choiceFragments;


    public MaterialQuestionAdapter(FragmentManager fm,ExamItem examItem,List<ChoiceFragment> choiceFragments) {
        super(fm);
        if(choiceFragments == null){
            this.choiceFragments = new ArrayList<>();
        } else {
            this.choiceFragments = choiceFragments;
        }
    }


    @Override
    public Fragment getItem(int position) {
        // With an empty list the pager asks for no page, because getCount returns 0; otherwise the
        // list entry at the position is returned as-is, without copying.
        return choiceFragments.size()>0?choiceFragments.get(position):new Fragment();
    }

    @Override
    public int getCount() {
        return choiceFragments.size();
    }
}
