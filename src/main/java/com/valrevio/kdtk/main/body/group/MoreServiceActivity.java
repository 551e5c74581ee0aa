/*
 * Shows the service menu of the group stored in GroupInfoPref. onCreate fills the header from that
 * stored group and the bundle's "title", hides rows by the digits of its function id, then asks
 * the presenter for the member list and calls requestCookies. Row taps start other screens or open
 * dialogs, and the quit dialog's confirm button asks the presenter to leave the group. Results
 * come back through updateShow, which caches members, and updateWriteTreasure, which stores what
 * the writing row passes on. quitGroup broadcasts refresh events, clears the stored group and
 * returns to the main page.
 */
package com.valrevio.kdtk.main.body.group;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.valrevio.kdtk.R;
import com.valrevio.kdtk._backbone.bus.RxBus;
import com.valrevio.kdtk._backbone.customview.ratioimageview.GlideRoundTransform;
import com.valrevio.kdtk._backbone.im.activity.SealSearchChattingDetailActivity;
import com.valrevio.kdtk._backbone.im.model.SealSearchConversationResult;
import com.valrevio.kdtk._backbone.util.UiUtils;
import com.valrevio.kdtk.activity.MainPageNewActivity;
import com.valrevio.kdtk.core.util.StringUtils;
import com.valrevio.kdtk.main.body.group.article.KnowledgeArticleActivity;
import com.valrevio.kdtk.main.body.group.file.HistoryFileActivity;
import com.valrevio.kdtk.main.body.group.member.GroupMemberActivity;
import com.valrevio.kdtk.main.body.testchanllenge.TestChallengeActivity;
import com.valrevio.kdtk.main.body.webview.WritingTreasureWebViewActivity;
import com.valrevio.kdtk.main.constant.Constants;
import com.valrevio.kdtk.main.model.GroupChat;
import com.valrevio.kdtk.main.model.Member;
import com.valrevio.kdtk.main.model.UserInfo;
import com.valrevio.kdtk.main.model.WritingTreasure;
import com.valrevio.kdtk.main.model.event.ConcentrateGorupEvent;
import com.valrevio.kdtk.main.model.event.MyGroupEvent;
import com.valrevio.kdtk.main.model.event.TurnGroupEvent;
import com.valrevio.kdtk.main.mvp.AppMvpActivity;
import com.valrevio.kdtk.main.pref.GroupInfoPref;
import com.valrevio.kdtk.main.pref.GroupMemeberPref;
import com.valrevio.kdtk.main.pref.UserInfoPref;

import io.rong.imlib.model.Conversation;

import java.util.List;

/**
 * 群服务
 */

