/*
 * Top bar view that inflates its own layout holding a search button, a round tab view and a
 * history button. It routes all three to one click listener and shows the search button only while
 * the first tab is selected.
 */
package com.valrevio.kdtk.fragment.onlineclassroom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;

import com.valrevio.kdtk.R;
import com.valrevio.kdtk.util.AnimUtil;
import com.valrevio.kdtk.view.TabRoundView;
import com.valrevio.kdtk.view.TopBarView;

public class HomeOnlineClassTopBar extends TopBarView {


	private ImageButton searchButton;
	private TabRoundView tabView;
    private ImageButton historyButton;

	public HomeOnlineClassTopBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public HomeOnlineClassTopBar(Context paramContext) {
		super(paramContext);
	}

	public HomeOnlineClassTopBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void init(Context context, AttributeSet attrs) {
		// Inflating with this as the root attaches the layout's children straight to the bar;
		// bindActions and renderTab use the fields found here, so init must run first.
		View.inflate(context, R.layout.view_onlineclass_top_bar, this);

		searchButton = (ImageButton) findViewById(R.id.btn_search);
		tabView = (TabRoundView) findViewById(R.id.tab_view);
        historyButton = (ImageButton)findViewById(R.id.iv_histroy);
	}

	public void bindActions(View.OnClickListener clickListener) {
		// One listener serves the tabs and both buttons, so it has to tell them apart by view.
		tabView.bindActions(clickListener);
		searchButton.setOnClickListener(clickListener);
        historyButton.setOnClickListener(clickListener);
	}

	public void renderTab(int position) {
		// Position 0 fades the search button in and enables it; any other position fades it out
		// and disables it, so a hidden button takes no clicks.
		AnimUtil.animAlpha(searchButton, position == 0);
		searchButton.setEnabled(position == 0);
		tabView.renderTab(position);
	}
}
