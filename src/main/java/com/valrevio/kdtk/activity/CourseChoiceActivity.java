/*
 * Shows a panel built in code that slides down over a dimmed backdrop, for picking one of the
 * user's courses or editing which courses they hold. The "my courses" panel lists the cached
 * MY_COURSES, plus optional "all courses" (id 0) and "add course" (id -1) entries. Picking a real
 * course sets RESULT_OK with courseId and name, then slides out and finishes. "Add course" swaps
 * in the chooser panel of public and special courses built from the "AllCourse" cache. Saving
 * sends the checked ids to the server only when they differ from the cache. Both caches are filled
 * lazily from the network, and the panels are rebound when the replies arrive.
 */
package com.valrevio.kdtk.activity;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.example.androidbase.beanmanager.BeanManager;
import com.example.androidbase.net.INetDataHandler;
import com.example.androidbase.net.NetResponse;
import com.example.androidbase.sdk.RPCResult;
import com.yt.ytdeep.client.dto.CourseDTO;
import com.valrevio.kdtk.BaseActivity;
import com.valrevio.kdtk.R;
import com.valrevio.kdtk.cache.CacheKeys;
import com.valrevio.kdtk.sdk.service.CourseService;
import com.valrevio.kdtk.ui.CourseSelectView;
import com.valrevio.kdtk.util.DensityUtil2;

import java.util.ArrayList;
import java.util.List;

public class CourseChoiceActivity extends BaseActivity {
	/** 选择源表视图 */
	private CourseSelectView myCourseView, publicCourseView, specialCourseView;
	/** 我的科目面板、科目选择面板及内容容器 */
	private LinearLayout myCoursePanel, chooserPanel, contentContainer;

	private boolean editable;
	private boolean allowAll;
	private long selectedCourseId;
	/**
	 * Ensures that binding the public and special lists back to back sends only one list request.
	 */
	private boolean loadingAllCourses; // 是否正在从网络加载全部课程

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Pixel size of 1 dp, used as a multiplier for paddings and margins below.
		final int dp = DensityUtil2.dp2px(getResources(), 1.0f);

		selectedCourseId = getIntent().getLongExtra("courseId", -1); // 默认-1代表未选中
		allowAll = getIntent().getBooleanExtra("allowall", false); // 默认false代表不从所有科目中选择
		editable = getIntent().getBooleanExtra("editable", true); // 默认true代表可编辑“我的科目”

		///////////////////////////////////////////////////////////////
		// 布局“我的科目”界面
		///////////////////////////////////////////////////////////////
		myCourseView = new CourseSelectView(this);
		myCourseView.setTitle("我的科目");
		myCourseView.setOnClickListener(panelClickListener);
		// The listener only reacts when an item becomes checked; unchecking does nothing.
		myCourseView.setChoiceMode(2, new CourseSelectView.OnItemCheckedListener() {

			@Override
			public void onItemChecked(CourseSelectView.CourseItem item) {
				if (item.checked) {
					// -1 is the "添加科目" entry added by buildMyCourseItems.
					if (item.id == -1) { // 添加科目
						showMyCoursePanel(false, true, false);
						showChooserPanel(true, true, false);
					} else {
						selectedCourseId = item.id;
						setResult(RESULT_OK, new Intent().putExtra("courseId", item.id).putExtra("name", item.name));

						// 模拟点击屏幕空白处效果
						animatePanel(contentContainer.getChildAt(0), false, true);
					}
				}
			}

		});

		myCoursePanel = new LinearLayout(this);
		myCoursePanel.setBackgroundColor(0xffffffff);
		myCoursePanel.setOrientation(LinearLayout.VERTICAL);
		myCoursePanel.addView(myCourseView);
		myCoursePanel.addView(createDivider(5)); // 分隔条

		myCoursePanel.addView(createArrowView());
		myCoursePanel.addView(createDivider(0)); // 分隔条

