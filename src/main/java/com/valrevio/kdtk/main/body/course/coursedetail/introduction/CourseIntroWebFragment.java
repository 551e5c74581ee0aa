/*
 * Shows a course introduction: header fields (name, learner count, hours, sale deadline, labels),
 * an optional horizontal list of editions and a WebView that loads the detail page for the chosen
 * edition. newInstance stores the live flag. onCreateView reads it and creates the edition adapter
 * only for non-live courses. setCourse writes into views found in onCreateView, so it must be
 * called after the view exists. The editions list is the same instance the adapter displays, so
 * clearing and refilling it here changes the adapter's rows. Scroll changes are forwarded, with
 * the recorded screen y of ll_postion, to an OnIntroScrollListener.
 */
package com.valrevio.kdtk.main.body.course.coursedetail.introduction;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.valrevio.kdtk.R;
import com.valrevio.kdtk._backbone.customview.recyclerview.OnRecyclerItemClickListener;
import com.valrevio.kdtk._backbone.util.UiUtils;
import com.valrevio.kdtk.core.util.AppUtils;
import com.valrevio.kdtk.main.constant.Constants;
import com.valrevio.kdtk.main.inter.OnIntroScrollListener;
import com.valrevio.kdtk.main.model.CourseDetail;
import com.valrevio.kdtk.main.model.Editions;

import io.rong.eventbus.EventBus;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

@Instrumented
public class CourseIntroWebFragment extends Fragment implements View.OnClickListener {

    private WebView webView;
    private static final String TAG = "CourseIntroWebFragment";

    /**
     * Path segment of the detail page. URLs are built as Constants.net_url + url + courseId +
     * "?editionId=" + id; courseId "42" with edition 7 gives net_url +
     * "/course/appDetail2/42?editionId=7".
     */
    private String url = "/course/appDetail2/";

    private String loadUrl_ = "";
    private LinearLayout ll_postion;
    private TextView tv_class_name;
    private TextView tv_learn_num;
    private TextView tv_term_validity;
    private TextView tv_class_hour;
    private LinearLayout llTag;

    /**
     * Stays "0" until setCourseInfo runs. It is part of every detail URL, so setCourseInfo must
     * run before setSelectEdition.
     */
    private String courseId = "0";

    /**
     * This instance is handed to the adapter in initRecycleView and never reassigned; only its
     * contents change.
     */
    private List<Editions> editions = new ArrayList<>();

    /**
     * Bundle key under which newInstance stores the live flag.
     */
    public static final String isLiveVideo = "isLive";
    private boolean isLive;

    private RecyclerView fr_course_rv_version;
    private CourseVersionAdapter courseVersionAdapter;
    private NestedScrollView nestScrollView;


