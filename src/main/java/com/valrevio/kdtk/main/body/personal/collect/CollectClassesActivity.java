/*
 * Lists the user's collected courses in a two-column grid that loads in pages. onCreate binds the
 * views, attaches the adapter with a load-more callback, sends item clicks to the presenter by
 * position and requests the first page with requestCollectClass(true). Later pages are requested
 * with false. The presenter replies through updateCollectClass or updateCollectFail, where isClear
 * separates a first load from an appended page, and gotoCourseDetail opens the chosen course by
 * its type.
 */
package com.valrevio.kdtk.main.body.personal.collect;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.valrevio.kdtk.R;
import com.valrevio.kdtk.main.body.course.coursedetail.CourseDetailActivity;
import com.valrevio.kdtk.main.body.course.coursedetail.livecourse.LiveCourseDetailActivity;
import com.valrevio.kdtk.main.body.personal.adapter.CollectClassesAdapter;
import com.valrevio.kdtk.main.body.personal.fragment.ClassesContract;
import com.valrevio.kdtk.main.body.personal.fragment.ClassesPresenter;
import com.valrevio.kdtk.main.model.CollectCourse;
import com.valrevio.kdtk.main.mvp.AppMvpActivity;

import java.util.ArrayList;
import java.util.List;

public class CollectClassesActivity extends AppMvpActivity<ClassesContract
		.Presneter> implements ClassesContract.View, View.OnClickListener {
	private RecyclerView recyclerView;
	private LinearLayout llNone, llData;
	private TextView tvTitle, tvDelete;
	private ImageView rlLeftBack;
	private List<CollectCourse> sellectDataLists;
	private CollectClassesAdapter collectClassesAdapter;
	private List<CollectCourse> showDataLists;
	private static boolean isShow;

	public static void start(Context context) {
		Intent starter = new Intent(context, CollectClassesActivity.class);
		context.startActivity(starter);
	}

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fr_collect_class);
		View toolbar = findViewById(R.id.include_topbar_ll);
		setImmersionBar(toolbar)
				.statusBarDarkFont(true, 0.2f)
				.init();
		llData = (LinearLayout) findViewById(R.id.ll_visiable);
		llNone = (LinearLayout) findViewById(R.id.ll_none);
		recyclerView = (RecyclerView) findViewById(R.id.id_recyclerview_horizontal);
		tvDelete = (TextView) findViewById(R.id.tv_delete);

		rlLeftBack = (ImageView) findViewById(R.id.rl_left_back);
		tvTitle = (TextView) findViewById(R.id.tv_title);
		tvTitle.setText("课程收藏");

		rlLeftBack.setOnClickListener(this);
		tvDelete.setOnClickListener(this);
		sellectDataLists = new ArrayList<>();
		collectClassesAdapter = new CollectClassesAdapter();
		// Load-more passes false, so the reply is handled as an appended page in
		// updateCollectClass.
		collectClassesAdapter.enableLoadMore(recyclerView, () -> getPresenter().requestCollectClass(false));
		recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
		recyclerView.setAdapter(collectClassesAdapter);
		// Only the clicked position goes to the presenter; this activity keeps no course list of
		// its own for lookups.
		collectClassesAdapter.setItemClickListener((v, position) -> {
			getPresenter().courseClicked(position);
		});
		getPresenter().requestCollectClass(true);
	}

	@Override
	protected boolean isImmersionBarEnabled() {
		return true;
	}

	@Override
	public void updateCollectClass(boolean isClear, List<CollectCourse> courseLists, int newItemNum) {
		// courseLists is the whole list so far, not just the new page: on append, the new items
		// are its last newItemNum entries.
		this.showDataLists = courseLists;
		if (isClear) {
			if (courseLists.size() > 0) {
				llNone.setVisibility(View.GONE);
				llData.setVisibility(View.VISIBLE);
			} else {
				llData.setVisibility(View.GONE);
				llNone.setVisibility(View.VISIBLE);
			}
			// On a first load the adapter receives the list. Appends only notify the adapter and
			// don't pass the list again.
			collectClassesAdapter.setCourseLists(courseLists);
			collectClassesAdapter.notifyDataSetChanged();
		} else {
			// Example: 20 items already shown plus a page of 15 gives a size of 35, so 15 items
			// are inserted starting at index 20, and because 15 < 20 load-more ends.
			collectClassesAdapter.notifyItemRangeInserted(
					courseLists.size() - newItemNum, newItemNum);
		}
		// Load-more stays enabled only while the last page was full: 20 items.
		collectClassesAdapter.loadMoreComplete((isClear ? courseLists.size() : newItemNum) >= 20);
	}

	@Override
	public void updateCollectFail(boolean isClear, String msg) {
		// A failed append ends load-more as if no pages were left, while a failed first load shows
		// the empty view. The toast appears in both cases.
		if (!isClear) {
			collectClassesAdapter.loadMoreComplete(false);
		} else {
			llData.setVisibility(View.GONE);
			llNone.setVisibility(View.VISIBLE);
		}
		showToast(msg);
	}

	@Override
	public ClassesContract.Presneter createPresenter() {
		return new ClassesPresenter();
	}

	@Override
	@Instrumented
	public void onClick(View view) {
		VdsAgent.onClick(this, view);
		switch (view.getId()) {
			case R.id.rl_left_back:
				finish();
				break;
		}
	}

	@Override
	public void gotoCourseDetail(CollectCourse collectCourse) {
		// courseType 2 opens the live-course detail and 1 the regular course detail; any other
		// type does nothing. Both screens get the reference id and two zero arguments.
		if (collectCourse.getReference().getCourseType() == 2) {
			LiveCourseDetailActivity.start(this, collectCourse.getReference().getId(), 0, 0);
		} else if (collectCourse.getReference().getCourseType() == 1) {
			CourseDetailActivity.start(this, collectCourse.getReference().getId(), 0, 0);
		}
	}
}