		// When not editable, chooserPanel, publicCourseView and specialCourseView stay null, and
		// the null checks in panelClickListener and onBackPressed depend on that.
		if (editable) { // 如果可编辑“我的科目”
			///////////////////////////////////////////////////////////////
			// 布局“全部科目”界面
			///////////////////////////////////////////////////////////////
			publicCourseView = new CourseSelectView(this);
			publicCourseView.setBackgroundColor(0xffffffff);
			publicCourseView.setTitle("公共课");
			publicCourseView.setPadding(10 * dp, 10 * dp, 10 * dp, 10 * dp);
			publicCourseView.setOnClickListener(panelClickListener);
			publicCourseView.setChoiceMode(1, null);

			specialCourseView = new CourseSelectView(this);
			specialCourseView.setBackgroundColor(0xffffffff);
			specialCourseView.setTitle("专业课");
			specialCourseView.setPadding(10 * dp, 10 * dp, 10 * dp, 10 * dp);
			specialCourseView.setOnClickListener(panelClickListener);
			specialCourseView.setChoiceMode(1, null);

			LinearLayout lycommit = new LinearLayout(this);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

			Button btn_commit = new Button(this);
			params.leftMargin = 10 * dp;
			params.rightMargin = 10 * dp;
			params.topMargin = 10 * dp;
			params.bottomMargin = 10 * dp;
			btn_commit.setTextAppearance(this, android.R.style.TextAppearance_Medium);

			btn_commit.setBackgroundResource(R.drawable.button_blue_commit);
			btn_commit.setText("保存我的科目");
			btn_commit.setTextColor(0xFF474747);
			btn_commit.setGravity(Gravity.CENTER);
			btn_commit.setOnClickListener(saveClickListener);

			lycommit.setBackgroundColor(0xffffffff);
			lycommit.addView(btn_commit, params);

			chooserPanel = new LinearLayout(this);
			chooserPanel.setOrientation(LinearLayout.VERTICAL);
			chooserPanel.addView(publicCourseView);
			// A height of 0 with weight 1 lets the special list take whatever height the others
			// leave, so the save button and arrow stay visible.
			chooserPanel.addView(specialCourseView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1.0f));
			chooserPanel.addView(lycommit);
			chooserPanel.addView(createArrowView());

