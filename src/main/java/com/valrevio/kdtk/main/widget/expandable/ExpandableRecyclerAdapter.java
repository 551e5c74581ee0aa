/*
 * Flattens a list of parents and their children into RecyclerView rows, and shows a parent's
 * children only while that parent is expanded. Expansion is kept in mExpanded, a Boolean list
 * parallel to the parent list. Every position is computed on demand by walking the parents and
 * adding 1 plus each one's visible child count, so lookups take time linear in the number of
 * parents. Parent holders are their own click listener and call back into
 * parentExpandedFromViewHolder or parentCollapsedFromViewHolder, while expandParent and
 * collapseParent do the same from code. After the parent list changes, notifyParentDataSetChanged
 * must run so that mExpanded matches it again.
 */
package com.valrevio.kdtk.main.widget.expandable;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.valrevio.kdtk.main.widget.expandable.model.Parent;

import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

/**
 * 可展开的两级列表：父项（Parent）下面是它的子项，点父项展开或收起。
 * 行的顺序：父项，展开时紧跟它的子项，再下一个父项……
 */
public abstract class ExpandableRecyclerAdapter<P extends Parent<C>, C, PVH extends ParentViewHolder, CVH extends ChildViewHolder>
        extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int TYPE_PARENT = 0;
    private static final int TYPE_CHILD = 1;

    /**
     * 父项展开或收起（用户点父项时）
     */
    public interface ExpandCollapseListener {

        void onParentExpanded(int parentPosition);

        void onParentCollapsed(int parentPosition);
    }

    /**
     * 点了某个子项
     */
    public interface OnItemClickListener<C> {

        void onItemClick(C item, int parentPosition, int childPosition);
    }

    /**
     * The caller's list, held by reference. Its structure must not change without a call to
     * notifyParentDataSetChanged, because mExpanded is indexed alongside it.
     */
    private final List<P> mParentList;
    /**
     * Holds one flag per parent, at the same index as the parent; syncExpanded rebuilds it.
     */
    private List<Boolean> mExpanded = new ArrayList<>();
    private ExpandCollapseListener mExpandCollapseListener;
    private OnItemClickListener<C> mOnItemClickListener;

    public ExpandableRecyclerAdapter(@NonNull List<P> parentList) {
        mParentList = parentList;
        // Seeds every parent's flag from isInitiallyExpanded.
        syncExpanded(false);
    }

    @NonNull
    public abstract PVH onCreateParentViewHolder(@NonNull ViewGroup parentViewGroup, int viewType);

    @NonNull
    public abstract CVH onCreateChildViewHolder(@NonNull ViewGroup childViewGroup, int viewType);

    public abstract void onBindParentViewHolder(@NonNull PVH parentViewHolder, int parentPosition, @NonNull P parent);

    public abstract void onBindChildViewHolder(@NonNull CVH childViewHolder, int parentPosition, int childPosition,
                                               @NonNull C child, OnItemClickListener onItemClickListener);

    @NonNull
    public List<P> getParentList() {
        return mParentList;
    }

    public void setExpandCollapseListener(ExpandCollapseListener expandCollapseListener) {
        mExpandCollapseListener = expandCollapseListener;
    }

    public void setOnItemClickListener(OnItemClickListener<C> onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    @Override
    public int getItemCount() {
        int count = 0;
        for (int i = 0; i < mParentList.size(); i++) {
            // Example: A expanded with 2 children, B collapsed, and C expanded with 1 child give 3
            // + 1 + 2 = 6 rows: A, a0, a1, B, C, c0.
            count += 1 + visibleChildCount(i);
        }
        return count;
    }

    @Override
    public int getItemViewType(int flatPosition) {
        // locate marks a parent row with child index -1.
        return locate(flatPosition)[1] < 0 ? TYPE_PARENT : TYPE_CHILD;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        if (viewType == TYPE_PARENT) {
            PVH pvh = onCreateParentViewHolder(viewGroup, viewType);
            // The holder needs the adapter to map its flat position and to report clicks.
            pvh.mAdapter = this;
            // A click anywhere on a parent row toggles expansion; child rows get no click handling
            // here.
            pvh.itemView.setOnClickListener(pvh);
            return pvh;
        }
        CVH cvh = onCreateChildViewHolder(viewGroup, viewType);
        cvh.mAdapter = this;
        return cvh;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int flatPosition) {
        int[] pos = locate(flatPosition);
        P parent = mParentList.get(pos[0]);
        if (pos[1] < 0) {
            PVH pvh = (PVH) holder;
            // The holder's flag is reset from the model on every bind, so a recycled holder's
            // onClick toggles the right way.
            pvh.setExpanded(mExpanded.get(pos[0]));
            onBindParentViewHolder(pvh, pos[0], parent);
        } else {
            // Child click handling is left to the subclass, which receives the listener.
            onBindChildViewHolder((CVH) holder, pos[0], pos[1], parent.getChildList().get(pos[1]), mOnItemClickListener);
        }
    }

    /**
     * 父项的数据整体变了
     *
     * @param preserveExpansionState 仍在列表中的父项保持原来的展开状态
     */
    public void notifyParentDataSetChanged(boolean preserveExpansionState) {
        // Flags are rebuilt before notifying, so that getItemCount already sees the new list.
        syncExpanded(preserveExpansionState);
        notifyDataSetChanged();
    }

    /**
     * 父项 parentPosition 新增了子项（展开着时插入这些行）
     */
    public void notifyChildRangeInserted(int parentPosition, int childPositionStart, int itemCount) {
        // A collapsed parent shows no children, so no rows are inserted; its new children appear
        // on the next expand.
        if (parentPosition < mExpanded.size() && mExpanded.get(parentPosition)) {
            // Example: with the rows above, inserting 1 child at index 0 of C inserts at flat
            // position 4 + 1 + 0 = 5.
            notifyItemRangeInserted(flatPositionOf(parentPosition) + 1 + childPositionStart, itemCount);
        }
    }

    public void expandParent(int parentPosition) {
        if (parentPosition >= 0 && parentPosition < mParentList.size() && !mExpanded.get(parentPosition)) {
            // The flag is set first, so visibleChildCount returns the real child count for the
            // insert.
            mExpanded.set(parentPosition, true);
            int flat = flatPositionOf(parentPosition);
            // Rebinds the parent row so its holder picks up the expanded flag.
            notifyItemChanged(flat);
            notifyItemRangeInserted(flat + 1, visibleChildCount(parentPosition));
        }
    }

    public void collapseParent(int parentPosition) {
        if (parentPosition >= 0 && parentPosition < mParentList.size() && mExpanded.get(parentPosition)) {
            // The count must be read while the parent is still expanded, because visibleChildCount
            // returns 0 for a collapsed parent.
            int count = visibleChildCount(parentPosition);
            mExpanded.set(parentPosition, false);
            int flat = flatPositionOf(parentPosition);
            notifyItemChanged(flat);
            notifyItemRangeRemoved(flat + 1, count);
        }
    }

    /**
     * 用户点父项展开
     */
    void parentExpandedFromViewHolder(int flatPosition) {
        int[] pos = locate(flatPosition);
        // Only parent rows react, and only when the state actually changes. No notifyItemChanged
        // is needed, because the clicked holder has already set its own flag.
        if (flatPosition >= 0 && pos[1] < 0 && !mExpanded.get(pos[0])) {
            mExpanded.set(pos[0], true);
            notifyItemRangeInserted(flatPosition + 1, visibleChildCount(pos[0]));
            if (mExpandCollapseListener != null) {
                mExpandCollapseListener.onParentExpanded(pos[0]);
            }
        }
    }

    /**
     * 用户点父项收起
     */
    void parentCollapsedFromViewHolder(int flatPosition) {
        int[] pos = locate(flatPosition);
        if (flatPosition >= 0 && pos[1] < 0 && mExpanded.get(pos[0])) {
            // Read before the flag is cleared, as in collapseParent.
            int count = visibleChildCount(pos[0]);
            mExpanded.set(pos[0], false);
            notifyItemRangeRemoved(flatPosition + 1, count);
            if (mExpandCollapseListener != null) {
                mExpandCollapseListener.onParentCollapsed(pos[0]);
            }
        }
    }

    /**
     * 行 flatPosition 所在的 {父项下标, 子项下标}，父项行的子项下标为 -1
     */
    int[] locate(int flatPosition) {
        // flat holds each parent's row as the walk proceeds. Example with the rows above:
        // locate(2) gives {0, 1}; locate(3) skips A's 3 rows and gives {1, -1}; locate(5) gives
        // {2, 0}.
        int flat = 0;
        for (int i = 0; i < mParentList.size(); i++) {
            if (flat == flatPosition) {
                return new int[]{i, -1};
            }
            int children = visibleChildCount(i);
            if (flatPosition <= flat + children) {
                return new int[]{i, flatPosition - flat - 1};
            }
            flat += 1 + children;
        }
        // Positions past the last row yield {-1, -1}.
        return new int[]{-1, -1};
    }

    private int flatPositionOf(int parentPosition) {
        // Sums 1 plus the visible children of every earlier parent. Example: A's 3 rows and B's 1
        // row put C at 4.
        int flat = 0;
        for (int i = 0; i < parentPosition; i++) {
            flat += 1 + visibleChildCount(i);
        }
        return flat;
    }

    private int visibleChildCount(int parentPosition) {
        if (!mExpanded.get(parentPosition)) {
            return 0;
        }
        List<C> children = mParentList.get(parentPosition).getChildList();
        // A null child list counts as no children.
        return children == null ? 0 : children.size();
    }

    private void syncExpanded(boolean preserve) {
        // Identity keys mean only the very same parent objects keep their state. An equal but new
        // object starts from isInitiallyExpanded.
        Map<P, Boolean> old = new IdentityHashMap<>();
        if (preserve && mKnownParents != null) {
            // Pairs each previously known parent with its old flag.
            for (int i = 0; i < mKnownParents.size() && i < mExpanded.size(); i++) {
                old.put(mKnownParents.get(i), mExpanded.get(i));
            }
        }
        List<Boolean> expanded = new ArrayList<>();
        for (P p : mParentList) {
            Boolean state = old.get(p);
            expanded.add(state != null ? state : p.isInitiallyExpanded());
        }
        mExpanded = expanded;
        // Keeps a snapshot of the list at this sync, because mParentList is the caller's list and
        // may already have changed by the next call.
        mKnownParents = new ArrayList<>(mParentList);
    }

    private List<P> mKnownParents;
}
