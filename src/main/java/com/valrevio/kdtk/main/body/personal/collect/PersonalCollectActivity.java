/*
 * Hosts three collection pages (subjects, knowledge points and courses) in a ViewPager under a row
 * of tab buttons and an edit toggle. Tapping a tab button resets all three headers and highlights
 * the chosen one. It also posts a CollectEditEvent on RxBus, returns the toggle to non-editing and
 * switches the page. The edit toggle posts the current mode and page before flipping the mode. The
 * isEdit string and the page index are the state these clicks share. The class is deprecated and
 * builds no presenter.
 */
package com.valrevio.kdtk.main.body.personal.collect;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.valrevio.kdtk.R;
import com.valrevio.kdtk._backbone.bus.RxBus;
import com.valrevio.kdtk._backbone.mvp.BaseFragment;
import com.valrevio.kdtk.main.body.personal.fragment.ClassesFragment;
import com.valrevio.kdtk.main.body.personal.fragment.KnowledgeFragment;
import com.valrevio.kdtk.main.body.personal.fragment.SubjectFragment;
import com.valrevio.kdtk.main.model.event.CollectEditEvent;
import com.valrevio.kdtk.main.mvp.AppMvpActivity;

@Deprecated
public class PersonalCollectActivity extends AppMvpActivity<PersonalCollectContract.Presneter>
		implements PersonalCollectContract.View, View.OnClickListener {
	private static final String TAG = PersonalCollectActivity.class.getSimpleName();
	private RelativeLayout rlLeftBack, rlRight, rlClasses, rlSubject, rlKnowledge;
	private TextView tvTitle, tvEdit, tvSubject, tvKnowledge, tvClasses;
	/**
	 * Edit mode is held as a string: "1" means not editing and the button reads edit, "2" means
	 * editing and it reads cancel.
	 */
	private String isEdit = "1";
	/**
	 * Index of the selected page, 0 to 2, sent with each toggle event; only the tab-button
	 * handlers set it.
	 */
	private int page = 0;
	private ViewPager viewPager;
	private View viewSubject, viewKnowledge, viewClasses;

	public static void start(Context context) {
		Intent starter = new Intent(context, PersonalCollectActivity.class);
		context.startActivity(starter);
	}

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_personal_collect);
		initView();
	}

	public void initView() {
		rlLeftBack = (RelativeLayout) findViewById(R.id.rl_left_back);
		tvTitle = (TextView) findViewById(R.id.tv_title);
		rlRight = (RelativeLayout) findViewById(R.id.rl_right);
		tvEdit = (TextView) findViewById(R.id.tv_edit);
		rlSubject = (RelativeLayout) findViewById(R.id.rl_subject);
		tvSubject = (TextView) findViewById(R.id.tv_subject);
		viewSubject = findViewById(R.id.view_subject);
		rlKnowledge = (RelativeLayout) findViewById(R.id.rl_knowledge);
		tvKnowledge = (TextView) findViewById(R.id.tv_knowledge);
		viewKnowledge = findViewById(R.id.view_knowledge);
		rlClasses = (RelativeLayout) findViewById(R.id.rl_classes);
		tvClasses = (TextView) findViewById(R.id.tv_classes);
		viewClasses = findViewById(R.id.view_classes);

		tvTitle.setText("收藏");
		tvEdit.setVisibility(View.GONE);

		rlLeftBack.setOnClickListener(this);
		rlRight.setOnClickListener(this);
		rlSubject.setOnClickListener(this);
		rlKnowledge.setOnClickListener(this);
		rlClasses.setOnClickListener(this);

		initViewPageAdapter();
	}

	public void initViewPageAdapter() {
		viewPager = (ViewPager) findViewById(R.id.ac_course_detail_vp);
		// getItem builds a new fragment on each call, and FragmentPagerAdapter calls it only when
		// the FragmentManager holds no fragment for that position yet.
		FragmentPagerAdapter adapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
			@Override
			public int getCount() {
				return 3;
			}

			@Override
			public Fragment getItem(int position) {
				// Positions 0, 1 and 2 map to the subject, knowledge and course fragments; any other
				// position throws IllegalArgumentException.
				BaseFragment fragment;
				switch (position) {
					case 0:
						fragment = SubjectFragment.newInstance();
						break;
					case 1:
						fragment = KnowledgeFragment.newInstance();
						break;
					case 2:
						fragment = ClassesFragment.newInstance();
						break;
					default:
						throw new IllegalArgumentException("No such fragment");
				}
				return fragment;
			}
		};
		viewPager.setAdapter(adapter);
		// A limit of 2 with three pages keeps all three fragments alive from any position.
		viewPager.setOffscreenPageLimit(2);
		viewPager.setCurrentItem(0);
	}

	/**
	 * Puts all three headers in the unselected color and hides each underline, so the caller can
	 * highlight exactly one.
	 */
	public void initSelect() {
		tvSubject.setTextColor(getResources().getColor(R.color.appMainTextBlackThree));
		viewSubject.setVisibility(View.GONE);
		tvKnowledge.setTextColor(getResources().getColor(R.color.appMainTextBlackThree));
		viewKnowledge.setVisibility(View.GONE);
		tvClasses.setTextColor(getResources().getColor(R.color.appMainTextBlackThree));
		viewClasses.setVisibility(View.GONE);
	}

	@Override
	@Instrumented
	public void onClick(View view) {
		VdsAgent.onClick(this, view);
		switch (view.getId()) {
			case R.id.rl_left_back:
				finish();
				break;
			case R.id.rl_right:
				// The event carries the mode from before the toggle. Example: on page 1, the first
				// tap posts ("1", 1) and the button reads cancel; the next tap posts ("2", 1) and
				// it reads edit again.
				if (isEdit.equals("1")) {
					CollectEditEvent collectEditEvent = new CollectEditEvent(isEdit, page);
					RxBus.getDefault().post(collectEditEvent);
					isEdit = "2";
					tvEdit.setText("取消");
				} else if (isEdit.equals("2")) {
					CollectEditEvent collectEditEvent = new CollectEditEvent(isEdit, page);
					RxBus.getDefault().post(collectEditEvent);
					isEdit = "1";
					tvEdit.setText("编辑");
				}
				break;
			case R.id.rl_subject:
				initSelect();
				// Each tab switch posts a "2" event with page 3, a value outside the 0–2 page
				// indices, and sets the toggle back to non-editing.
				CollectEditEvent collectEditEvent = new CollectEditEvent("2", 3);
				RxBus.getDefault().post(collectEditEvent);
				tvSubject.setTextColor(getResources().getColor(R.color.colorPrimary));
				viewSubject.setVisibility(View.VISIBLE);
				isEdit = "1";
				tvEdit.setText("编辑");
				page = 0;
				viewPager.setCurrentItem(0);
				break;
			case R.id.rl_knowledge:
				initSelect();
				// Same reset as the subject tab, ending on page 1.
				collectEditEvent = new CollectEditEvent("2", 3);
				RxBus.getDefault().post(collectEditEvent);
				tvKnowledge.setTextColor(getResources().getColor(R.color.colorPrimary));
				viewKnowledge.setVisibility(View.VISIBLE);
				isEdit = "1";
				tvEdit.setText("编辑");
				page = 1;
				viewPager.setCurrentItem(1);
				break;
			case R.id.rl_classes:
				initSelect();
				// Same reset again, ending on page 2.
				collectEditEvent = new CollectEditEvent("2", 3);
				RxBus.getDefault().post(collectEditEvent);
				tvClasses.setTextColor(getResources().getColor(R.color.colorPrimary));
				viewClasses.setVisibility(View.VISIBLE);
				isEdit = "1";
				tvEdit.setText("编辑");
				page = 2;
				viewPager.setCurrentItem(2);
				break;
		}
	}

	@Override
	public PersonalCollectContract.Presneter createPresenter() {
		// Returns null, and nothing in this class calls getPresenter.
		return null;
	}
}
