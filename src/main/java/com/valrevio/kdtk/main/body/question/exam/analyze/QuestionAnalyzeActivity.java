/*
 * Shows a swipeable review of answered questions, one analysis fragment per question, with
 * previous/next buttons and a menu for favoriting, sharing, feedback and font size. onCreate reads
 * the launch bundle and loads either the error-only or the full answer lists from prefs. It then
 * sets up the share dialog, and initViewPage builds every fragment up front and hands them to a
 * pager adapter. The current page is tracked twice: postionSecond (zero-based, shared by the
 * buttons and the page listener) and postionPaper (one-based, zero before any page event), which
 * the menu and presenter callbacks use to find the current fragment. Favorite toggles go through
 * the presenter, and results come back through addCollectScuu or cancleCollectScuu.
 */
package com.valrevio.kdtk.main.body.question.exam.analyze;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.valrevio.kdtk.R;
import com.valrevio.kdtk._backbone.bus.RxBus;
import com.valrevio.kdtk.main.body.course.coursedetail.ShareDialog;
import com.valrevio.kdtk.main.body.personal.yjfk.OpinionBackActivity;
import com.valrevio.kdtk.main.body.question.view.PopupMenu;
import com.valrevio.kdtk.main.constant.Constants;
import com.valrevio.kdtk.main.model.AnswerParam;
import com.valrevio.kdtk.main.model.ChoiceAnswer;
import com.valrevio.kdtk.main.model.QuestionCourseVideo;
import com.valrevio.kdtk.main.model.QuestionsModel;
import com.valrevio.kdtk.main.model.TextFountSize;
import com.valrevio.kdtk.main.model.event.AnalyzeFontEvent;
import com.valrevio.kdtk.main.mvp.AppMvpActivity;
import com.valrevio.kdtk.main.pref.AnswerParamPref;
import com.valrevio.kdtk.main.pref.QuestionAnaylzePref;
import com.valrevio.kdtk.main.pref.TextFontPref;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Serves as the contract's view, the click handler for the header and navigation buttons, the
 * popup menu item listener and the receiver of share results.
 */
