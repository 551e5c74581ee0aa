/*
 * A full-screen course picker that shows the user's courses in a grid, with one extra "add
 * subject" cell at the end, and reports the user's choice to a CourseSelectionDelegate.
 * init(model) must run after the child views exist and before any other method, because it looks
 * up the container and grid and creates the adapter. The adapter reads the count and items from
 * CourseModel and marks the current course through selectCourseButton, which keeps selectedButton
 * pointing at the checked cell. Picking a different course, or a click on the view whose id is
 * home_course_view, runs animOut, and its listener removes the view from its parent when the slide
 * ends.
 */
package com.valrevio.kdtk.view;

import android.content.Context;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import com.example.androidbase.tool.CustomToast;
import com.yt.ytdeep.client.dto.CourseDTO;
import com.valrevio.kdtk.R;
import com.valrevio.kdtk.model.CourseModel;
import com.valrevio.kdtk.util.DensityUtil2;
import com.valrevio.kdtk.util.SpanUtil;

public class HomeCourseView extends FrameLayout implements View.OnClickListener, AdapterView.OnItemClickListener {
    /**
     * Container that holds the grid; it is the target of the slide animations and receives the
     * loading image at child index 1.
     */
    private LinearLayout myCourseView;
    private GridView gridView;
    private CourseAdapter adapter;
    /**
     * Pixel size of 1 dp, set in init; cell padding is 12 * dpUnit, so a dpUnit of 3 gives 36 px
     * above and below the text.
     */
    private int dpUnit;
    private CourseModel model;
    /**
     * Cell last marked current by selectCourseButton, or null; onItemClick compares the tapped
     * cell with it to avoid re-selecting the same course.
     */
    private RadioButton selectedButton;
    /**
     * Every call site checks for null, so without a delegate no dismiss, change or add events are
     * sent.
     */
    private CourseSelectionDelegate delegate;

    public CourseSelectionDelegate getDelegate() {
        return delegate;
    }

    public void setDelegate(CourseSelectionDelegate delegate) {
        this.delegate = delegate;
    }

    public HomeCourseView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void showAsDropDown(View anchor) {
    }

    /**
     * 带有动画显示View
     */
    public void animIn() {
        // While an animation is still attached to the container, nothing is started, so repeated
        // calls do not restart the slide.
        if (myCourseView.getAnimation() == null) {
            // The in_from_top slide is shortened to 250 ms, while the v_empty backdrop fades from
            // transparent to opaque over 400 ms.
            Animation slideInLeft = AnimationUtils.loadAnimation(getContext(), R.anim.in_from_top);
            AlphaAnimation alphaAnimation = new AlphaAnimation(0.0f, 1.0f);
            alphaAnimation.setDuration(400);
            slideInLeft.setDuration(250);

            myCourseView.startAnimation(slideInLeft);
            findViewById(R.id.v_empty).startAnimation(alphaAnimation);
        }
    }

    /**
     * 刷新view
     */
    public void refreshView() {
        // getView recomputes each cell's checked state from CourseModel.isCurCourse, so a refresh
        // also updates which course is highlighted.
        adapter.notifyDataSetChanged();
    }

    public HomeCourseView(Context context) {
        super(context);
    }

    /**
     * Every other method uses the fields set here, so calling them before init throws a
     * NullPointerException.
     */
    public void init(CourseModel model) {
        this.model = model;
        dpUnit = DensityUtil2.dp2px(getResources(), 1.0f);
        myCourseView = (LinearLayout) findViewById(R.id.my_course_view);
        gridView = (GridView) myCourseView.findViewById(R.id.grid_view);
        adapter = new CourseAdapter();
        gridView.setAdapter(adapter);
        // Listens for clicks on the whole overlay; onClick only acts when the clicked view's id is
        // home_course_view.
        setOnClickListener(this);
        gridView.setOnItemClickListener(this);
    }

