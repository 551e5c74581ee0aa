/*
 * Shows the messages of one category as a paged list. start() passes a bundle with "name" (the
 * title) and "categoryId", and onCreate reads both and asks the presenter for the first page.
 * Scrolling to the end asks for the next page of the same category. The presenter answers through
 * updateMessageDetailList with its own growing list, and the activity keeps that list so clicks
 * can find the tapped item. A tap opens a web view when actionType is 2, goes through
 * TurnActivityUtils when it is 3, and otherwise shows a "no details yet" toast.
 */
package com.valrevio.kdtk.main.body.personal.message;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.valrevio.kdtk.R;
import com.valrevio.kdtk._backbone.customview.recyclerview.OnRecyclerItemClickListener;
import com.valrevio.kdtk.core.util.ToastUtil;
import com.valrevio.kdtk.main.body.question.turnutil.TurnActivityUtils;
import com.valrevio.kdtk.main.body.webview.WebViewActivity;
import com.valrevio.kdtk.main.model.OfficialNoticeList;
import com.valrevio.kdtk.main.mvp.AppMvpActivity;

import java.util.List;

/**
 * 消息列表界面
 */
public class MessageDetailActivity extends AppMvpActivity<MessageDetailContract.Presenter>
        implements MessageDetailContract.View, View.OnClickListener {

    private ImageView topbar_iv_left, imgConsult;
    private TextView tvTitle, tvReadAll;


    private RecyclerView recyclerView;
    private MessageDetailAdapter messageDetailAdapter;
    private List<OfficialNoticeList> officialNoticeLists_;

    /**
     * Starts empty and is replaced from the bundle in onCreate. The load-more lambda reads this
     * field each time it fires, not when it was created.
     */
    private String categoryId = "";
    private String name_ = "";


    /**
     * The bundle must carry the "name" and "categoryId" strings that onCreate reads;
     * MessageListActivity builds it that way.
     */
    public static void start(Context context, Bundle bundle) {
        Intent starter = new Intent(context, MessageDetailActivity.class);
        starter.putExtras(bundle);
        context.startActivity(starter);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_my_news);
        final View toolbar = findViewById(R.id.include_topbar_ll);
        setImmersionBar(toolbar)
                .statusBarDarkFont(true, 0.2f)
                .init();
        initView();
        // Without extras the title stays unset and no request is made, so the list stays empty.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            name_ = bundle.getString("name");
            categoryId = bundle.getString("categoryId");
            tvTitle.setText(name_);
            getPresenter().requestMessageDetial(true, categoryId);
        }

    }

    @Override
    protected boolean isImmersionBarEnabled() {
        return true;
    }


    public void initView() {
        topbar_iv_left = (ImageView) findViewById(R.id.iv_left);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvReadAll = (TextView) findViewById(R.id.topbar_tv_right);
        recyclerView = (RecyclerView) findViewById(R.id.ac_download_list_rv);
        imgConsult = (ImageView) findViewById(R.id.img_qq);
        // This layout is shared with MessageListActivity, which keeps this contact button visible;
        // here it is hidden.
        imgConsult.setVisibility(View.GONE);
        topbar_iv_left.setOnClickListener(this);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        messageDetailAdapter = new MessageDetailAdapter();
        // Load-more always calls the presenter with isRefresh false, which moves to the next page.
        // The presenter drops the call while an earlier request is still pending.
        messageDetailAdapter.enableLoadMore(recyclerView, () -> getPresenter().requestMessageDetial(false, categoryId));

        messageDetailAdapter.setItemClickListener(new OnRecyclerItemClickListener() {
            @Override
            public void onClick(View v, int position) {
                // position indexes the list last passed to updateMessageDetailList. That is the
                // same presenter list the adapter shows, so row and item positions match.
                OfficialNoticeList officialNoticeList_ = officialNoticeLists_.get(position);
                if (officialNoticeList_.getActionType() == 2) {
                    WebViewActivity.start(MessageDetailActivity.this, officialNoticeList_.getTitle(), officialNoticeList_.getActionUrl() + "", "2");
                } else if (officialNoticeList_.getActionType() == 3) {
                    TurnActivityUtils.turnActivity(MessageDetailActivity.this, officialNoticeList_.getActionUrl() + "", "2");
                } else {
                    ToastUtil.showShort(MessageDetailActivity.this, "暂无详情");
                }
            }
        });
        recyclerView.setAdapter(messageDetailAdapter);
    }

    @Override
    @Instrumented
    public void onClick(View view) {
        // The click is reported to the VdsAgent instrumentation first, then the handler switches
        // on the view id.
        VdsAgent.onClick(this, view);
        switch (view.getId()) {

            case R.id.iv_left:
                this.finish();
                break;
        }

    }


    @Override
    public MessageDetailContract.Presenter createPresenter() {
        return new MessageDetailPresenter();
    }

    @Override
    public void updateMessageDetailList(boolean isRefresh, List<OfficialNoticeList> officialNoticeLists, int size) {
        // This is a reference to the presenter's accumulated list, not a copy. Later pages are
        // appended to this same object.
        officialNoticeLists_ = officialNoticeLists;
        if (isRefresh) {
            messageDetailAdapter.setMessageLists(officialNoticeLists);
            messageDetailAdapter.notifyDataSetChanged();
            messageDetailAdapter.refreshComplete();
        } else {
            // Only the new rows are announced. For example, with 20 rows shown and 15 new ones
            // appended, the list holds 35, so the insert starts at 35 − 15 = 20 with a count of
            // 15.
            messageDetailAdapter.notifyItemRangeInserted(officialNoticeLists.size() - size, size);
        }
        // The first argument is true only when a full page of 20 came back, meaning another page
        // may exist. A page of 15 gives false, and the adapter gets the "all messages viewed"
        // text.
        messageDetailAdapter.loadMoreComplete(size >= 20, true, "已查看全部消息");

    }
}
