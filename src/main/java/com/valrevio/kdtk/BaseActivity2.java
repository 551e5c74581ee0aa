/*
 * Wraps any content view a subclass sets in a vertical layout with the common head bar above it.
 * It then wires the bar's back button to onBackPressed, applies the current title again and calls
 * initPage.
 */
package com.valrevio.kdtk;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

/**
 * 旧版带标题栏的页面基类: 内容上面加一条标题栏(返回、标题、右侧操作option, 默认隐藏),
 * setTitle的文字显示在标题栏上(见BaseActivity.onTitleChanged)。
 */
public class BaseActivity2 extends BaseActivity {

    @Override
    public void setContentView(int layoutResID) {
        // The layout is inflated without a parent and passed to the View overload, so both
        // overloads end in the same wrapping.
        setContentView(getLayoutInflater().inflate(layoutResID, null));
    }

    @Override
    public void setContentView(View view) {
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        View bar = getLayoutInflater().inflate(R.layout.common_head_v1_bar, root, false);
        root.addView(bar);
        // A height of 0 with weight 1 makes the content fill whatever height the bar leaves.
        root.addView(view, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        super.setContentView(root);
        bar.findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // Setting the same title again after the bar exists pushes a title set before
        // setContentView onto the bar.
        setTitle(getTitle());
        // initPage runs only after both the bar and the content are attached, so view lookups in
        // it can see both.
        initPage();
    }

    @Override
    protected boolean showsTitleOnBar() {
        return true;
    }
}
