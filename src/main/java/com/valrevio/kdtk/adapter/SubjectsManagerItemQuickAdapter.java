/*
 * Drives a multi-type manager list for subjects or reference books on top of
 * BaseMultiItemQuickAdapter. The type argument picks the layouts for item types 13 and 14: 0 and 1
 * for subjects, 2 for reference books. When the selected list selData is empty, one extra
 * placeholder row sits right after the first head row. getItemCount, getItemViewType and
 * onBindViewHolder all shift later positions back by one so data items still line up.
 * Lower-section items are enabled or disabled by their status and by whether a selected subject
 * has the same name, and payload updates rebind just those fields.
 */
package com.valrevio.kdtk.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.valrevio.kdtk.R;
import com.valrevio.kdtk.main.body.course.mainfragment.allcourse.MultipleItem;
import com.valrevio.kdtk.main.model.Subject;
import com.valrevio.kdtk.main.widget.anotherheader.utils.FullSpanUtil;

import java.util.List;

public class SubjectsManagerItemQuickAdapter extends BaseMultiItemQuickAdapter<MultipleItem, BaseViewHolder> {
    private static final String TAG = "SubjectsManager";

    /**
     * Number of rows before the placeholder; with the value 1, position 1 becomes the placeholder
     * when nothing is selected.
     */
    private int SEL_HEAD_SUM = 1;//已选头部数量
    private int EMPTYVIEW_SUM = 1;//空视图的数量
    private List<Subject> selData;
    /**
     * View type used only for the placeholder row; it must differ from the registered item types
     * 4, 8, 13 and 14.
     */
    private int EMPTY = 291;
    private int type;

    public SubjectsManagerItemQuickAdapter(Context context, int type, ItemTouchHelper mItemTouchHelper, List selectDatas, List allDatas) {
        super(allDatas);
        this.selData = selectDatas;
        this.type = type;
        addItemType(4, R.layout.item_subject_header);//管理提示头
        addItemType(8, R.layout.item_subject_manager_head);//管理提示头
        // Type 1 registers only the middle layout, while types 0 and 2 also register a lower
        // layout.
        switch (type) {
            case 0:
            case 1:
                addItemType(13, R.layout.item_my_subjects);//中间布局
                if (type == 0) {
                    addItemType(14, R.layout.item_other_subjects);//下面布局
                }
                break;
            case 2://参考书
                addItemType(13, R.layout.item_cankaoshu);//中间布局
                addItemType(14, R.layout.item_other_cankaoshu);//下面布局
                break;
        }
    }

    /**
     * Replaces the list read by the placeholder logic and by the name check in updateBackground;
     * the row count depends on whether this list is empty.
     */
    public void setSelData(List<Subject> selData) {
        this.selData = selData;
    }

    public int getSEL_HEAD_SUM() {
        return SEL_HEAD_SUM;
    }

    /**
     * 当没有已选数据时，显示的空布局在RecyclerView中是占一排的，所以后面的所有position都需要多加1，不然在onBindViewHolder的时候，convert方法里面的数据项设置都会有问题
     *
     * @return
     */
    public int getPositionOffset() {
        //当没有选中与未选中listView时，显示的提示页需要占position
        if (selData == null || selData.isEmpty()) {
            return EMPTYVIEW_SUM;
        }
        return 0;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Log.i(TAG, "viewType:" + viewType);
        return super.onCreateViewHolder(parent, viewType);
    }

    @Override
    protected BaseViewHolder onCreateDefViewHolder(ViewGroup parent, int viewType) {
        BaseViewHolder baseViewHolder;
        Log.i(TAG, "viewType:" + viewType);
        // Builds the placeholder row directly from its own layout, with wording for reference
        // books when type is 2 and for subjects otherwise.
        if (viewType == EMPTY) {
            View emptyView = getItemView(R.layout.item_sel_subject_empty, parent);
            TextView textView = (TextView) emptyView.findViewById(R.id.tv);
            textView.setText(type == 2 ? "您还未添加任何参考书哦" : "您还未添加任何科目哦");
            baseViewHolder = new BaseViewHolder(emptyView);
        } else if (viewType == 7) {
            Log.i(TAG, "viewType:" + viewType);
            baseViewHolder = super.onCreateDefViewHolder(parent, viewType);
        } else {
            baseViewHolder = super.onCreateDefViewHolder(parent, viewType);
        }
        return baseViewHolder;
    }

    @Override
    public int getItemCount() {
        return super.getItemCount() + getPositionOffset();
    }

