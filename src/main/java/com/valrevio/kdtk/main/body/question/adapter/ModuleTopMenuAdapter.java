/*
 * Drop-down list of Subject rows. A row is highlighted by an explicit position or, before any
 * position is set, by matching initialCode against the subject code. Clicks only report the
 * position and subject to the listener; the selection changes only when the caller passes it to
 * setInitialCode.
 */
package com.valrevio.kdtk.main.body.question.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.valrevio.kdtk.R;
import com.valrevio.kdtk.main.model.Subject;

import java.util.List;

/**
 * 章节页顶部的科目菜单：列出用户的科目，当前科目高亮，点选后切换科目
 */
public class ModuleTopMenuAdapter extends BaseAdapter {

    public interface OnModuleTopMenuClickListener {
        void mduleTopMenuClickListener(int position, Subject moduleTopMenu);
    }

    private Context mContext;
    private List<Subject> mList;
    /**
     * 启动时的科目代码：选中其代码相同的一项，直到用户点选别的
     */
    private String initialCode;
    /**
     * -1 means there is no explicit selection, so initialCode decides which row is highlighted.
     */
    private int selectedPosition = -1;
    private OnModuleTopMenuClickListener onModuleTopMenuClickListener;

    public ModuleTopMenuAdapter(Context context, List<Subject> list, String initialCode) {
        this.mContext = context;
        this.mList = list;
        this.initialCode = initialCode;
    }

    public void setOnModuleTopMenuClickListener(OnModuleTopMenuClickListener onModuleTopMenuClickListener) {
        this.onModuleTopMenuClickListener = onModuleTopMenuClickListener;
    }

    /**
     * Does not redraw, so the caller must refresh the list for the new highlight to show; passing
     * -1 returns to matching by code.
     */
    public void setInitialCode(String initialCode, int selectedPosition) {
        this.initialCode = initialCode;
        this.selectedPosition = selectedPosition;
    }

    @Override
    public int getCount() {
        // mList must not be null, because its size is read directly.
        return mList.size();
    }

    @Override
    public Subject getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_module_top_menu, parent, false);
        }
        final Subject subject = mList.get(position);
        TextView tvName = (TextView) convertView.findViewById(R.id.tv_name);
        tvName.setText(subject.getName());
        // Example: with selectedPosition -1 and initialCode equal to the code of row 3, row 3 is
        // highlighted. After setInitialCode(code, 0) only row 0 is, since code matching stops once
        // a position is set. An empty initialCode matches nothing.
        boolean selected = position == selectedPosition
                || (selectedPosition < 0 && !TextUtils.isEmpty(initialCode) && initialCode.equals(subject.getCode()));
        tvName.setSelected(selected);
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                // VdsAgent.onClick receives the click first, before the menu listener.
                VdsAgent.onClick(this, v);
                if (onModuleTopMenuClickListener != null) {
                    onModuleTopMenuClickListener.mduleTopMenuClickListener(position, subject);
                }
            }
        });
        return convertView;
    }
}
