/*
 * The home screen, with a header, a course title, a channel list and buttons whose clicks are
 * passed to a HomeViewDelegate. It has two setup paths: initViews hides the more button and builds
 * no popup, while initViewsWithHomeBaseInfo builds the more menu popup, adds a base-info header to
 * the list and shows the course arrow. Both create a SearchModule and set the course title from a
 * LoginDTO rebuilt from the UserInfo extension "detail". bindActions must follow setup; when the
 * quick-exercise button exists, it also uses the popup, so that layout needs the base-info path.
 */
package com.valrevio.kdtk.view;

import android.app.Dialog;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cqtouch.tool.series.SerializableTool;
import com.example.androidbase.application.UserInfo;
import com.example.androidbase.beanmanager.BeanManager;
import com.yt.ytdeep.client.dto.IndexPersonStatisticsDTO;
import com.yt.ytdeep.client.dto.LoginDTO;
import com.yt.ytdeep.client.dto.UserExcerciseDTO;
import com.valrevio.kdtk.R;
import com.valrevio.kdtk.model.HomeModel;
import com.valrevio.kdtk.model.SearchModule;
import com.valrevio.kdtk.util.DrawableUtil;
import com.valrevio.kdtk.util.PopupManager;

public class HomeView extends RelativeLayout implements View.OnClickListener {

    private SearchModule searchModule;// 搜索
    private HomeViewDelegate delegate;
    private PopupWindow moreMenu;
    private Dialog dialog;
    private ChangeCourseTitle changeCourseTitle;// 处理修改课程
    private HomeModel homeModel;

    public HomeViewDelegate getDelegate() {
        return delegate;
    }

    public void setDelegate(HomeViewDelegate delegate) {
        this.delegate = delegate;
    }

    /**
     * searchModule is created by the init methods, so this must be called after one of them.
     */
    public void setSearchDelegate(SearchModule.SearchModuleDelegate delegate) {
        searchModule.setModuleDelegate(delegate);
    }

    public void setModel(HomeModel model) {
        homeModel = model;
    }

    public HomeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * INVISIBLE hides the more button but keeps its space in the layout; no popup is built on this
     * path.
     */
    public void initViews() {
        searchModule = new SearchModule(getContext(), 1);
        findViewById(R.id.more).setVisibility(View.INVISIBLE);
        changeCourseTitle = (ChangeCourseTitle) findViewById(R.id.ly_course);
        setCourseTitle();
    }

    public void initViewsWithHomeBaseInfo() {
        moreMenu = PopupManager.getInstance().getHomeMoreView(getContext());
        moreMenu.getContentView().setTag(0);
        addBaseInfoHeader();
        searchModule = new SearchModule(getContext(), 0);
        changeCourseTitle = (ChangeCourseTitle) findViewById(R.id.ly_course);
        changeCourseTitle.showArrow();
        setCourseTitle();
    }

    /**
     * Uses the same toggle as the course button, and ignores its return value.
     */
    public void closeChangeCourse() {
        changeCourseTitle.onChangeCourseClick();
    }

    public void setCourseTitle() {
        // The title is read from a LoginDTO rebuilt on each call, so it follows whatever UserInfo
        // holds at that moment.
        changeCourseTitle.setTitle(this.getLoginDTO().getCourseName());
    }

    /**
     * 修改课程信息成功
     */
    public void changeCourseSuc() {
        // The title is updated and the course animation stopped before the statistics are shown.
        changeCoursed();
        showPersonStatistics();
    }

    /**
     * 修改课程信息 不包括请求网络
     */
    public void changeCoursed() {
        stopAnimDrawable();
        setCourseTitle();
    }

    public void setCourseTitleDrawable(int resId) {
        DrawableUtil.setDrawables((TextView) findViewById(R.id.tv_course), resId, 2);
    }

    /**
     * Serializes the object stored under "detail" and deserializes it as LoginDTO, so the stored
     * value is converted to LoginDTO whatever its runtime type.
     */
    public LoginDTO getLoginDTO() {
        UserInfo userInfo = (UserInfo) BeanManager.getBean(UserInfo.class);
        String detail = SerializableTool.serialize(userInfo.getExtendInfo("detail"));
        return SerializableTool.deserialize(detail, LoginDTO.class);
    }

    private void addBaseInfoHeader() {
        ListView listView = getChannelListView();
        // Inflated with no parent, so the ListView supplies the header's layout params.
        final View header = View.inflate(this.getContext(), R.layout.home_base_info, null);
        listView.addHeaderView(header);
    }

    public ListView getChannelListView() {
        return (ListView) findViewById(R.id.treeview);
    }

