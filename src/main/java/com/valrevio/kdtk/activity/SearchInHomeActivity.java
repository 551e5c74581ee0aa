/*
 * Runs a search page with two tabs, "题目" and "知识点". Each tab holds a SearchResultFragment of its
 * own type. The action button's label and tag flip between search and cancel as the field's text
 * goes from empty to non-empty. The keyboard's search key, the button in search mode and a tab
 * switch all lead to doSearch. doSearch finds the fragment of the current page and gives it the
 * query along with the type for that position.
 */
package com.valrevio.kdtk.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.example.androidbase.tool.CustomToast;
import com.valrevio.kdtk.BaseActivity4;
import com.valrevio.kdtk.R;
import com.valrevio.kdtk.fragment.SearchResultFragment;
import com.valrevio.kdtk.ui.KDTKEditText;
import com.valrevio.kdtk.ui.PagerSlidingTabStrip;
import com.valrevio.kdtk.util.AnimUtil;

/**
 * 首页的搜索页面，按题目和知识点分页搜索
 *
 */
public class SearchInHomeActivity extends BaseActivity4 implements View.OnClickListener, TextView.OnEditorActionListener {

	/**
	 * These type strings are passed to the fragments: position 0 maps to TYPE_ITEM, and every
	 * other position maps to TYPE_KNOWLEDGE.
	 */
	public static final String TYPE_ITEM = "item";
	public static final String TYPE_KNOWLEDGE = "knowledge";

	private TextView actionText;
	private PagerSlidingTabStrip tabStrip;
	private ViewPager viewPager;
	private KDTKEditText searchEdit;
	private SearchPagerAdapter pagerAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search_in_home);
	}

	@Override
	protected void setupViews() {
		actionText = (TextView) findViewById(R.id.tvDo);
		tabStrip = (PagerSlidingTabStrip) findViewById(R.id.tabs);
		viewPager = (ViewPager) findViewById(R.id.pager);
		searchEdit = (KDTKEditText) findViewById(R.id.etSearch);
		searchEdit.setDelegate(textChangeListener);
		pagerAdapter = new SearchPagerAdapter(getSupportFragmentManager());
		viewPager.setAdapter(pagerAdapter);
		tabStrip.setViewPager(viewPager);
		viewPager.setCurrentItem(0);
		tabStrip.setOnPageChangeListener(pageChangeListener);
		// The field starts empty, so the button starts in cancel mode.
		updateTextDo(false);
		AnimUtil.showKeyboard(searchEdit);
	}
	
	/**
	 * 更改搜索按钮的状态，true的时候是搜索，false是取消   
	 */
	public void updateTextDo(boolean search) {
		actionText.setText(search ? "搜索" : "取消");
		// The mode is stored as a Boolean in the view's tag so that isSearchAction can read it
		// back later.
		actionText.setTag(search);
	}
	
	/**
	 * 是否是搜索按钮 
	 */
	public boolean isSearchAction() {
		// Boolean.TRUE.equals returns false for a null tag, so a tag that was never set counts as
		// cancel.
		return Boolean.TRUE.equals(actionText.getTag());
	}

	@Override
	protected void bindListeners() {
		actionText.setOnClickListener(this);
		searchEdit.setOnEditorActionListener(this);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		overridePendingTransition(R.anim.no_change, R.anim.out_to_bottom);
	}

	@Override
	public void onClick(View arg0) {
		if (isSearchAction()) {
			// This goes through the field's editor action, which reaches this activity's
			// onEditorAction. The button therefore gets the same empty-text check and keyboard
			// dismissal as the keyboard's search key.
			searchEdit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		} else {
			onBackPressed();
		}
	}
	
	private String getTypeByPosition(int position) {
		return position == 0 ? TYPE_ITEM : TYPE_KNOWLEDGE;
	}

	@Override
	public boolean onEditorAction(TextView arg0, int arg1, KeyEvent arg2) {
		if (TextUtils.isEmpty(searchEdit.getEditableText())) {
			CustomToast.showToast("请输入要查询的关键字");
		} else {
			doSearch();
			AnimUtil.dismissKeyboard(searchEdit);
		}
		// Always returns true, so every editor action is consumed, including one with empty text.
		return true;
	}
	
	private void doSearch() {
		if (!TextUtils.isEmpty(searchEdit.getEditableText())) {
			// instantiateItem returns the fragment that already exists for this page, or creates
			// one through getItem. The cast assumes every page is a SearchResultFragment, which
			// getItem ensures.
			SearchResultFragment fragment = (SearchResultFragment) pagerAdapter.findFragmentByPosition(viewPager, viewPager.getCurrentItem());
			fragment.search(searchEdit.getEditableText().toString(), getTypeByPosition(viewPager.getCurrentItem()));
		}
	}
	
	private KDTKEditText.TextChangeListener textChangeListener = new KDTKEditText.TextChangeListener() {
		@Override
		public void onTextChanged(CharSequence text) {
			// Any non-empty text switches the button to search, and clearing the field switches it
			// back to cancel.
			updateTextDo(text.length() > 0);
		}
	};
	
	private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
		@Override
		public void onPageScrollStateChanged(int arg0) {

		}
		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}
		@Override
		public void onPageSelected(int arg0) {
			// Switching tabs runs the current query again on the newly selected page. Nothing
			// happens if the field is empty.
			doSearch();
		}
	};
	
	public class SearchPagerAdapter extends FragmentPagerAdapter {

        private final String[] titles = new String[]{"题目", "知识点"};

		public SearchPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return titles[position];
		}

		@Override
		public int getCount() {
			return titles.length;
		}

		@Override
		public Fragment getItem(int position) {
			// Each page's fragment gets its search type from its position, which matches the type
			// doSearch passes later.
			return SearchResultFragment.newInstance(getTypeByPosition(position));
		}
		
		public Fragment findFragmentByPosition(ViewPager viewPager, int position) {
			return (Fragment) instantiateItem(viewPager, position);
		}
	}
	
}
