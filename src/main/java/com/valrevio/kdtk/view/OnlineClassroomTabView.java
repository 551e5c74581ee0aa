/*
 * A row of three text tabs inflated from a layout, each tagged with its index. A click only
 * forwards the index to the TabDelegate. The owner then calls onTabSelected to recolor the tabs
 * and learn whether the selection changed, and getCurrentTabType maps the selected index to a
 * ClassesTypeDTO type.
 */
package com.valrevio.kdtk.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yt.ytdeep.client.dto.ClassesTypeDTO;
import com.valrevio.kdtk.R;

public class OnlineClassroomTabView extends LinearLayout implements
		View.OnClickListener {

	public static class TabDelegate {
		@SuppressWarnings("UnusedParameters")
		public void onTabClick(int which) {
		}

	}

	private TextView[] tabViews;

	/**
	 * -1 means no tab is selected; resetTabIndex restores it.
	 */
	private int currentIndex = -1;

	private TabDelegate delegate;

	/**
	 * Default titles, in the same order as the tab ids and the type array.
	 */
	private String[] tabTitles = { "年份", "科目", "机构" };

	public TabDelegate getDelegate() {
		return delegate;
	}

	public void setDelegate(TabDelegate delegate) {
		this.delegate = delegate;
	}

	public OnlineClassroomTabView(Context context) {
		super(context);
		initViews(context);
	}

	public OnlineClassroomTabView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews(context);
	}

	public OnlineClassroomTabView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		initViews(context);
	}

	private void initViews(Context context) {
		setId(R.id.tab_view);
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		setLayoutParams(params);
		setOrientation(HORIZONTAL);
		View.inflate(context, R.layout.view_onlineclassroom_tab, this);
		int[] tabInts = { R.id.tv_tab1, R.id.tv_tab2, R.id.tv_tab3 };
		tabViews = new TextView[tabInts.length];
		for (int n = 0; n < tabInts.length; n += 1) {
			tabViews[n] = (TextView) findViewById(tabInts[n]);
			// The tag holds the tab's index, which onClick passes to the delegate.
			tabViews[n].setTag(n);
			tabViews[n].setText(tabTitles[n]);
			tabViews[n].setOnClickListener(this);
		}
	}

	public void resetTabColor() {
		for (TextView view : tabViews) {
			view.setTextColor(0xff9c9c9c);
		}
	}

	public void resetTabIndex() {
		currentIndex = -1;
	}

	public int getTabCount() {
		return tabViews.length;
	}

	/**
	 * Highlights the tab at index and returns true when it differs from the previous selection,
	 * e.g. selecting 1 twice returns true and then false. The index must be 0 to 2.
	 */
	public boolean onTabSelected(int index) {
		resetTabColor();
		tabViews[index].setTextColor(0xff437cbe);
		boolean isChanged = currentIndex != index;
		currentIndex = index;
		return isChanged;
	}

	public int getCurrentTab() {
		return currentIndex;
	}

	public void resetTabText(int tab) {
		tabViews[tab].setText(tabTitles[tab]);
	}

	public void setTabText(int tab, String text) {
		// Null or empty text falls back to the default title for that tab.
		text = (TextUtils.isEmpty(text)) ? tabTitles[tab] : text;
		tabViews[tab].setText(text);
	}

	public Integer getCurrentTabType() {
		Integer type;
		// No selection maps to type 0; otherwise the index picks year, class type or organization.
		if (currentIndex == -1) {
			type = 0;
		} else {
			Integer[] typeInts = { ClassesTypeDTO.TYPE_YEAR,
					ClassesTypeDTO.TYPE_CLASSTYPE,
					ClassesTypeDTO.TYPE_ORGANIZATION };
			type = typeInts[currentIndex];
		}
		return type;
	}

	@Override
	public void onClick(View v) {
		// The view itself does not change the selection; the delegate decides whether to call
		// onTabSelected.
		if (delegate != null) {
			delegate.onTabClick((Integer) v.getTag());
		}
	}
}