    /**
     * 正在修改课程
     * 
     * @param course
     */
    public void changeCourseing(String course) {
        changeCourseTitle.changeCourseIng(course);
    }

    /**
     * 修改课程结束
     */
    public void stopAnimDrawable() {
        changeCourseTitle.stopAnimDrawable();
    }
   
    public void showPersonStatistics() {
        TextView tvFen = (TextView) findViewById(R.id.fen);
        TextView tvType = (TextView) findViewById(R.id.fen_bg);
        TextView beat = (TextView) findViewById(R.id.beat_other);
    }

    private ImageView getSearchIcon() {
        return ((ImageView) findViewById(R.id.img_search));
    }

    private View getQuickExerciseButton() {
        return findViewById(R.id.tv_quick_button);
    }

    private ImageView getMoreButton() {
        return ((ImageView) findViewById(R.id.more));
    }

    private RelativeLayout getCourseButton() {
        return ((RelativeLayout) findViewById(R.id.course_button));
    }

    private TextView getQrButton() {
        return ((TextView) findViewById(R.id.tv_qr_button));
    }

    private ImageView getShareButton() {
        return (ImageView) findViewById(R.id.img_share);
    }

    public void bindActions() {
        getSearchIcon().setOnClickListener(this);
        // The quick-exercise button decides how much is wired: without it, only the search icon
        // and the search module get listeners.
        if (null != getQuickExerciseButton()) {
            getCourseButton().setOnClickListener(this);

            getQuickExerciseButton().setOnClickListener(this);
            getMoreButton().setOnClickListener(this);
            getQrButton().setOnClickListener(this);
            getShareButton().setOnClickListener(this);

            moreMenu.setOnDismissListener(new PopupWindow.OnDismissListener() {

                @Override
                public void onDismiss() {
                    // Restores the normal icon on any dismissal, undoing the pressed icon set in
                    // onClick.
                    getMoreButton().setImageResource(R.drawable.actionbar_ic_home_more_normal);
                }
            });

            // 菜单项与分隔线交替排列，只给菜单项绑定点击
            LinearLayout content_layout = (LinearLayout) moreMenu.getContentView().findViewById(R.id.content_layout);
            // For example, 6 children give count 3, and children 0, 2 and 4 get listeners.
            int count = content_layout.getChildCount() / 2;

            for (int i = 0; i < count; i++) {
                View child = content_layout.getChildAt(2 * i);
                child.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        moreMenu.dismiss();
                        // The item's tag is parsed as the integer key; a null or non-numeric tag
                        // throws NumberFormatException.
                        delegate.onHomeViewClick(Integer.valueOf(v.getTag() + ""));
                    }
                });
            }
        }
        // Runs on both setup paths.
        searchModule.bindActions();
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.course_button) {
            // The delegate is told only when the title toggle returns true.
            if (changeCourseTitle.onChangeCourseClick()) {
                if (delegate != null) {
                    delegate.changeCourseClick(view);
                }
            }
        } else if (view.getId() == R.id.img_search) {
            if (delegate != null) {
                delegate.onSearchClick();
            }
        } else if (view.getId() == R.id.tv_quick_button) {
            if (delegate != null) {
                delegate.onHomeViewClick(UserExcerciseDTO.USEREXCERCISE_EXCERTYPE_SMART);
            }
        } else if (view.getId() == R.id.tv_qr_button) {
            if (delegate != null) {
                // Key -1 stands for the QR button; quick exercise sends the SMART exercise type,
                // and menu items send their tag values.
                delegate.onHomeViewClick(-1);
            }
        } else if (view.getId() == R.id.more) {
            // Toggles the popup, switching to the pressed icon on open; the dismiss listener
            // switches it back.
            if (!moreMenu.isShowing()) {
                getMoreButton().setImageResource(R.drawable.actionbar_ic_home_more_pressed);
                moreMenu.showAsDropDown(view);
            } else {
                moreMenu.dismiss();
            }
        } else if (view.getId() == R.id.img_share) {
            if (delegate != null) {
                delegate.onShareClick();
            }
        }
    }

    /**
     * Every callback has an empty default, so a subclass overrides only the events it handles.
     */
    public static abstract class HomeViewDelegate {
        /**
         * 点击搜索icon
         */
        public void onSearchClick() {
        }

        /**
         * 快速练习、扫码或更多菜单项的点击动作
         * 
         * @param keyIndex
         */
        public void onHomeViewClick(Integer keyIndex) {
        }

        public void changeCourseSuc(IndexPersonStatisticsDTO personStatistics) {
        }

        /**
         * 分享功能
         */
        public void onShareClick() {
        }

        public void registerReceiver() {
        }

        public void changeCourseClick(View paramView) {
        }

        public void addCourse() {
        }
    }
}