public class MoreServiceActivity extends AppMvpActivity<MoreServiceContract.Presenter>
        implements MoreServiceContract.View, View.OnClickListener {
    /**
     * Stays -1 when the intent has no extras or no group is stored. Otherwise it holds the stored
     * group's id cast to int, which serves as the chat search target, the quit request argument
     * and the shared selection.
     */
    private int groupId = -1;
    //群标题
    private String name = "";
    // 图片
    private String logo = "";
    // 群宣言
    private String solgen = "";
    private String desc = "";
    //功能列表
    private String functionId = "";
    /**
     * Login URL, key and value for the writing row. They stay "" until updateWriteTreasure fills
     * them, and a tap before then passes the empty strings on.
     */
    private String lgoinUrl = "";
    private String key_ = "";
    private String value_ = "";
    private GroupChat groupChat;
    private RelativeLayout rlBack;
    private ImageView imgIcon;
    private TextView tvTitle;
    private RelativeLayout rlGroupInfo;
    private ImageView imgInfo;
    private TextView tvContent;
    private RelativeLayout rlGroupMember;
    private RelativeLayout rlChatHistory;
    private RelativeLayout rlHistoryFile;
    private RelativeLayout rlKnowledgeArticle;
    private RelativeLayout rlWritingTreasure;
    private RelativeLayout rlFm;
    private TextView tvLoginOutGroup;
    private RelativeLayout rlTestChallenge;
    private Dialog dialog_quit;
    private Dialog dialogInfo;
    //聊天搜索传入参数
    private static final int SEARCH_TYPE_FLAG = 1;
    /**
     * Rebuilt on each chat-history tap and handed to the search screen as an extra.
     */
    private SealSearchConversationResult mResult;

    /**
     * Copies the given bundle's extras onto the intent; onCreate later reads its "title" entry.
     */
    public static void start(Context context, Bundle bundle) {
        Intent intent = new Intent(context, MoreServiceActivity.class);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_more_service);
        initView();
        // The stored group is read only when extras exist. Without them, the header, row
        // visibility and member request are skipped, but the cookie request at the end still runs.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            name = bundle.getString("title");
            groupChat = GroupInfoPref.get(this);
            if (groupChat != null) {
                // Appending "" turns the function id into text for judgeView's digit checks.
                functionId = groupChat.getFunctionId() + "";
                //群头像
                logo = groupChat.getLogo();
                solgen = groupChat.getSlogen();
                groupId = (int) groupChat.getId();
                desc = groupChat.getDescription();
                //0是群成员，1是聊天记录，2是历史文件，3是知识文章，4是写作宝
                //判断哪些显示
                judgeView(functionId);

                // Names longer than 16 characters keep their first 16 characters plus "..". For
                // example, a 20-character name shows characters 0–15 followed by "..".
                if (name.length() > 16) {
                    tvTitle.setText(name.substring(0, 16) + "..");
                } else {
                    tvTitle.setText(name);
                }
                tvContent.setText(solgen);
                // Loads the logo through GlideRoundTransform with argument 5 and shows the default
                // avatar if loading fails.
                Glide.with(this)
                        .load(logo)
                        .transform(new GlideRoundTransform(this, 5))
                        .error(R.drawable.me_avatar)
                        .into(imgIcon);
                // Publishes the group id in a shared static before any row can be tapped. The
                // screens started in onClick are passed only this activity.
                Constants.SELECT_GROUP_ID = groupId;
                // The member list arrives later through updateShow, which caches it.
                getPresenter().requestGroupMember(groupId);
            }
        }
        // Runs whether or not a group was found.
        getPresenter().requestCookies();
    }

    @Override
    public MoreServiceContract.Presenter createPresenter() {
        return new MoreServicepresenter();
    }

    /**
     * Binds the views that onCreate fills and that judgeView toggles, so it must run first. Every
     * row routes its clicks to onClick.
     */
    public void initView() {
        rlBack = (RelativeLayout) findViewById(R.id.rl_back);
        imgIcon = (ImageView) findViewById(R.id.img_icon);
        tvTitle = (TextView) findViewById(R.id.tv_title_group);
        rlGroupInfo = (RelativeLayout) findViewById(R.id.rl_01);
        imgInfo = (ImageView) findViewById(R.id.img_01);
        tvContent = (TextView) findViewById(R.id.tv_info);
        rlGroupMember = (RelativeLayout) findViewById(R.id.rl_group_people);
        rlChatHistory = (RelativeLayout) findViewById(R.id.rl_chat_history);
        rlHistoryFile = (RelativeLayout) findViewById(R.id.rl_history_file);
        rlKnowledgeArticle = (RelativeLayout) findViewById(R.id.rl_knowledge_article);
        rlWritingTreasure = (RelativeLayout) findViewById(R.id.rl_writing_treasure);
        rlFm = (RelativeLayout) findViewById(R.id.rl_fm_one);
        rlTestChallenge = (RelativeLayout) findViewById(R.id.rl_test_challenge);
        tvLoginOutGroup = (TextView) findViewById(R.id.tv_login_out);
        rlBack.setOnClickListener(this);
        rlGroupMember.setOnClickListener(this);
        rlChatHistory.setOnClickListener(this);
        rlWritingTreasure.setOnClickListener(this);
        rlKnowledgeArticle.setOnClickListener(this);
        rlHistoryFile.setOnClickListener(this);
        rlFm.setOnClickListener(this);
        tvLoginOutGroup.setOnClickListener(this);
        rlGroupInfo.setOnClickListener(this);
        rlTestChallenge.setOnClickListener(this);

    }

    /**
     * Each row is visible only when its digit appears anywhere in strCode; for example "0,3" shows
     * the member and knowledge rows and hides the other four. Matching is by substring, so "13"
     * counts as both 1 and 3. The test-challenge row is never touched here and keeps its layout
     * visibility.
     */
    public void judgeView(String strCode) {
        if (strCode.contains("0")) {
            rlGroupMember.setVisibility(View.VISIBLE);
        } else {
            rlGroupMember.setVisibility(View.GONE);
        }
        if (strCode.contains("1")) {
            rlChatHistory.setVisibility(View.VISIBLE);
        } else {
            rlChatHistory.setVisibility(View.GONE);
        }
        if (strCode.contains("2")) {
            rlHistoryFile.setVisibility(View.VISIBLE);
        } else {
            rlHistoryFile.setVisibility(View.GONE);
        }
        if (strCode.contains("3")) {
            rlKnowledgeArticle.setVisibility(View.VISIBLE);
        } else {
            rlKnowledgeArticle.setVisibility(View.GONE);
        }
        if (strCode.contains("4")) {
            rlWritingTreasure.setVisibility(View.VISIBLE);
        } else {
            rlWritingTreasure.setVisibility(View.GONE);
        }
        if (strCode.contains("5")) {
            rlFm.setVisibility(View.VISIBLE);
        } else {
            rlFm.setVisibility(View.GONE);
        }


    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_01:
                //群公告
                openSignDialog(name, desc);
                break;
            case R.id.rl_back:
                //返回
                finish();
                break;
            case R.id.rl_group_people:
                //群成员信息
                GroupMemberActivity.start(this);
                break;

            // Builds a group conversation keyed by groupId and labels it with the logged-in user's
            // avatar, nickname and id. It then opens the chat search with an empty filter string
            // and flag 1.
            case R.id.rl_chat_history:
                //聊天记录
                UserInfo userInfo_ = UserInfoPref.get(this);
                Intent searchIntent = new Intent(this, SealSearchChattingDetailActivity.class);
                mResult = new SealSearchConversationResult();
                Conversation conversation = new Conversation();
                conversation.setTargetId(groupId + "");
                conversation.setConversationType(Conversation.ConversationType.GROUP);
                mResult.setConversation(conversation);
                // Appending "" turns a null value into the text "null" instead of passing null.
                mResult.setPortraitUri(userInfo_.getAvatar() + "");
                mResult.setTitle(userInfo_.getNickName() + "");
                mResult.setId(userInfo_.getId() + "");
                searchIntent.putExtra("filterString", "");
                searchIntent.putExtra("searchConversationResult", mResult);
                searchIntent.putExtra("flag", SEARCH_TYPE_FLAG);
                startActivity(searchIntent);
                break;
            case R.id.rl_history_file:
                //历史文件
                HistoryFileActivity.start(this);
                break;
            case R.id.rl_knowledge_article:
                //知识文章
                KnowledgeArticleActivity.start(this);
                break;
            case R.id.rl_test_challenge:
                //挑战考试
                TestChallengeActivity.start(this);
                break;
            case R.id.rl_writing_treasure:
                //写作宝
                WritingTreasureWebViewActivity.start(this, "写作宝", lgoinUrl, key_, value_);
                break;
            case R.id.rl_fm_one:
                //fm一刻
                Toast.makeText(this, "敬请期待", Toast.LENGTH_LONG).show();
                break;

            case R.id.tv_login_out:
                //退出
                showQuitDialog();
                break;
            default:
                break;
        }
    }

    /**
     * Posts the three refresh events before clearing the stored group, then opens the main page
     * with index "2". This activity does not call finish here.
     */
    @Override
    public void quitGroup(String msg) {
        RxBus.getDefault().post(new MyGroupEvent());
        RxBus.getDefault().post(new ConcentrateGorupEvent());
        RxBus.getDefault().post(new TurnGroupEvent(0));
        GroupInfoPref.clear(this);
        Bundle bundle = new Bundle();
        bundle.putString("index", "2");
        MainPageNewActivity.start(this, bundle);
    }

    @Override
    public void updateShow(List<Member> groupMemberLists) {
        // Clears the cache before writing, so it holds only the latest member list.
        GroupMemeberPref.clear(this);
        GroupMemeberPref.set(this, groupMemberLists);
    }

    @Override
    public void updateWriteTreasure(WritingTreasure writingTreasure) {
        lgoinUrl = writingTreasure.getLoginUrl();
        value_ = writingTreasure.getValue();
        key_ = writingTreasure.getKey();
    }

    public void openSignDialog(String title, String info) {
        // A new dialog is built on every tap. dialogInfo keeps only the newest one, and that is
        // the one the close button dismisses.
        dialogInfo = new Dialog(this, R.style.TransMydialog);
        View view = View.inflate(this, R.layout.dialog_group_info, null);
        TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
        TextView tv_info = (TextView) view.findViewById(R.id.tv_info);
        RelativeLayout rlClose = (RelativeLayout) view.findViewById(R.id.rl_close);
        tv_title.setText(title);
        // The group description is rendered as HTML by UiUtils, while the title is set as plain
        // text.
        UiUtils.fillTextViewWithHtmlGroup(tv_info, info);

        rlClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogInfo.dismiss();
            }
        });
        dialogInfo.setContentView(view);
        dialogInfo.show();
    }

    /**
     * 退出提示
     */

    public void showQuitDialog() {
        // A fresh dialog is built on each tap. Confirm dismisses it first and then sends the quit
        // request for groupId; cancel only dismisses.
        dialog_quit = new Dialog(this, R.style.Mydialog);
        View inflate = View.inflate(this, R.layout.dialog_quit_show, null);
        Button sure = (Button) inflate.findViewById(R.id.sure);
        Button cancle = (Button) inflate.findViewById(R.id.cancle);
        TextView tvTitle = (TextView) inflate.findViewById(R.id.tv_title);
        tvTitle.setText("退出群后将不再接收此群聊消息!");
        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog_quit.dismiss();
                if (!StringUtils.isEmpty(groupId + "")) {
                    getPresenter().requestQuitGroup(groupId);
                }
            }
        });
        cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog_quit.dismiss();
            }
        });
        dialog_quit.setContentView(inflate);
        dialog_quit.show();
    }
}
