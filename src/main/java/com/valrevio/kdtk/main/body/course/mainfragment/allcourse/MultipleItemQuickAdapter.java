/*
 * Builds the mixed course home list in a RecyclerView: recommended course cards, a grid of course
 * categories, a horizontal teacher strip, section headers, a VIP image and an empty view, each
 * chosen by the item's view type. The category grid and the teacher strip are nested RecyclerViews
 * built only once, in onCreateDefViewHolder. After that, convert refills their shared backing
 * lists in place and notifies their adapters, so binding those types depends on the holder having
 * been created first. Category taps open a web page. Teacher taps come back through onItemClick
 * and go to the MultiItemClickListener given at construction.
 */
package com.valrevio.kdtk.main.body.course.mainfragment.allcourse;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.valrevio.kdtk.R;
import com.valrevio.kdtk._backbone.util.UiUtils;
import com.valrevio.kdtk.adapter.CourseItemTypeAdapter;
import com.valrevio.kdtk.been.CourseMiddle;
import com.valrevio.kdtk.core.util.ToastUtil;
import com.valrevio.kdtk.customview.ScrollStaggeredGridLayoutManager;
import com.valrevio.kdtk.main.body.webview.WebViewActivity;
import com.valrevio.kdtk.main.constant.VipControl;
import com.valrevio.kdtk.main.inter.MultiItemClickListener;
import com.valrevio.kdtk.main.model.Course;
import com.valrevio.kdtk.main.model.Teacher;
import com.valrevio.kdtk.main.widget.anotherheader.utils.FullSpanUtil;
import com.valrevio.kdtk.main.widget.bannerview.viewpagerbanner.BannerView;
import com.valrevio.kdtk.main.widget.itemdecoration.SpacesItemDecoration;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Acts both as the outer adapter and as the click listener of the nested teacher adapter, which is
 * why it implements OnItemClickListener.
 */
public class MultipleItemQuickAdapter extends BaseMultiItemQuickAdapter<MultipleItem, BaseViewHolder> implements BaseQuickAdapter.OnItemClickListener {

    /**
     * Root of the category grid. It is inflated once, and its being non-null stops a second nested
     * grid from being built.
     */
    private View courseTypeView;

    /**
     * Root of the teacher strip. It is cached the same way, so only one holder of type 3 ever
     * carries the nested list.
     */
    private View teacherView;

    private BannerView bvRecommend_;

    /**
     * Adapter of the teacher strip. convert refreshes it for type 3, so it must exist before a
     * type 3 item is bound.
     */
    private TeacherAdapter1 nestAdapter;

    /**
     * Adapter of the category grid. It is created with the courseTypes list, and convert for type
     * 2 calls it without a null check.
     */
    private CourseItemTypeAdapter mAdapter;

    /**
     * The same list object is handed to TeacherAdapter1. It is cleared and refilled, never
     * reassigned, so the nested adapter keeps seeing the current data.
     */
    private List<Teacher> teachers = new ArrayList<>();

    /**
     * Shared with mAdapter in the same way. onItemClick-style lookups by position in the grid
     * index into this list.
     */
    private List<CourseMiddle> courseTypes = new ArrayList<>();

    private MultiItemClickListener multiItemClickListener;

    /**
     * Each addItemType links a view type number from MultipleItem to the layout the superclass
     * inflates for it. Type 4 is the section header, and 13 is the VIP image.
     */
    public MultipleItemQuickAdapter(Context context, List data, MultiItemClickListener multiItemClickListener) {
        super(data);
        this.multiItemClickListener = multiItemClickListener;
        addItemType(1, R.layout.item_course_recommed);
        addItemType(2, R.layout.layout_coursetype_recycle);
        addItemType(13, R.layout.vip_img);
        addItemType(0, R.layout.empty_view);
        addItemType(3, R.layout.layout_teacher_recycle);
        addItemType(4, R.layout.item_sticky_head);    // 课程推荐粘性标题
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return super.onCreateViewHolder(parent, viewType);
    }