    /**
     * Positions 0 to n-1 map to the model's n courses, and position n is the add cell.
     */
    class CourseAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return model.getMyCourseCount() + 1; // +1 就是添加我的课程 按钮
        }

        @Override
        public Object getItem(int paramInt) {
            // Returns no item; each course cell carries its CourseDTO in the view tag, and
            // onItemClick reads it from there.
            return null;
        }

        @Override
        public long getItemId(int paramInt) {
            return 0;
        }

        @Override
        public View getView(int pos, View convertView, ViewGroup parent) {
            // New cells are RadioButtons with a transparent indicator, so only background and text
            // color show the checked state; they are not clickable or focusable, so the GridView
            // gets the tap and fires onItemClick.
            if (convertView == null) {
                RadioButton gridItem = new RadioButton(parent.getContext());
                gridItem.setButtonDrawable(android.R.color.transparent);
                gridItem.setFocusable(false);
                gridItem.setClickable(false);
                gridItem.setPadding(0, 12 * dpUnit, 0, 12 * dpUnit);
                gridItem.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                        parent.getResources().getDimension(R.dimen.txt_size_small));
                gridItem.setSingleLine(true);
                gridItem.setEllipsize(TextUtils.TruncateAt.END);
                gridItem.setTextColor(0xFF474747);
                gridItem.setGravity(Gravity.CENTER);
                convertView = gridItem;
            }

            RadioButton item = (RadioButton) convertView;
            // The background is reset on every bind because a recycled view may previously have
            // been the add cell.
            item.setBackgroundResource(R.drawable.course_change_btn);
            // The last position is the add cell: with 3 courses getCount is 4, so position 3 lands
            // here.
            if (pos >= getCount() - 1) {
                item.setBackgroundResource(R.drawable.course_selected_add);
                item.setTextColor(0xFF474747);
                item.setText("＋添加科目");
                // Colors characters 0 to 1 of the label, the leading ＋, with 0xffeeeeee.
                SpannableString spanStr = SpanUtil.getForegroundColorSpan(getContext(), item.getText().toString(), 0, 1,
                        0xffeeeeee);
                item.setText(spanStr);
                
            } else {
                CourseDTO vo = model.getMyCourseItemByPos(pos);
                item.setText(vo.getName());
                // The checked state is derived from CourseModel on each bind, so a recycled cell
                // does not keep the check of the cell it showed before.
                if (CourseModel.isCurCourse(vo.getId())) {
                    selectCourseButton(item, true);
                } else {
                    selectCourseButton(item, false);
                }
                // onItemClick reads the course id and name from this tag.
                item.setTag(vo);
            }
            return convertView;
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.home_course_view) {
            if (delegate != null) {
                delegate.dismiss();
            }
            animOut();
        }
    }

    /**
     * Checks the cell and gives it white text, or grey text when unchecked; selectedButton is
     * cleared only if it was this very cell.
     */
    private void selectCourseButton(RadioButton item, boolean isCurrent) {
        item.setChecked(isCurrent);
        if (isCurrent) {
            selectedButton = item;
            item.setTextColor(0xffffffff);
        } else {
            if (selectedButton == item) {
                selectedButton = null;
            }
            item.setTextColor(0xFF474747);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
        // Same last-position test as getView: the add cell only calls onAddCourse and leaves the
        // current selection unchanged.
        if (pos >= parent.getCount() - 1) {
            if (delegate != null)
                delegate.onAddCourse();
        } else {
            // Tapping the current course shows a toast and returns without closing; otherwise the
            // old cell is unchecked first, so it and the new one are not both left checked.
            if (selectedButton != null) {
                if (view == selectedButton) {
                    CustomToast.showToast("当前不需要切换科目");
                    return;
                }
                selectCourseButton(selectedButton, false);
            }
            selectCourseButton((RadioButton) view, true);
            // The close animation and the course change only happen with a delegate set; without
            // one, the cell is checked but the overlay stays.
            if (delegate != null) {
                animOut();
                CourseDTO cur = (CourseDTO) view.getTag();
                delegate.onChangeCourse(cur.getId(), cur.getName());
            }
        }
    }

    /**
     * Callbacks for closing, switching to a course (id and name come from the tapped cell's
     * CourseDTO), and adding a course.
     */
    public static abstract class CourseSelectionDelegate {
        public abstract void dismiss();

        /**
         * 切换到 科目Id
         * 
         * @param courseId
         */
        public abstract void onChangeCourse(Long courseId, String name);

        /**
         * 添加其他课程
         */
        public abstract void onAddCourse();
    }

    /**
     * 动画out
     */
    public void animOut() {
        // As in animIn, nothing runs while an animation is attached, so in that case the view is
        // not removed.
        if (myCourseView.getAnimation() == null) {
            try {
                Animation slideOutRight = AnimationUtils.loadAnimation(getContext(), R.anim.out_to_top_fade);
                AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0.0f);
                alphaAnimation.setDuration(400);
                slideOutRight.setAnimationListener(new Animation.AnimationListener() {

                    @Override
                    public void onAnimationStart(Animation paramAnimation) {
                    }

                    @Override
                    public void onAnimationRepeat(Animation paramAnimation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation paramAnimation) {
                        // The view may already be detached when the slide ends, so removal only
                        // happens while it has a parent; the animation is cleared first.
                        if (getParent() != null) {
                            clearAnimation();
                            ((ViewGroup) getParent()).removeView(HomeCourseView.this);
                        }
                    }
                });
                myCourseView.startAnimation(slideOutRight);
                findViewById(R.id.v_empty).startAnimation(alphaAnimation);
            } catch (Exception e) {
            }
        }
    }

    /**
     * Hides the grid and inserts a spinning image at child index 1 of the container, with id
     * R.id.loading so that hideLoading can find it; any exception is swallowed.
     */
    public void showLoading() {
        try {
            gridView.setVisibility(View.GONE);
            ImageView imgLoading = new ImageView(getContext());
            imgLoading.setId(R.id.loading);
            imgLoading.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.loading));
            imgLoading.setImageResource(R.drawable.img_loading_1);
            LinearLayout.LayoutParams llParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            llParams.gravity = Gravity.CENTER_HORIZONTAL;
            imgLoading.setLayoutParams(llParams);
            myCourseView.addView(imgLoading, 1);
        } catch (Exception e) {

        }
    }

    /**
     * Shows the grid again and, if the R.id.loading image is found, stops its animation and
     * removes it.
     */
    public void hideLoading() {
        try {
            gridView.setVisibility(View.VISIBLE);
            ImageView imgLoading = (ImageView) myCourseView.findViewById(R.id.loading);
            if (imgLoading != null) {
                imgLoading.clearAnimation();
                myCourseView.removeView(imgLoading);
            }
        } catch (Exception e) {
        }
    }
}