public class QuestionAnalyzeActivity extends AppMvpActivity<QuestionAnalyzeContract.Presenter>
        implements QuestionAnalyzeContract.View, View.OnClickListener, PopupMenu.OnItemClickListener, PlatformActionListener {

    private RelativeLayout rlNext, rlAhead, rlLeftBack, rlRight;
    private ImageView imgAhead, imgNext, imgMore;
    /**
     * Read from the launch bundle: "1" makes feedback carry Constants.QUESTION_SUBJECT_ID as
     * subjectId, while "0" or anything else leaves subjectId at 0.
     */
    private String isHaveSubjectId = "0";
    private TextView tvTitle, tvSecondSubjectTitle_;
    private ShareDialog shareDialog;
    private ViewPager viewPager;
    private QuestionAnalyzeFragment questionAnalyzeFragment;
    private FragmentManager fm;
    /**
     * One-based index of the selected page, set in onPageSelected; 0 means no page event has
     * arrived yet and is treated as index 0, otherwise lookups use postionPaper - 1. Example:
     * selecting position 2 stores 3, and lookups read fragment 3 - 1 = 2.
     */
    private int postionPaper = 0;
    private PopupMenu popupMenu;
    private int subjectId = 0;
    //当前题库的subtitleItem_
    private Integer subtitleItemId_;
    /**
     * Copied from the current fragment before each favorite request and passed to the presenter
     * with subtitleItemId_.
     */
    private Integer isMaterial_;
    //初始显示的题目位置
    private String postion_ = "0";
    //增加一个变量，直接充当分页的
    private int postionSecond = 1;
    //各题的选项答案
    private List<ChoiceAnswer> choiceAnswerLists;
    //各题的作答参数
    private List<AnswerParam> answerParamList;
    /**
     * Filled once in initViewPage, one fragment per entry of choiceAnswerLists in the same order,
     * so index i here matches index i in both answer lists.
     */
    private List<QuestionAnalyzeFragment> questionAnalyzeFragmentLists;
    //当前题是否被收藏
    private boolean isCurrentFavorite = false;

    @Override
    protected boolean isImmersionBarEnabled() {
        return true;
    }

    /**
     * The bundle should carry string extras "type", "position" and "isHaveSubjectId"; onCreate
     * parses type and position with Integer.parseInt.
     */
    public static void start(Context context, Bundle bundle) {
        Intent starter = new Intent(context, QuestionAnalyzeActivity.class);
        starter.putExtras(bundle);
        context.startActivity(starter);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_question_anylze_manger);
        View toolBar = findViewById(R.id.toolbar);
        //init immersion bar
        setImmersionBar(toolBar)
                .statusBarDarkFont(true, 0.2f)
                .init();
        // Views are bound before the bundle is handled because the code below writes to the title
        // and the navigation buttons.
        initView();
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            String errorOrAll = bundle.getString("type");
            postion_ = bundle.getString("position");
            isHaveSubjectId = bundle.getString("isHaveSubjectId");
            if (isHaveSubjectId != null && isHaveSubjectId.equals("0")) {
                subjectId = 0;
            } else if (isHaveSubjectId != null && isHaveSubjectId.equals("1")) {
                subjectId = Constants.QUESTION_SUBJECT_ID;
            }
            // Type 0 loads the error-question lists and type 1 loads all questions; other values
            // leave both lists unset. initViewPage pairs the two lists by index, so
            // answerParamList needs at least as many entries as choiceAnswerLists.
            switch (Integer.parseInt(errorOrAll)) {
                case 0:
                    choiceAnswerLists = QuestionAnaylzePref.getError(this);
                    answerParamList = AnswerParamPref.getError(this);
                    break;
                case 1:
                    choiceAnswerLists = QuestionAnaylzePref.getAll(this);
                    answerParamList = AnswerParamPref.getAll(this);
                    break;
            }
        }

        // Share text, link, title and icon are fixed; results arrive through the
        // PlatformActionListener callbacks below.
        shareDialog = new ShareDialog(this);
        shareDialog.setShareContent("考研不是一个人的战场，快来和我并肩战斗");
        shareDialog.setShareUrl((Constants.net_url) + "");
        shareDialog.setShareTitle("口袋题库考研——刷好题上好课");
        shareDialog.setShareImgUrl("http://img.sharehost.example/share_icon.png");
        fm = getSupportFragmentManager();
        questionAnalyzeFragmentLists = new ArrayList<>();
        // Navigation starts from the first page, so the first previous/next press counts from
        // index 0.
        postionSecond = 0;
        tvSecondSubjectTitle_.setText("【 第 " + (1) + "  / " + choiceAnswerLists.size() + " 题 】");
        // With zero or one question both buttons are grey and disabled; otherwise only next is
        // enabled, since the pager starts on the first page.
        if (choiceAnswerLists.size() <= 1) {
            rlAhead.setEnabled(false);
            imgAhead.setBackgroundResource(R.drawable.icon_question_potions_gray_left);
            rlNext.setEnabled(false);
            imgNext.setBackgroundResource(R.drawable.icon_question_potions_gray_right);
        } else {
            rlAhead.setEnabled(false);
            imgAhead.setBackgroundResource(R.drawable.icon_question_potions_gray_left);
            rlNext.setEnabled(true);
            imgNext.setBackgroundResource(R.drawable.icon_question_potions_blue_right);
        }
        initViewPage();
    }

    @Override
    public QuestionAnalyzeContract.Presenter createPresenter() {
        return new QuestionAnalyzePresenter();
    }

    public void initView() {
        popupMenu = new PopupMenu(this, false);
        rlLeftBack = findViewById(R.id.rl_left_back);
        tvTitle = findViewById(R.id.tv_title);
        rlRight = findViewById(R.id.rl_right);
        imgMore = findViewById(R.id.img_more);
        viewPager = findViewById(R.id.view_page);

        tvSecondSubjectTitle_ = findViewById(R.id.tv_second_title);
        rlAhead = findViewById(R.id.rl_ahead);
        rlNext = findViewById(R.id.rl_next);
        imgAhead = findViewById(R.id.img_ahead);
        imgNext = findViewById(R.id.img_next);

        rlRight.setVisibility(View.VISIBLE);
        rlRight.setOnClickListener(this);
        imgMore.setVisibility(View.VISIBLE);
        imgMore.setBackgroundResource(R.drawable.ic_horizontal_colon);

        rlLeftBack.setOnClickListener(this);
        rlRight.setOnClickListener(this);
        rlAhead.setOnClickListener(this);
        rlNext.setOnClickListener(this);
        tvTitle.setText("题目解析");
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
                // Reads the current fragment's favorite flag so the popup shows the right collect
                // state; with no fragments it shows not collected.
                if (questionAnalyzeFragmentLists.isEmpty()) {
                    isCurrentFavorite = false;
                } else if (postionPaper == 0) {
                    isCurrentFavorite = questionAnalyzeFragmentLists.get(postionPaper).isFavorite();
                } else {
                    isCurrentFavorite = questionAnalyzeFragmentLists.get(postionPaper - 1).isFavorite();
                }
                popupMenu.setCollect(isCurrentFavorite);
                popupMenu.showLocation(R.id.rl_right);
                popupMenu.setOnItemClickListener(this);
                break;
            case R.id.rl_ahead:
                rlNext.setEnabled(true);
                imgNext.setBackgroundResource(R.drawable.icon_question_potions_blue_right);
                // The previous button is disabled whenever postionSecond is 0, so this decrement
                // never goes below 0.
                postionSecond--;
                tvSecondSubjectTitle_.setText("【 第 " + (postionSecond + 1) + " / " + choiceAnswerLists.size() + " 题 】");
                if (postionSecond == 0) {
                    rlAhead.setEnabled(false);
                    imgAhead.setBackgroundResource(R.drawable.icon_question_potions_gray_left);
                } else {
                    rlAhead.setEnabled(true);
                    imgAhead.setBackgroundResource(R.drawable.icon_question_potions_blue_left);
                }
                // Moving the pager fires onPageSelected, which recomputes the title, both button
                // states and postionPaper for the new page.
                viewPager.setCurrentItem(postionSecond, true);
                break;
            case R.id.rl_next:
                rlAhead.setEnabled(true);
                imgAhead.setBackgroundResource(R.drawable.icon_question_potions_blue_left);
                postionSecond++;
                tvSecondSubjectTitle_.setText("【 第 " + (postionSecond + 1) + " / " + choiceAnswerLists.size() + " 题 】");
                // Reaching the last index disables next; with 5 questions, moving from 3 to 4
                // shows "4 + 1 = 5 / 5" and greys out the next arrow.
                if (postionSecond == choiceAnswerLists.size() - 1) {
                    rlNext.setEnabled(false);
                    imgNext.setBackgroundResource(R.drawable.icon_question_potions_gray_right);
                } else {
                    rlNext.setEnabled(true);
                    imgNext.setBackgroundResource(R.drawable.icon_question_potions_blue_right);
                }
                viewPager.setCurrentItem(postionSecond, true);

                break;
        }
    }


    /**
     * Each fragment gets its own answer parameter and choice answer, serialized into its
     * arguments, before the adapter is attached.
     */
    public void initViewPage() {
        for (int i = 0; i < choiceAnswerLists.size(); i++) {
            questionAnalyzeFragment = new QuestionAnalyzeFragment();
            Bundle bundle = new Bundle();
            bundle.putSerializable("answerParam", answerParamList.get(i));
            bundle.putSerializable("choiceAnswer", choiceAnswerLists.get(i));
            questionAnalyzeFragment.setArguments(bundle);
            questionAnalyzeFragmentLists.add(questionAnalyzeFragment);
        }
        MyAdapter adapter = new MyAdapter(fm);
        viewPager.setAdapter(adapter);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Stores the one-based page so the menu and presenter callbacks can use
                // postionPaper - 1 as the fragment index, and syncs the zero-based counter used by
                // the buttons.
                postionPaper = position + 1;
                postionSecond = position;
                Integer.parseInt(choiceAnswerLists.get(position).getId());
                // Caches the new page's favorite flag, subtitle item and material flag for the
                // next favorite request.
                isCurrentFavorite = questionAnalyzeFragmentLists.get(position).isFavorite();
                subtitleItemId_ = questionAnalyzeFragmentLists.get(position).getSubtitleItemId_();
                isMaterial_ = questionAnalyzeFragmentLists.get(position).getIsMaterial_();
                tvSecondSubjectTitle_.setText("【 第 " + (postionSecond + 1) + " / " + choiceAnswerLists.size() + " 题 】");
                // Derives both button states from the position alone, so swiping and button
                // presses end in the same state; for example, position 0 of 1 disables both
                // buttons.
                if (postionSecond == 0) {
                    rlAhead.setEnabled(false);
                    imgAhead.setBackgroundResource(R.drawable.icon_question_potions_gray_left);
                } else {
                    rlAhead.setEnabled(true);
                    imgAhead.setBackgroundResource(R.drawable.icon_question_potions_blue_left);
                }
                if (postionSecond == choiceAnswerLists.size() - 1) {
                    rlNext.setEnabled(false);
                    imgNext.setBackgroundResource(R.drawable.icon_question_potions_gray_right);
                } else {
                    rlNext.setEnabled(true);
                    imgNext.setBackgroundResource(R.drawable.icon_question_potions_blue_right);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Jumps to the requested start question; 0 is skipped because the pager already opens on
        // the first page.
        if (Integer.parseInt(postion_) > 0) {
            viewPager.setCurrentItem(Integer.parseInt(postion_));

        }

    }

    /**
     * The screen gets its data from the bundle, so this contract callback, like the font and video
     * ones below, does nothing here.
     */
    @Override
    public void updateView(QuestionsModel questionsModel) {

    }

    @Override
    public void addCollectScuu() {
        // Called after a favorite request; marks the current fragment (index postionPaper - 1, or
        // 0 before any page event) as a favorite and updates the menu.
        isCurrentFavorite = true;
        if (postionPaper == 0) {
            questionAnalyzeFragmentLists.get(postionPaper).setFavorite(true);
        } else {
            questionAnalyzeFragmentLists.get(postionPaper - 1).setFavorite(true);
        }
        popupMenu.setCollect(true);
        showToast("收藏成功");
    }

    @Override
    public void cancleCollectScuu() {
        // Same index rule as addCollectScuu, clearing the favorite flag instead.
        isCurrentFavorite = false;
        if (postionPaper == 0) {
            questionAnalyzeFragmentLists.get(postionPaper).setFavorite(false);
        } else {
            questionAnalyzeFragmentLists.get(postionPaper - 1).setFavorite(false);
        }
        popupMenu.setCollect(false);
        showToast("取消收藏成功");
    }

    @Override
    public void changeFontSize(AnalyzeFontEvent analyzeFontEvent) {

    }


    @Override
    public void updateVideo(QuestionCourseVideo video) {

    }


    /**********************************  分享接口回调 **********************************/
    @Override
    public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
        // Each share outcome (success, error or cancel) closes the dialog and shows its own toast.
        shareDialog.dismiss();
        showToast("分享成功");
    }

    @Override
    public void onError(Platform platform, int i, Throwable throwable) {
        shareDialog.dismiss();
        showToast("分享失败");
    }

    @Override
    public void onCancel(Platform platform, int i) {
        shareDialog.dismiss();
        showToast("分享取消");
    }


    @Override
    public void onClick(PopupMenu.MENUITEM item, String menuId) {
        Bundle bundle = new Bundle();
        // Menu ids arrive as strings: 1 toggles favorite, 2 opens sharing, 3 opens feedback, and 4
        // to 6 pick a font size.
        switch (Integer.parseInt(menuId)) {
            case 1://收藏
                if (choiceAnswerLists != null && choiceAnswerLists.size() > 0) {
                    if (postionPaper == 0) {
                        // Re-reads the fragment's flags rather than trusting the cached fields,
                        // then sends type 1 with folder -1 and a null refId; the presenter
                        // callback later flips the stored state.
                        int questionId = Integer.parseInt(choiceAnswerLists.get(postionPaper).getId());
                        isCurrentFavorite = questionAnalyzeFragmentLists.get(postionPaper).isFavorite();
                        subtitleItemId_ = questionAnalyzeFragmentLists.get(postionPaper).getSubtitleItemId_();
                        isMaterial_ = questionAnalyzeFragmentLists.get(postionPaper).getIsMaterial_();
                        if (isCurrentFavorite) {
                            //当前是收藏状态
                            getPresenter().cancleCollection(1, questionId, subtitleItemId_, isMaterial_, null);
                        } else {
                            getPresenter().addCollection(1, -1, questionId, subtitleItemId_, isMaterial_, null);
                        }
                    } else {
                        int questionId = Integer.parseInt(choiceAnswerLists.get(postionPaper - 1).getId());
                        isCurrentFavorite = questionAnalyzeFragmentLists.get(postionPaper - 1).isFavorite();
                        subtitleItemId_ = questionAnalyzeFragmentLists.get(postionPaper - 1).getSubtitleItemId_();
                        isMaterial_ = questionAnalyzeFragmentLists.get(postionPaper - 1).getIsMaterial_();
                        if (isCurrentFavorite) {
                            //当前是收藏状态
                            getPresenter().cancleCollection(1, questionId, subtitleItemId_, isMaterial_, null);
                        } else {
                            getPresenter().addCollection(1, -1, questionId, subtitleItemId_, isMaterial_, null);
                        }
                    }
                } else {
                    showToast("内容为空，不能收藏");
                }
                break;
            case 2://分享
                shareDialog.show(this);
                break;
            case 3://反馈
                // Feedback sends the current question's id as referenceId, along with subjectId
                // and type "3".
                if (choiceAnswerLists != null && choiceAnswerLists.size() > 0) {
                    int referenceId;
                    if (postionPaper == 0) {
                        referenceId = Integer.parseInt(choiceAnswerLists.get(postionPaper).getId());
                    } else {
                        referenceId = Integer.parseInt(choiceAnswerLists.get(postionPaper - 1).getId());
                    }
                    bundle.putInt("referenceId", referenceId);
                    bundle.putInt("subjectId", subjectId);
                    bundle.putString("type", "3");
                    OpinionBackActivity.start(this, bundle);
                } else {
                    showToast("内容为空，不能收藏");
                }

                break;
            case 4:
                // Saves the font choice first, then posts an AnalyzeFontEvent so listeners on the
                // bus can resize; levels 1, 2 and 3 map to menu ids 4, 5 and 6.
                TextFontPref.set(this, new TextFountSize("1"));
                RxBus.getDefault().post(new AnalyzeFontEvent(1));
                break;
            case 5:
                TextFontPref.set(this, new TextFountSize("2"));
                RxBus.getDefault().post(new AnalyzeFontEvent(2));
                break;
            case 6:
                TextFontPref.set(this, new TextFountSize("3"));
                RxBus.getDefault().post(new AnalyzeFontEvent(3));
                break;
        }
    }


    /**
     * Returns the fragments built in initViewPage rather than creating new ones, so the page count
     * always equals the list size.
     */
    class MyAdapter extends FragmentPagerAdapter {

        public MyAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int i) {
            return questionAnalyzeFragmentLists.get(i);
        }

        @Override
        public int getCount() {
            return questionAnalyzeFragmentLists.size();
        }


    }

}
