/*
 * Inflates a title bar with a back button, a title and a share button into itself. The constructor
 * wires back to the host activity's onBackPressed; bindActions later reveals the share button and
 * hands its clicks to the page.
 */
package com.valrevio.kdtk.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valrevio.kdtk.R;

/**
 * 带分享按钮的标题栏: 返回、标题, 右侧的分享按钮(ivRight)在bindActions后才显示并交给页面处理。
 */
public class TitleShareBar extends RelativeLayout {

    private TextView titleView;
    private View shareView;

    public TitleShareBar(Context context) {
        this(context, null);
    }

    public TitleShareBar(final Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.view_title_share_bar, this);
        titleView = (TextView) findViewById(R.id.title);
        shareView = findViewById(R.id.ivRight);
        findViewById(R.id.back).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // If the bar is built with a context that is not an Activity, such as a wrapper
                // around one, the back button does nothing.
                if (context instanceof Activity) {
                    ((Activity) context).onBackPressed();
                }
            }
        });
    }

    /**
     * 显示分享按钮, 点击交给listener。
     */
    public void bindActions(OnClickListener listener) {
        // This class shows the share button only here. Until bindActions is called, the button
        // keeps whatever visibility the layout gives it.
        shareView.setVisibility(VISIBLE);
        shareView.setOnClickListener(listener);
    }

    public void renderTitle(String title) {
        titleView.setText(title);
    }
}
