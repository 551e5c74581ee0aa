/*
 * A bottom bar that inflates its layout into itself and reports clicks to an EditDelegate. The
 * host must call onItemClick whenever the selection changes, because only that call sets
 * allSelected, which decides what the select button does.
 */
package com.valrevio.kdtk.view;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valrevio.kdtk.R;

/**
 * 离线列表编辑时底部的操作条: 全选/取消全选 和 删除(显示选中数)。
 */
public class OfflineEditBar extends LinearLayout implements View.OnClickListener {

    public interface EditDelegate {
        void onAllSelectedClick();

        void onAllCancelClick();

        void onDeleteClick();
    }

    private final TextView selectButton;
    private final TextView deleteButton;
    private EditDelegate delegate;
    /**
     * False until the first onItemClick, so the select button first asks to select all.
     */
    private boolean allSelected;

    public OfflineEditBar(Context context) {
        super(context);
        inflate(context, R.layout.offline_edit_bar, this);
        // These are RelativeLayout parameters, so the bar stays at the bottom only when added to a
        // RelativeLayout parent.
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        setLayoutParams(lp);
        selectButton = (TextView) findViewById(R.id.tv_select_all);
        deleteButton = (TextView) findViewById(R.id.tv_delete);
        selectButton.setOnClickListener(this);
        deleteButton.setOnClickListener(this);
    }

    public void setDelegate(EditDelegate delegate) {
        this.delegate = delegate;
    }

    /**
     * 选中数变了: 全部选中时按钮变成"取消全选", 没选中时删除不可点。
     */
    public void onItemClick(int selectedCount, int totalCount) {
        // An empty list never counts as all selected; e.g. 3 of 3 gives "取消全选" and "删除(3)", while
        // 0 of 0 gives "全选" and a disabled "删除".
        allSelected = totalCount > 0 && selectedCount >= totalCount;
        selectButton.setText(allSelected ? "取消全选" : "全选");
        deleteButton.setText(selectedCount > 0 ? "删除(" + selectedCount + ")" : "删除");
        deleteButton.setEnabled(selectedCount > 0);
    }

    @Override
    public void onClick(View v) {
        // Clicks are ignored until a delegate is set.
        if (delegate == null) {
            return;
        }
        if (v == selectButton) {
            // Chooses from the state set by the last onItemClick, not from the label text.
            if (allSelected) {
                delegate.onAllCancelClick();
            } else {
                delegate.onAllSelectedClick();
            }
        } else if (v == deleteButton) {
            delegate.onDeleteClick();
        }
    }
}