    /**
     * For types 6, 2 and 3, the first holder is built here by hand, and later requests for those
     * types fall through to the superclass. The superclass inflates the registered layout and
     * attaches no nested list to it.
     */
    @Override
    protected BaseViewHolder onCreateDefViewHolder(ViewGroup parent, int viewType) {

        Log.i(TAG, "viewType:" + viewType);
        BaseViewHolder baseViewHolder;

        // Nested lists are created once and reused
        if (viewType == 6 && bvRecommend_ == null) {
            bvRecommend_ = (BannerView) getItemView(R.layout.item_footer_banner_layout, parent);
            baseViewHolder = new BaseViewHolder(bvRecommend_);
        } else if (viewType == 2 && courseTypeView == null) {
            courseTypeView = getItemView(R.layout.layout_teacher_recycle, parent);
            RecyclerView recyclerView = (RecyclerView) courseTypeView.findViewById(R.id.pic_recycler);
            // Four spans with scrolling turned off, so the grid lays out fully inside the outer
            // list instead of scrolling on its own.
            ScrollStaggeredGridLayoutManager layoutManager = new ScrollStaggeredGridLayoutManager(mContext, 4);
            layoutManager.setScrollEnabled(false);
            recyclerView.setLayoutManager(layoutManager);
            mAdapter = new CourseItemTypeAdapter(mContext, R.layout.item_course_type, courseTypes);
            recyclerView.setAdapter(mAdapter);
            baseViewHolder = new BaseViewHolder(courseTypeView);
        } else if (viewType == 3 && teacherView == null) {
            teacherView = getItemView(R.layout.layout_teacher_recycle, parent);
            RecyclerView recyclerView = (RecyclerView) teacherView.findViewById(R.id.pic_recycler);
            recyclerView.setLayoutManager(new LinearLayoutManager(parent.getContext(), LinearLayoutManager.HORIZONTAL, false));
            recyclerView.setHasFixedSize(true);
            nestAdapter = new TeacherAdapter1(teachers);
            // 12dp is converted to pixels for the current screen density and used as the gap on
            // every side of each teacher card.
            int leftRight = UiUtils.dp2px(mContext, 12);
            int topBottom = UiUtils.dp2px(mContext, 12);
            recyclerView.addItemDecoration(new SpacesItemDecoration(leftRight, topBottom));
            recyclerView.setAdapter(nestAdapter);
            // Teacher clicks are routed back to this adapter's onItemClick. There, the position
            // indexes the shared teachers list.
            nestAdapter.setOnItemClickListener(MultipleItemQuickAdapter.this);
            baseViewHolder = new BaseViewHolder(teacherView);
        } else {
            baseViewHolder = super.onCreateDefViewHolder(parent, viewType);
        }
        return baseViewHolder;
    }

