/*
 * Shows the message categories, with an empty-state placeholder, a mark-all-read button and a
 * contact button. The list is fetched in onCreate and again in every onResume, so returning from a
 * category's detail screen shows fresh state. Tapping a category that has a title marks it read
 * through the presenter and opens MessageDetailActivity with its name and id. The readSingle and
 * readAll view callbacks re-fetch the list. The contact button asks the presenter for app content
 * 14, and updateAppContent opens either a chat or a web page.
 */
package com.valrevio.kdtk.main.body.personal.message;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.valrevio.kdtk.R;
import com.valrevio.kdtk._backbone.customview.recyclerview.OnRecyclerItemClickListener;
import com.valrevio.kdtk.core.util.StringUtils;
import com.valrevio.kdtk.main.body.webview.WebViewActivity;
import com.valrevio.kdtk.main.model.AppContent;
import com.valrevio.kdtk.main.model.ConsultantModel;
import com.valrevio.kdtk.main.model.OfficialNotice;
import com.valrevio.kdtk.main.model.busevent.ReadMessageEvent;
import com.valrevio.kdtk.main.mvp.AppMvpActivity;

import io.rong.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息列表界面
 */
public class MessageListActivity extends AppMvpActivity<MessageListContract.Presenter>
        implements MessageListContract.View, View.OnClickListener {

    private ImageView topbar_iv_left, imgConsult;
    private TextView tvTitle, tvReadAll;

    private RelativeLayout rlNone;
    private RecyclerView recyclerView;
    private MessageAdapter messageAdapter;
    /**
     * The adapter shows this same list, and the click handler indexes it. It is created in
     * onCreate before initView and is only refilled in place afterwards.
     */
    private List<OfficialNotice> officialNotices_;

    public static void start(Context context) {
        Intent starter = new Intent(context, MessageListActivity.class);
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
        // This list must exist before initView and the first response, because updateNewsList
        // clears it and clicks read from it.
        officialNotices_ = new ArrayList<>();
        initView();
        // onResume also requests the list, so the first launch makes two requests.
        getPresenter().requestNewsList();
    }

    @Override
    protected boolean isImmersionBarEnabled() {
        return true;
    }


    public void initView() {
        topbar_iv_left = (ImageView) findViewById(R.id.iv_left);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvReadAll = (TextView) findViewById(R.id.topbar_tv_right);
        rlNone = (RelativeLayout) findViewById(R.id.ll_none_content);
        tvTitle.setText("我的消息");
        tvReadAll.setText("一键已读");
        tvReadAll.setTextColor(getResources().getColor(R.color.colorPrimary));
        tvReadAll.setVisibility(View.VISIBLE);
        recyclerView = (RecyclerView) findViewById(R.id.ac_download_list_rv);
        imgConsult = (ImageView) findViewById(R.id.img_qq);
        topbar_iv_left.setOnClickListener(this);
        tvReadAll.setOnClickListener(this);
        imgConsult.setOnClickListener(this);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        messageAdapter = new MessageAdapter();
        messageAdapter.setItemClickListener(new OnRecyclerItemClickListener() {
            @Override
            public void onClick(View v, int position) {
                // Rows with an empty title are ignored: they are neither marked read nor opened.
                if (!StringUtils.isEmpty(officialNotices_.get(position).getTitle())) {
                    getPresenter().readSingle(officialNotices_.get(position).getId());
                    Bundle bundle = new Bundle();
                    bundle.putString("name", officialNotices_.get(position).getName());
                    // The numeric id travels as a string and becomes the categoryId that
                    // MessageDetailActivity passes to its presenter.
                    bundle.putString("categoryId", officialNotices_.get(position).getId() + "");
                    MessageDetailActivity.start(MessageListActivity.this, bundle);
                }
            }
        });
        recyclerView.setAdapter(messageAdapter);
    }

    @Override
    @Instrumented
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        switch (view.getId()) {
            case R.id.iv_left:
                this.finish();
                break;
            case R.id.topbar_tv_right:
                // Event type 1 is posted on the tap itself, before the presenter call. The list
                // refreshes later, when the readAll view callback runs.
                EventBus.getDefault().post(new ReadMessageEvent(1));
                getPresenter().readAll();
                break;
            case R.id.img_qq:
                getPresenter().updateAppContent(14);
                break;
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        getPresenter().requestNewsList();
    }

    @Override
    public MessageListContract.Presenter createPresenter() {
        return new MessageListPresenter();
    }

    @Override
    public void readAll() {
        getPresenter().requestNewsList();
    }

    @Override
    public void updateNewsList(List<OfficialNotice> officialNoticeLists) {
        // An empty result hides the list and shows the placeholder layout instead.
        if (officialNoticeLists.size() > 0) {
            recyclerView.setVisibility(View.VISIBLE);
            rlNone.setVisibility(View.GONE);
        } else {
            recyclerView.setVisibility(View.GONE);
            rlNone.setVisibility(View.VISIBLE);
        }
        // Clearing and refilling keeps the same list object, so the adapter and the click handler
        // still see the same items.
        officialNotices_.clear();
        officialNotices_.addAll(officialNoticeLists);
        messageAdapter.setMessageLists(officialNotices_);
        messageAdapter.notifyDataSetChanged();
    }

    @Override
    public void updateQQ(ConsultantModel consultantModel) {
        // Requires the chat app's package to be installed, as reported by checkApkExist. With an
        // empty id a fixed uin is put into the chat URI; otherwise the consultant's id is used.
        if (checkApkExist(this, "com.tencent.mobileqq")) {
            if (StringUtils.isEmpty(consultantModel.getQqId())) {
                startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("mqqwpa://im/chat?chat_type=wpa&uin=123456789&version=1")));
            } else {
                startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("mqqwpa://im/chat?chat_type=wpa&uin=" + consultantModel.getQqId() + "&version=1")));
            }
        } else {
            showToast("你还没有安装QQ客户端");
        }
    }

    @Override
    public void updateAppContent(AppContent appContent) {
        if (appContent != null) {
            // matches requires the whole content to be digits. "12345" opens a chat with that id,
            // while a link or an empty string is opened as a web page titled "contact customer
            // service". A null appContent does nothing.
            boolean result = appContent.getContent().matches("[0-9]+");
            if (result){
                if (checkApkExist(this, "com.tencent.mobileqq")) {
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("mqqwpa://im/chat?chat_type=wpa&uin=" + appContent.getContent() + "&version=1")));
                } else {
                    showToast("你还没有安装QQ客户端");
                }
            }else {
                WebViewActivity.start(this,"联系客服",""+appContent.getContent(),"2");
            }
        }

    }

    @Override
    public void readSingle() {
        // Event type 2 marks the single read, in contrast to type 1 for read-all. The list is then
        // re-fetched so the category's read state updates.
        EventBus.getDefault().post(new ReadMessageEvent(2));
        getPresenter().requestNewsList();
    }
}