    @Override
    public int getItemViewType(int position) {
        // Example with nothing selected: position 0 takes data item 0's type, position 1 returns
        // EMPTY, and position 2 takes data item 1's type.
        if (selData.isEmpty()) {//因为没有已选，所以可选之前需要加position调整
            //只有一种情况才不需要加，即下列判断逻辑中的position < getSEL_HEAD_SUM()为true的时候才无需加position调整
            if (position < getSEL_HEAD_SUM()) {
                return super.getItemViewType(position);
            } else if (position == getSEL_HEAD_SUM()) {
                //创建空布局视图
                return EMPTY;
            } else {
                return super.getItemViewType(position - EMPTYVIEW_SUM);
            }
        }
        return super.getItemViewType(position);
    }

    @Override
    protected void convert(BaseViewHolder helper, MultipleItem item) {
        switch (helper.getItemViewType()) {
            case 4:
                helper.setText(R.id.tv_add_head, item.getText());
                break;
            case 8:
                helper.setText(R.id.tv_groupname, item.getText());
                break;
            case 13:
                bindHold(helper, (Subject) item);
                break;
            case 14:
                bindHold(helper, (Subject) item);
                updateBackground(helper, (Subject) item);
                break;
            case 7:
                Log.i(TAG, "FOOTER");
                break;
        }
    }

    /**
     * 设置UnSelBody是否能点击
     *
     * @param helper
     * @param unselChannelEntity
     */
    private void updateBackground(BaseViewHolder helper, Subject unselChannelEntity) {
        // Status 1 disables the row and every child, since setViewEnable(false) runs after the
        // itemView is enabled.
        if (unselChannelEntity.getStatus() == 1) {
            helper.itemView.setEnabled(true);
            setViewEnable(helper.itemView, false);

        } else {
            setViewEnable(helper.itemView, true);
            // 已在已选列表中的条目不可点击
            for (Subject selItem : selData) {
                if (selItem.getName().equals(unselChannelEntity.getName())) {
                    setViewEnable(helper.itemView, false);
                    break;
                }
            }
        }
    }

    @NonNull
    private void bindHold(BaseViewHolder helper, Subject item) {
        helper.setText(R.id.tv, item.getName());
        // Reference books show the subtitle and load the icon, falling back to ic_cks on error;
        // subjects show the code after a prefix.
        if (type == 2) {
            helper.setText(R.id.code, item.getSubtitle());
            ImageView img = helper.getView(R.id.icon);
            Glide.with(mContext)
                    .load(item.getIcon())
                    .error(R.drawable.ic_cks)
                    .into(img);
        } else {
            helper.setText(R.id.code, "科目代码：" + item.getCode());
        }
        // The edit marker follows editMode on every bind, so a recycled row never keeps the
        // previous item's marker.
        if (item.isEditMode()) {
            helper.setVisible(R.id.img_edit, true);
        } else {
            helper.setVisible(R.id.img_edit, false);
        }
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        // Positions after the placeholder bind the data item at position minus header layouts
        // minus the offset, so position 2 with no headers binds item 1. Earlier positions use the
        // base path unchanged.
        if (selData.isEmpty() && position > getSEL_HEAD_SUM()) {
            convert(holder, getItem(position - getHeaderLayoutCount() - getPositionOffset()));
        } else {
            super.onBindViewHolder(holder, position);
        }
    }

    /**
     * 局部更新
     *
     * @param holder
     * @param position
     * @param payloads
     */
    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position, List<Object> payloads) {
        // With no payloads, a full bind runs for the holder's layout position. Otherwise only
        // Subject items get their text, icon, edit marker and enabled state refreshed, using the
        // same position shift.
        if (payloads.isEmpty())
        {
            Log.i(TAG, "payloads.isEmpty()==true");
            onBindViewHolder(holder, holder.getLayoutPosition());
        } else {
            Log.i(TAG, "payloads.isEmpty()==false");
            MultipleItem multipleItem = getItem(holder.getLayoutPosition() - getHeaderLayoutCount() - getPositionOffset());
            if (multipleItem instanceof Subject) {
                Subject unselChannelEntity = (Subject) multipleItem;
                bindHold(holder, unselChannelEntity);
                updateBackground(holder, unselChannelEntity);
            }
        }
    }

    /**
     * 设置view以及其子View的可用性
     *
     * @param view
     * @param isEnable
     */
    public void setViewEnable(View view, boolean isEnable) {
        // Walks the view tree depth first, giving every descendant the same enabled flag.
        view.setEnabled(isEnable);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                setViewEnable(((ViewGroup) view).getChildAt(i), isEnable);
            }
        }
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // Both attach hooks pass 4 to FullSpanUtil; keep the two calls in step.
        FullSpanUtil.onAttachedToRecyclerView(recyclerView, this, 4);
    }

    @Override
    public void onViewAttachedToWindow(BaseViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        FullSpanUtil.onViewAttachedToWindow(holder, this, 4);
    }
}