    @Override
    protected void convert(BaseViewHolder helper, MultipleItem item) {

        switch (helper.getItemViewType()) {
            case 1: {
                Course recommendCourse = (Course) item;

                ImageView ivHeadL = helper.getView(R.id.iv_head_l);
                ImageView ivHeadR = helper.getView(R.id.iv_head_r);
                TextView tvChatR = helper.getView(R.id.tv_chat_r);
                TextView tvChatL = helper.getView(R.id.tv_chat_l);
                TextView tvName = helper.getView(R.id.tv_name);
                TextView tvTime = helper.getView(R.id.tv_time);
                TextView tvCourseCount = helper.getView(R.id.tv_course_count);
                TextView tvLearnCount = helper.getView(R.id.tv_learn_count);
                TextView tvState = helper.getView(R.id.tv_state);
                tvState.setVisibility(View.INVISIBLE);

                ConstraintLayout clPrice = helper.getView(R.id.cl_price);
                TextView tvOriPrice = helper.getView(R.id.tv_ori_price);
                TextView tvPrice = helper.getView(R.id.tv_price);

                clPrice.setVisibility(View.VISIBLE);
                // A zero president price marks the course as free and hides the original price.
                // Otherwise both prices are shown divided by 100.
                if (recommendCourse.getPresidentPrice() == 0) {
                    tvPrice.setText("免费");
                    tvOriPrice.setVisibility(View.GONE);
                } else {
                    tvOriPrice.setText("¥ " + recommendCourse.getOriginalPrice() / 100);
                    tvPrice.setText("¥ " + recommendCourse.getPresidentPrice() / 100);
                    tvOriPrice.setVisibility(View.VISIBLE);
                }

                int learnNum = recommendCourse.getMemberCount();
                tvLearnCount.setText(learnNum + "人在学");

                // Both dates are formatted as a range in the China date style. For example, a
                // creation time of 0 renders as 1970年01月01日 in GMT+8.
                String time = getTimeFormat("yyyy年MM月dd日", recommendCourse.getGmtCreate()) + " - " + getTimeFormat("yyyy年MM月dd日", recommendCourse.getDeadLine());
                tvTime.setText(time);

                tvCourseCount.setText(recommendCourse.getCourseHours() + "课时");
                tvName.setText(recommendCourse.getName());

                // The layout position counts every row above this one, headers included. Even
                // positions (such as 4) put the avatar on the left with the bubble on the right,
                // and odd positions (such as 5) mirror it.
                int position = helper.getLayoutPosition();
                if (position % 2 == 0) {
                    tvChatR.setText(recommendCourse.getSubtitle());
                    Glide.with(mContext).load(recommendCourse.getTeacherAvatar()).into(ivHeadL);
                    ivHeadL.setVisibility(View.VISIBLE);
                    tvChatR.setVisibility(View.VISIBLE);
                    ivHeadR.setVisibility(View.INVISIBLE);
                    tvChatL.setVisibility(View.INVISIBLE);
                } else {
                    tvChatL.setText(recommendCourse.getSubtitle());
                    Glide.with(mContext).load(recommendCourse.getTeacherAvatar()).into(ivHeadR);
                    ivHeadL.setVisibility(View.INVISIBLE);
                    tvChatR.setVisibility(View.INVISIBLE);
                    ivHeadR.setVisibility(View.VISIBLE);
                    tvChatL.setVisibility(View.VISIBLE);
                }

                break;
            }

            case 2:
                // The content is copied into the existing list rather than replacing it, because
                // mAdapter holds that list. The item content must be an ArrayList of CourseMiddle,
                // or the cast fails.
                courseTypes.clear();
                courseTypes.addAll((ArrayList<CourseMiddle>) item.getContent());
                mAdapter.notifyDataSetChanged();
                // The listener is set again on every bind. It reads courseTypes at click time, so
                // it always reflects the most recent bind.
                mAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                        String url;
                        // Categories of type 2 open a content page built from the id followed by
                        // "-". Others use their own link, and an empty link only shows a "coming
                        // soon" toast.
                        if (courseTypes.get(position).getType() == 2) {

                            url = "http://content.app.example/content.html?" + courseTypes.get(position).getId() + "-";
                        } else {
                            url = courseTypes.get(position).getLink();
                            if (TextUtils.isEmpty(url)) {
                                ToastUtil.showShort(mContext, "敬请期待");
                                return;
                            }
                            if (!url.startsWith("http")) {
                                url = "http://" + url;
                            }
                        }
                        WebViewActivity.start(mContext, courseTypes.get(position).getTitle(), url, "3");
                    }

                    @Override
                    public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                        return false;
                    }
                });
                break;

            case 3:
                // Refilled in place for the same reason as courseTypes. The cast requires the
                // content to be an ArrayList of Teacher.
                teachers.clear();
                teachers.addAll((ArrayList<Teacher>) item.getContent());
                nestAdapter.notifyDataSetChanged();
                break;

            case 4:
                TextView tvGroupName = helper.getView(R.id.tv_groupname);
                tvGroupName.setText(item.getText());
                // Only the "课堂推荐" header shows the all-courses link. Its click handler only
                // reports the tap to the instrumentation agent. getText must be non-null for this
                // comparison.
                if (item.getText().equals("课堂推荐")) {
                    TextView tvAllCourse = helper.getView(R.id.tv_all_course);
                    tvAllCourse.setVisibility(View.VISIBLE);
                    tvGroupName.setOnClickListener(new View.OnClickListener() {
                        @Override
                        @Instrumented
                        public void onClick(View v) {
                            VdsAgent.onClick(this, v);
                        }
                    });
                } else {
                    helper.getView(R.id.tv_all_course).setVisibility(View.GONE);
                    // Android's setOnClickListener marks a view clickable even when given null.
                    // setClickable(false) therefore has to come after it to leave recycled headers
                    // inert.
                    tvGroupName.setOnClickListener(null);
                    tvGroupName.setClickable(false);
                }
                break;

            case 13: //vip
                ImageView ivVip = helper.getView(R.id.iv_vip);
                // A new VipControl is built on each bind to set up the image view in its
                // non-mock-exam mode.
                VipControl vipControl = new VipControl(mContext, ivVip);
                vipControl.setMoKao(false);
                vipControl.setVipVisible();
                break;

            default:
                break;
        }
    }

    /**
     * A new formatter is made on each call, with a fixed GMT+08:00 zone, so dates do not depend on
     * the device's time zone. The time is in epoch milliseconds, as Date expects.
     */
    private String getTimeFormat(String format, long time) {
        SimpleDateFormat bjSdf = new SimpleDateFormat(format, Locale.CHINA);
        bjSdf.setTimeZone(TimeZone.getTimeZone("GMT+08:00"));
        Date date = new Date(time);
        return bjSdf.format(date);
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // Lets FullSpanUtil configure the outer layout manager when the adapter is attached,
        // passing this adapter and 4.
        FullSpanUtil.onAttachedToRecyclerView(recyclerView, this, 4);
    }

    @Override
    public void onViewAttachedToWindow(BaseViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        // The same helper is applied to each holder as it appears, so span settings hold for views
        // created after attachment too.
        FullSpanUtil.onViewAttachedToWindow(holder, this, 4);
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        if (multiItemClickListener != null) {
            multiItemClickListener.nestedItemClick(teachers.get(position));
        }
    }


}
