/*
 * Routes every constructor to the abstract init so a subclass inflates and looks up its views in
 * one place. attrs is null for the code-only constructor.
 */
package com.valrevio.kdtk.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * 旧版页面顶栏的基类: 每个构造方法都交给init, 由子类填入自己的布局并取出视图。
 */
public abstract class TopBarView extends RelativeLayout {

    public TopBarView(Context context) {
        super(context);
        init(context, null);
    }

    public TopBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public TopBarView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    /**
     * init is called from inside the super constructor, so a subclass's field initializers run
     * after it and overwrite any field init already set.
     */
    protected abstract void init(Context context, AttributeSet attrs);
}