			// 使用权重布局，需要注意第二个参数值必须设置为0，这是关键！
			chooserPanel.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1.0f));
		}
		///////////////////////////////////////////////////////////////

		final LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		// 顶部加上titlebar的高度
		params.topMargin = getResources().getDimensionPixelSize(R.dimen.height_title_bar);
		contentContainer = new LinearLayout(this);
		contentContainer.setOrientation(LinearLayout.VERTICAL);
		contentContainer.setBackgroundColor(0x99000000); // 半透明黑色
		contentContainer.setOnClickListener(panelClickListener); // 点击空白区域进行返回

		LinearLayout contentView = new LinearLayout(this);
		contentView.addView(contentContainer, params);
		contentView.setOnClickListener(panelClickListener); // 点击空白区域进行返回
		setContentView(contentView);

		// 窗口透明并铺满屏幕
		getWindow().setBackgroundDrawable(new ColorDrawable(0x00000000));
		getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

		// 默认显示我的科目
		showMyCoursePanel(true, true, false);
	}

	/**
	 * Clicks on the CourseSelectView instances fall through and do nothing. A click on the dimmed
	 * container acts like back. A click on the outer content view closes the chooser (cancelling
	 * and finishing) when it is showing, and otherwise acts like back.
	 */
	private View.OnClickListener panelClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {

			if (v == contentContainer) {
				CourseChoiceActivity.this.onBackPressed();
			} else if (!(v instanceof CourseSelectView)) { // 点击了panel的非栏目区域
				if (chooserPanel != null && chooserPanel.isShown()) {
					CourseChoiceActivity.this.setResult(RESULT_CANCELED);
					showChooserPanel(false, true, true);
				} else {
					CourseChoiceActivity.this.onBackPressed();
				}
			}

		}

	};

	private View.OnClickListener saveClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// A save counts as a change if a checked id is missing from the cached list or the
			// checked count differs. For example, with a cache of {3,5}, checking {3,5} closes
			// without a request, while checking {3} gives a count of 1 against 2 and sends "3".
			boolean dataChanged = false;
			ArrayList<CourseSelectView.CourseItem> publicItems, specialItems;
			publicItems = publicCourseView.getResult();
			specialItems = specialCourseView.getResult();

			if (publicItems != null && specialItems != null) {
				int selectCount = 0;
				StringBuilder param = new StringBuilder();

				for (CourseSelectView.CourseItem item : publicItems) {
					if (item.checked) {
						++selectCount;
						if (!isInMyCourses(item.id)) {
							dataChanged = true;
						}

						param.append(item.id).append(',');
					}
				}

				for (CourseSelectView.CourseItem item : specialItems) {
					if (item.checked) {
						++selectCount;
						if (!isInMyCourses(item.id)) {
							dataChanged = true;
						}
						param.append(item.id).append(',');

					}
				}

				ArrayList<CourseDTO> courses = getCourseFromCache(true);
				if (dataChanged || selectCount != courses.size()) {
					// With nothing checked no request is made, and the code falls through to
					// onBackPressed.
					if (param.length() > 0) { // 数据改变时才更新
						prefetchCourses(true);

						CourseService service = (CourseService) BeanManager.getBean(CourseService.class);

						// id列表末尾包含了一个逗号，这里要去掉
						service.updatepcids(param.substring(0, param.length() - 1), new INetDataHandler<List<CourseDTO>>() {

							@Override
							public void bizSuccess(List<CourseDTO> t) {
								// An empty or missing reply keeps the old cache and shows a toast;
								// bizFail goes through this same path with null.
								if (t != null && t.size() > 0) {
									cacheCourses(true, t);
								} else {
									Toast.makeText(CourseChoiceActivity.this, "更新科目失败", Toast.LENGTH_SHORT).show();
								}

								// onBackPressed then slides the chooser out and rebinds "my
								// courses" from the updated cache.
								if (chooserPanel.isShown()) {
									CourseChoiceActivity.this.onBackPressed();
								}
							}

							@Override
							public boolean bizFail(RPCResult<List<CourseDTO>> rpcResult, NetResponse<List<CourseDTO>> response) {
								bizSuccess(null);
								return true;
							}

						});
						return;
					}
				}
			}

			CourseChoiceActivity.this.onBackPressed();
		}
	};

	@Override
	public void onBackPressed() {
		// From the chooser, back returns to "my courses" without finishing. From "my courses", it
		// cancels and slides out, and finish() runs when the animation ends.
		if (publicCourseView != null && publicCourseView.isShown()) {
			/* 信息填充及数据填充 */
			showChooserPanel(false, true, false);
			showMyCoursePanel(true, false, false);
		} else {
			setResult(RESULT_CANCELED);
			showMyCoursePanel(false, true, true);
		}
	}

	/**
	 * 从BeanManager取出课程缓存参数
	 * 
	 * @param isMyCourse
	 *            是否是我的科目
	 */
	private void prefetchCourses(boolean isMyCourse) {
		if (isMyCourse) {
			BeanManager.getParam(CacheKeys.MY_COURSES);
		} else {
			BeanManager.getParam("AllCourse");
		}
	}

	/**
	 * Returns null when the key holds nothing, and the unchecked cast assumes whatever was stored
	 * there is an ArrayList.
	 */
	public static ArrayList<CourseDTO> getCourseFromCache(boolean isMyCourse) {
		return isMyCourse ? (ArrayList<CourseDTO>) BeanManager.obtainParam(CacheKeys.MY_COURSES) : (ArrayList<CourseDTO>) BeanManager.obtainParam("AllCourse");
	}

	private void cacheCourses(boolean isMyCourse, List<CourseDTO> data) {
		if (isMyCourse) {
			BeanManager.addParam(CacheKeys.MY_COURSES, data);
		} else {
			BeanManager.addParam("AllCourse", data);
		}
	}

	/**
	 * Linear scan of the cached list; Long.equals matches on value, and a missing cache counts as
	 * "not held".
	 */
	private boolean isInMyCourses(Long id) {
		ArrayList<CourseDTO> myCourses = getCourseFromCache(true);
		if (myCourses != null) {
			for (CourseDTO dto : myCourses) {
				if (dto.getId().equals(id)) {
					return true;
				}
			}
		}

		return false;
	}

	/**
	 * Returns null while "AllCourse" is not cached and starts at most one list request. On a
	 * non-empty reply it caches the list and rebinds both lists if the chooser is showing. An
	 * empty reply or a failure only clears the flag, so the next bind asks again. Items are marked
	 * checked when the course is already in "my courses".
	 */
	private ArrayList<CourseSelectView.CourseItem> buildCourseItemsByType(int type) {
		ArrayList<CourseSelectView.CourseItem> result = null;
		ArrayList<CourseDTO> allCourse = getCourseFromCache(false);

		if (allCourse == null) {
			if (!loadingAllCourses) {
				loadingAllCourses = true;
				CourseService service = (CourseService) BeanManager.getBean(CourseService.class);
				service.list(new INetDataHandler<List<CourseDTO>>() {

					@Override
					public void bizSuccess(List<CourseDTO> t) {
						if (t != null && t.size() > 0) {
							cacheCourses(false, t);
							if (chooserPanel.isShown()) {
								publicCourseView.bindData(buildCourseItemsByType(CourseDTO.COURSE_TYPE_PUBLIC.intValue()));
								specialCourseView.bindData(buildCourseItemsByType(CourseDTO.COURSE_TYPE_SPECIAL.intValue()));
							}
						}

						loadingAllCourses = false;
					}

					@Override
					public boolean bizFail(RPCResult<List<CourseDTO>> rpcResult, NetResponse<List<CourseDTO>> response) {
						bizSuccess(null);
						return true;
					}

				});
			}
		} else {
			result = new ArrayList<CourseSelectView.CourseItem>();
			for (CourseDTO dto : allCourse) {
				if (dto.getType().intValue() == type) {
					result.add(new CourseSelectView.CourseItem(dto.getName(), dto.getId().longValue(), isInMyCourses(dto.getId())));
				}
			}
		}

		return result;
	}

	
	/**
	 * Returns null when MY_COURSES is not cached and requests it. Any non-null reply, even an
	 * empty one, is cached and rebound if the panel is showing. The item checked is the one
	 * matching selectedCourseId: -1 (the default) matches no course, and 0 matches "所有科目".
	 */
	private ArrayList<CourseSelectView.CourseItem> buildMyCourseItems() {
		ArrayList<CourseDTO> myCourses = getCourseFromCache(true);
		ArrayList<CourseSelectView.CourseItem> result = null;

		if (myCourses == null) {
			CourseService service = (CourseService) BeanManager.getBean(CourseService.class);
			service.pcids(new INetDataHandler<List<CourseDTO>>() {

				@Override
				public void bizSuccess(List<CourseDTO> t) {
					if (t != null) {
						cacheCourses(true, t);
						if (myCoursePanel.isShown()) {
							myCourseView.bindData(buildMyCourseItems());
						}
					}
				}

				@Override
				public boolean bizFail(RPCResult<List<CourseDTO>> rpcResult, NetResponse<List<CourseDTO>> response) {
					bizSuccess(null);
					return true;
				}
			});
		} else {
			result = new ArrayList<CourseSelectView.CourseItem>();
			for (CourseDTO dto : myCourses) {
				result.add(new CourseSelectView.CourseItem(dto.getName(), dto.getId().longValue(), selectedCourseId == dto.getId().longValue()));
			}

			// 允许选择所有科目
			if (allowAll) {
				result.add(new CourseSelectView.CourseItem("所有科目", 0, selectedCourseId == 0));
			}

			// 可编辑时提供“添加科目”入口
			if (editable) {
				// Always added last and never checked, so selecting it is a fresh check that
				// onItemChecked handles.
				result.add(new CourseSelectView.CourseItem("添加科目", -1, false));
			}
		}

		return result;
	}
	
	/**
	 * Hiding only plays the exit animation; the view stays in the container until the next show
	 * replaces it.
	 */
	private void showChooserPanel(boolean show, boolean hasAnim, boolean exit) {
		if (show) {
			contentContainer.removeAllViewsInLayout();
			contentContainer.addView(chooserPanel);
			publicCourseView.bindData(buildCourseItemsByType(CourseDTO.COURSE_TYPE_PUBLIC.intValue()));
			specialCourseView.bindData(buildCourseItemsByType(CourseDTO.COURSE_TYPE_SPECIAL.intValue()));
		}

		if (hasAnim) {
			animatePanel(chooserPanel, show, exit);
		}
	}

	private void showMyCoursePanel(boolean show, boolean hasAnim, boolean exit) {
		if (show) {
			contentContainer.removeAllViewsInLayout();
			contentContainer.addView(myCoursePanel);
			myCourseView.bindData(buildMyCourseItems());
		}

		if (hasAnim) {
			animatePanel(myCoursePanel, show, exit);
		}
	}

	private ImageView createArrowView() {
		ImageView iv = new ImageView(this);
		iv.setScaleType(ImageView.ScaleType.CENTER);
		int dp = DensityUtil2.dp2px(getResources(), 1.5f);

		iv.setPadding(0, dp, 0, dp);
		iv.setBackgroundColor(0xffffffff);
		iv.setImageResource(R.drawable.actionbar_arrows_ic_slide_2x);

		return iv;
	}

	/**
	 * Slides vertically by the view's own height: entering moves from one height above (-1) down
	 * to rest (0), and leaving moves back up. Only a leave with finish=true hides the view, clears
	 * the dim background and finishes when it ends.
	 */
	private void animatePanel(final View view, boolean enter, final boolean finish) {
		Animation anim = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, enter ? -1.0f : 0.0f,
				Animation.RELATIVE_TO_SELF, enter ? 0.0f : -1.0f);

		if (!enter && finish) {
			anim.setAnimationListener(new Animation.AnimationListener() {
				@Override
				public void onAnimationStart(Animation animation) {
				}

				@Override
				public void onAnimationRepeat(Animation animation) {
				}

				@Override
				public void onAnimationEnd(Animation animation) {
					view.setVisibility(View.GONE);
					contentContainer.setBackgroundColor(0x00000000);
					CourseChoiceActivity.this.finish();
				}
			});
		}

		anim.setDuration(400);
		view.startAnimation(anim);
	}

	/**
	 * 创建分隔视图
	 * 
	 * @param top
	 *            顶部外边距（以分隔条高度的两倍为单位）
	 * @return 分隔条视图
	 */
	private View createDivider(int top) {
		// The line is 0.5 dp high, and its top margin is top times twice that height; if the
		// height comes out at 1 px, createDivider(5) gives a 10 px margin.
		View line = new View(getLayoutInflater().getContext());
		int dp = DensityUtil2.dp2px(getResources(), 0.5f);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp);
		params.setMargins(0, top * (dp * 2), 0, 0);
		line.setBackgroundColor(0xfff4f4f4);
		line.setLayoutParams(params);
		return line;
	}
}