    public static CourseIntroWebFragment newInstance(boolean isLive) {

        Bundle args = new Bundle();
        args.putBoolean(isLiveVideo, isLive);

        CourseIntroWebFragment fragment = new CourseIntroWebFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Edition 0 means no explicit choice, so setSelectEdition picks one from the purchase state.
     */
    public void setCourse(CourseDetail course) {
        setCourseInfo(course);
        setSelectEdition(course, 0);
    }

    public void setCourse(CourseDetail course, int targetEdition) {
        setCourseInfo(course);
        setSelectEdition(course, targetEdition);
    }

    private void setCourseInfo(CourseDetail course) {

        courseId = "" + course.getId();

        String name = course.getName();
        tv_class_name.setText(name);

        // Learner count is the sum of two counters; 120 members plus 30 base favourites shows
        // "共150人在学".
        tv_learn_num.setText("共" + (course.getMemberCount() + course.getBaseMemberFavoriteCount()) + "人在学");

        tv_class_hour.setText("共计" + course.getCourseHours() + "课时");

        // The deadline is a string of epoch milliseconds. An empty string leaves the previous
        // validity text unchanged. The formatted date has its dashes replaced by dots, so it reads
        // year.month.day.
        if (course.getSaleDeadline().length() > 0) {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
            String time_ = format.format(Long.valueOf(Long.parseLong(course.getSaleDeadline())))
                    .replace("-", ".");
            tv_term_validity.setText("有效期:  " + time_);
        }

        // Blank labels produce null instead of an inflated tag view.
        UiUtils.fillViewGroup(llTag, course.getLabel().size(), i -> {
            if (TextUtils.isEmpty(course.getLabel().get(i))) {
                return null;
            } else {
                TextView tv = (TextView) LayoutInflater.from(llTag.getContext()).inflate(R.layout.it_fr_course_teacher_tag, llTag, false);
                tv.setText(course.getLabel().get(i));
                return tv;
            }
        });
    }

    /**
     * With targetEdition 0: if the course is not bought, the first edition is flagged selected and
     * loaded, and nothing loads when the course has no editions; if it is bought, the bought
     * edition id is highlighted and loaded. Any other value is used directly as the edition id.
     * Adapter calls are skipped for live courses because initRecycleView never ran for them.
     */
    private void setSelectEdition(CourseDetail course, int targetEdition) {

        // Clearing first stops repeated setCourse calls from appending the editions again.
        editions.clear();
        if (targetEdition == 0) {
            if (!course.isBought()) {
                if (course.getEditions().size() > 0) {
                    // The flag is set on the model object itself; CourseVersionAdapter's bind
                    // reads isSelected to highlight it.
                    course.getEditions().get(0).setSelected(true);
                    VdsAgent.loadUrl(webView, Constants.net_url + url + courseId + "?editionId=" + course.getEditions().get(0).getId());
                }
            } else {
                int scelctedEditionId = course.getBoughtEditionId();
                if (!isLive) {
                    courseVersionAdapter.setSelectedEditionId(scelctedEditionId);
                }
                VdsAgent.loadUrl(webView, Constants.net_url + url + courseId + "?editionId=" + scelctedEditionId);
            }
        } else {
            if (!isLive) {
                courseVersionAdapter.setSelectedEditionId(targetEdition);
            }
            VdsAgent.loadUrl(webView, Constants.net_url + url + courseId + "?editionId=" + targetEdition);
        }
        if (courseVersionAdapter != null) {
            // Editions are copied in only when the adapter exists, so for live courses the list
            // stays empty.
            editions.addAll(course.getEditions());
            courseVersionAdapter.notifyDataSetChanged();
        }
        // Width is set to match the parent and height to wrap the content after each load.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        webView.setLayoutParams(layoutParams);
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_web_courseinfo, container, false);

        // Read before any other view setup because it decides whether the edition list is hidden
        // or initialised.
        isLive = getArguments().getBoolean(isLiveVideo);
        webView = (WebView) view.findViewById(R.id.ac_web_view_wv);
        nestScrollView = (NestedScrollView) view.findViewById(R.id.nestScrollView);
        tv_class_name = (TextView) view.findViewById(R.id.tv_class_name);
        tv_learn_num = (TextView) view.findViewById(R.id.tv_learn_num);
        ll_postion = (LinearLayout) view.findViewById(R.id.ll_postion);
        tv_term_validity = (TextView) view.findViewById(R.id.tv_term_validity);
        tv_class_hour = (TextView) view.findViewById(R.id.tv_class_hour);
        llTag = (LinearLayout) view.findViewById(R.id.ac_teacher_detail_ll_tags);

        fr_course_rv_version = (RecyclerView) view.findViewById(R.id.fr_course_rv_version);

        if (isLive) {
            fr_course_rv_version.setVisibility(View.GONE);
        } else {
            initRecycleView();
        }
        //记录 ll_postion 在屏幕上的纵坐标
        ll_postion.post(new Runnable() {
            @Override
            public void run() {
                // Runs after layout, so the measured screen position is available; index 1 of the
                // array is the vertical coordinate.
                int[] location = new int[2];
                ll_postion.getLocationOnScreen(location);
                y = location[1];
            }
        });


        nestScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // Each scroll event passes scrollY together with y, the recorded position of
                // ll_postion, so the listener can compare them.
                Log.i(TAG, "onScrollChange:" + scrollY);
                if (onIntroScrollListener != null) {
                    onIntroScrollListener.OnIntroScroll(scrollY, y);
                }
            }
        });

        // Sets the user agent string that AppUtils builds for "kdtk" on every request from this
        // WebView.
        webView.getSettings().setUserAgentString(AppUtils.getUserAgentString("kdtk"));

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                VdsAgent.loadUrl(view, url);
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }
        });
        return view;
    }

    /**
     * Wires the adapter to the shared editions list.
     */
    private void initRecycleView() {
        courseVersionAdapter = new CourseVersionAdapter();
        courseVersionAdapter.setItems(editions);
        fr_course_rv_version.setAdapter(courseVersionAdapter);
        courseVersionAdapter.setItemClickListener(new OnRecyclerItemClickListener() {
            @Override
            public void onClick(View v, int position) {
                // Clears every selection flag so only the tapped edition stays marked.
                for (Editions editions : editions) {
                    editions.setSelected(false);
                }
                editions.get(position).setSelected(true);
                currentItemPosition = position;
                // Sets the id to -1 to end id-based highlighting, so only the flag marks the
                // selection. If bought edition 7 was highlighted by id, tapping position 2 leaves
                // only position 2 highlighted.
                courseVersionAdapter.setSelectedEditionId(-1);
                courseVersionAdapter.notifyDataSetChanged();
                // Reloads the detail page for the tapped edition and posts that Editions object on
                // EventBus for other subscribers.
                VdsAgent.loadUrl(webView, Constants.net_url + url + courseId + "?editionId=" + editions.get(position).getId());
                EventBus.getDefault().post(editions.get(position));
            }
        });
    }

    private int currentItemPosition = 0;

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Hides the WebView when the fragment is destroyed.
        webView.setVisibility(View.GONE);
    }

    @Override
    @Instrumented
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        view.getId();
    }

    /**
     * Screen y of ll_postion. It stays 0 until the posted Runnable in onCreateView has run.
     */
    private int y = 0;

    /**
     * Posted so it runs on the view's thread after pending layout. fling(0) stops any momentum
     * first, then the view scrolls smoothly to the top.
     */
    public void scrollUp() {
        nestScrollView.post(new Runnable() {
            public void run() {
                nestScrollView.fling(0);
                nestScrollView.smoothScrollTo(0, 0);
            }
        });
    }

    private OnIntroScrollListener onIntroScrollListener;

    public void setOnIntroScrollListener(OnIntroScrollListener onIntroScrollListener) {
        this.onIntroScrollListener = onIntroScrollListener;
    }

    /**
     * This and the following lifecycle overrides call super and then report the event to the
     * GrowingIO SDK.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        VdsAgent.onFragmentHiddenChanged(this, hidden);
    }

    @Override
    public void onPause() {
        super.onPause();
        VdsAgent.onFragmentPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        VdsAgent.onFragmentResume(this);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        VdsAgent.setFragmentUserVisibleHint(this, isVisibleToUser);
    }
}
