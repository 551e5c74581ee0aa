/*
 * Shows the wrong-question book as a tab strip over a ViewPager, with one page per subject.
 * onCreate lays out the views and builds the pager adapter and the tab adapter around the shared
 * studyTabNewLists list. It then asks the presenter for the subject data. When the presenter calls
 * updateIndexTop, the list is refilled in place and a fresh fragment array of matching length goes
 * to the pager adapter, after which both adapters are notified. An empty result shows the rl_none
 * view instead.
 */
package com.valrevio.kdtk.main.body.personal.classes.wrong;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.valrevio.kdtk.R;
import com.valrevio.kdtk.main.body.personal.adapter.WrongQuestionNormalTabAdapter;
import com.valrevio.kdtk.main.body.personal.adapter.WrongQuestionPagerAdapter;
import com.valrevio.kdtk.main.body.personal.fragment.WrongQuestionFragment;
import com.valrevio.kdtk.main.model.AnswerParam;
import com.valrevio.kdtk.main.model.ChoiceAnswer;
import com.valrevio.kdtk.main.model.WrongExam;
import com.valrevio.kdtk.main.model.WrongQuestionTop;
import com.valrevio.kdtk.main.mvp.AppMvpActivity;
import com.valrevio.kdtk.main.widget.recycletab.core.NormalRecyclerTabLayout;

import java.util.ArrayList;
import java.util.List;

public class WrongQuestionActivity extends AppMvpActivity<WrongQuestionContract
		.Presneter> implements WrongQuestionContract.View, View.OnClickListener {
	private static final String TAG = WrongQuestionActivity.class.getSimpleName();
	private RelativeLayout rlBack, rlNone;
	private TextView tvTitle, tv_02;
	private ViewPager viewPager;
	private NormalRecyclerTabLayout recyclerTabLayout;
	private WrongQuestionPagerAdapter pagerAdapter;
	private FragmentManager fm;
	private List<WrongQuestionTop> studyTabNewLists;
	private WrongQuestionFragment[] wrongQuestionFragments;
	private WrongQuestionNormalTabAdapter wrongQuestionNormalTabAdapter;

	private List<AnswerParam> answerParamLists;
	private List<ChoiceAnswer> choiceAnswerLists;

	public static void start(Context context) {
		Intent starter = new Intent(context, WrongQuestionActivity.class);
		context.startActivity(starter);
	}

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_wrong_question);
		View toolbar = findViewById(R.id.toolbar);
		setImmersionBar(toolbar)
				.statusBarDarkFont(true, 0.2f)
				.init();
		// The list must exist before initView, because the pager adapter is built around this same
		// instance and sees later in-place changes to it.
		studyTabNewLists = new ArrayList<>();
		initView();
		// Requested last, so every view and adapter that updateIndexTop touches is already set up
		// when the reply arrives.
		getPresenter().requestWrongQuestionTop();
	}


	@Override
	protected boolean isImmersionBarEnabled() {
		return true;
	}

	public void initView() {
		rlBack = (RelativeLayout) findViewById(R.id.rl_left_back);
		tvTitle = (TextView) findViewById(R.id.tv_title);
		tv_02 = (TextView) findViewById(R.id.tv_02);
		viewPager = (ViewPager) findViewById(R.id.view_page);
		tvTitle.setText("错题本");
		recyclerTabLayout = (NormalRecyclerTabLayout) findViewById(R.id.fr_rv_second_subject);
		rlNone = (RelativeLayout) findViewById(R.id.rl_none);

		fm = getSupportFragmentManager();
		pagerAdapter = new WrongQuestionPagerAdapter(fm, studyTabNewLists);
		viewPager.setAdapter(pagerAdapter);

		// The tab adapter is built from the pager, not from the data list, and updateIndexTop
		// notifies it together with the pager adapter.
		wrongQuestionNormalTabAdapter = new WrongQuestionNormalTabAdapter(viewPager);
		recyclerTabLayout.setUpWithAdapter(wrongQuestionNormalTabAdapter);

		rlBack.setOnClickListener(this);
	}

	@Override
	public WrongQuestionContract.Presneter createPresenter() {
		return new WrongQuestionPresenter();
	}

	@Override
	public void updateIndexTop(WrongExam wrongExam) {
		// Cleared and refilled rather than replaced, because pagerAdapter holds this list. Unified
		// subjects come before college subjects, which fixes the tab order: 2 unified and 3
		// college subjects give five tabs, with pages 0–1 unified and 2–4 college.
		studyTabNewLists.clear();
		studyTabNewLists.addAll(wrongExam.getUnifiedSubjects());
		studyTabNewLists.addAll(wrongExam.getCollegeSubjects());
		if (studyTabNewLists.size() > 0) {
			// The array length equals the tab count, and every slot starts out null here.
			wrongQuestionFragments = new WrongQuestionFragment[studyTabNewLists.size()];
			pagerAdapter.setFragmentLists(wrongQuestionFragments);
			pagerAdapter.notifyDataSetChanged();
			wrongQuestionNormalTabAdapter.notifyDataSetChanged();
		} else {
			// With no subjects, neither adapter is notified and only the empty-state view is
			// shown.
			rlNone.setVisibility(View.VISIBLE);
		}
	}

	@Override
	@Instrumented
	public void onClick(View view) {
		// The click is reported to the analytics agent before it is handled; the back button is
		// the only id handled.
		VdsAgent.onClick(this, view);
		switch (view.getId()) {
			case R.id.rl_left_back:
				finish();
				break;
		}
	}
}
