/*
 * A full-size overlay made of a dimmed backdrop and a white panel at the top that holds a loading
 * spinner, a scrolling course list and an add row. A selection is reported through the view's tag,
 * which is set before close starts. When the closing animation ends, the listener given to init
 * reads getTag(): a CourseDTO means a course was picked, and null means the backdrop was tapped.
 */
package com.valrevio.kdtk.view;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.valrevio.kdtk.model.CourseModel;
import com.valrevio.kdtk.util.DensityUtil;
import com.yt.ytdeep.client.dto.CourseDTO;

import java.util.List;

/**
 * 切换科目的面板: 从顶部滑下的课程列表(当前课程标出)和"添加科目"。点一个课程把它记在tag里并收起面板,
 * 点面板外的空白处不选课程收起; 收起动画结束时由页面(动画监听)按tag决定是否切换。
 */
public class CourseListView extends FrameLayout {

    /**
     * Only the add row uses this; course picks go through the tag and the animation listener
     * instead.
     */
    public interface CourseListDelegate {
        void onAddCourseClick();
    }

    private final View emptyView;
    private final LinearLayout frameView;
    private final LinearLayout listLayout;
    private final ProgressBar loading;
    private CourseListDelegate delegate;
    /**
     * Set by init and reused by every close started inside this view; null before init.
     */
    private Animation.AnimationListener animationListener;

    public CourseListView(Context context) {
        super(context);
        emptyView = new View(context);
        // A half-transparent black backdrop filling the whole view behind the panel.
        emptyView.setBackgroundColor(0x80000000);
        addView(emptyView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        frameView = new LinearLayout(context);
        frameView.setOrientation(LinearLayout.VERTICAL);
        frameView.setBackgroundColor(Color.WHITE);
        // Added after emptyView so it draws on top, and gravity TOP pins it to the upper edge.
        addView(frameView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.TOP));

        loading = new ProgressBar(context);
        loading.setVisibility(GONE);
        frameView.addView(loading, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        ScrollView scroll = new ScrollView(context);
        listLayout = new LinearLayout(context);
        listLayout.setOrientation(LinearLayout.VERTICAL);
        scroll.addView(listLayout);
        frameView.addView(scroll, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        // Added to the panel after the scroll view, so it always sits below the list.
        TextView add = row(context, "添加科目");
        add.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (delegate != null) {
                    delegate.onAddCourseClick();
                }
            }
        });
        frameView.addView(add);
    }

    /**
     * 面板滑下; 之后的收起动画交给listener。
     */
    public void init(Animation.AnimationListener listener) {
        this.animationListener = listener;
        // The backdrop only dismisses after init; before that it has no click listener.
        emptyView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cleared so a tap outside reads as no selection, even if an earlier pick left a
                // course in the tag.
                setTag(null);
                close(animationListener);
            }
        });
        // Y moves from -1 to 0 times the panel's own height, so it slides down from just above its
        // final place over 300 ms.
        TranslateAnimation in = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, -1, Animation.RELATIVE_TO_SELF, 0);
        in.setDuration(300);
        frameView.startAnimation(in);
    }

    public void setDelegate(CourseListDelegate delegate) {
        this.delegate = delegate;
    }

    public void showLoading() {
        loading.setVisibility(VISIBLE);
    }

    public void hideLoading() {
        loading.setVisibility(GONE);
    }

    /**
     * 列出课程, 当前课程用蓝色标出。
     */
    public void refreshView(List<CourseDTO> courses) {
        // Rebuilt from scratch on each call; a null list leaves it empty.
        listLayout.removeAllViews();
        if (courses == null) {
            return;
        }
        for (final CourseDTO dto : courses) {
            TextView item = row(getContext(), dto.getName());
            if (CourseModel.isCurCourse(dto.getId())) {
                // The course CourseModel reports as current is drawn in opaque blue; the others
                // keep the row default 0xFF333333.
                item.setTextColor(0xFF2F80ED);
            }
            item.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The tag is set before close so the listener sees the chosen course when the
                    // animation ends.
                    setTag(dto);
                    close(animationListener);
                }
            });
            listLayout.addView(item);
        }
    }

    /**
     * 面板收起, 动画结束时交给listener。
     */
    public void close(Animation.AnimationListener listener) {
        TranslateAnimation out = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, -1);
        out.setDuration(300);
        // Keeps the panel at its end position after the animation; without it the panel would jump
        // back into view.
        out.setFillAfter(true);
        out.setAnimationListener(listener);
        frameView.startAnimation(out);
    }

    public View getEmptyView() {
        return emptyView;
    }

    public View getFrameView() {
        return frameView;
    }

    private static TextView row(Context context, String text) {
        TextView row = new TextView(context);
        row.setText(text);
        row.setTextColor(0xFF333333);
        row.setTextSize(16);
        // 12 dp of padding on all sides, converted to pixels for the current density.
        int pad = (int) DensityUtil.dp2px(context.getResources(), 12);
        row.setPadding(pad, pad, pad, pad);
        return row;
    }
}
