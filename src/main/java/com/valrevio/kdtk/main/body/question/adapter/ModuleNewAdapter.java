/*
 * Feeds an expandable list of StudyModule parents and their ChildrenModel children to
 * ExpandableRecyclerAdapter, inflating one layout for each level. The int type given at
 * construction is passed unchanged to every child holder it creates and to every parent bind. Each
 * child bind also receives its parent's child count and its own position.
 */
package com.valrevio.kdtk.main.body.question.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valrevio.kdtk.R;
import com.valrevio.kdtk.main.body.question.viewholder.ModuleNewChildViewHolder;
import com.valrevio.kdtk.main.body.question.viewholder.ModuleNewParentViewHolder;
import com.valrevio.kdtk.main.model.ChildrenModel;
import com.valrevio.kdtk.main.model.StudyModule;
import com.valrevio.kdtk.main.widget.expandable.ExpandableRecyclerAdapter;
import com.valrevio.kdtk.main.widget.expandable.ParentViewHolder;

import java.util.List;

public class ModuleNewAdapter extends ExpandableRecyclerAdapter<StudyModule,
        ChildrenModel,
        ParentViewHolder,
        ModuleNewChildViewHolder> {

    private LayoutInflater mInflater;
    /**
     * Covers bits 10 through 12. Shifting a value by MODE_SHIFT places it in that field, so 2 <<
     * 10 = 0x800, which lies inside the mask.
     */
    private static final int MODE_MASK = 0x1C00; // 0001 1100 0000 0000
    private static final int MODE_SHIFT = 10;

    private int type;
    public ModuleNewAdapter(Context context,
                            @NonNull List<StudyModule> parentList, int type) {
        super(parentList);
        this.type = type;
        mInflater = LayoutInflater.from(context);
    }



    @NonNull
    @Override
    public ParentViewHolder onCreateParentViewHolder(@NonNull ViewGroup parentViewGroup, int viewType) {
        View rootView = mInflater.inflate(R.layout.item_module_parent_new, parentViewGroup, false);
        ParentViewHolder moduleParentViewHolder = new ModuleNewParentViewHolder(rootView);
        return moduleParentViewHolder;
    }

    @NonNull
    @Override
    public ModuleNewChildViewHolder onCreateChildViewHolder(@NonNull ViewGroup childViewGroup, int viewType) {
        View view = mInflater.inflate(R.layout.item_module_child_new, childViewGroup, false);
        return new ModuleNewChildViewHolder(view,type);
    }

    @Override
    public void onBindParentViewHolder(@NonNull ParentViewHolder parentViewHolder, int parentPosition, @NonNull StudyModule parent) {
        // onCreateParentViewHolder creates only ModuleNewParentViewHolder, so holders made here
        // pass this check.
        if (parentViewHolder instanceof ModuleNewParentViewHolder) {
            ModuleNewParentViewHolder parentHolder = (ModuleNewParentViewHolder) parentViewHolder;
            parentHolder.bind(parent,type);
        }
    }

    @Override
    public void onBindChildViewHolder(@NonNull ModuleNewChildViewHolder childViewHolder, int parentPosition, int childPosition,
                                      @NonNull ChildrenModel child, ExpandableRecyclerAdapter.OnItemClickListener onItemClickListener) {
        // The sibling count is taken from the backing parent list. A module with four children
        // passes 4, with childPosition running from 0 to 3.
        childViewHolder.bindCommon(child,((StudyModule) getParentList().get(parentPosition)).getChildren().size(),childPosition, onItemClickListener);
    }

    /**
     * Gives UNSPECIFIED 0, EXACTLY 0x400 (1024) and AT_MOST 0x800 (2048).
     */
    public static final int UNSPECIFIED = 0 << MODE_SHIFT;

    public static final int EXACTLY = 1 << MODE_SHIFT;

    public static final int AT_MOST = 2 << MODE_SHIFT;

    public static final String TAG ="ModuleNewAdapter";

}
