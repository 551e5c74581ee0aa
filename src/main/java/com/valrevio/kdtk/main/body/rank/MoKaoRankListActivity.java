/*
 * Shows the ranking of one mock exam. The screen is started with an exam id and a display name,
 * asks its presenter for the rank list, and fills three areas from the reply. The first three
 * members go into fixed header slots, and members from the fourth place on go into a RecyclerView
 * list shared with its adapter. The current user's own rank fills a separate card. The list rows,
 * the header slots and the card all use setData to show a name, a score and an avatar.
 */
package com.valrevio.kdtk.main.body.rank;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.valrevio.kdtk.R;
import com.valrevio.kdtk._backbone.customview.ratioimageview.GlideRoundTransform;
import com.valrevio.kdtk.main.model.MoKaoRank;
import com.valrevio.kdtk.main.mvp.AppMvpActivity;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class MoKaoRankListActivity extends AppMvpActivity<MoKaoRankListContract.Presenter> implements MoKaoRankListContract.View {

    @BindView(R.id.mokao_rank_list)
    RecyclerView mRecyclerView;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.top_title_bar)
    View toolbar;

    @BindView(R.id.top_one)
    ImageView ivHeadOne;
    @BindView(R.id.top_one_name)
    TextView tvOneName;
    @BindView(R.id.top_one_score)
    TextView tvOneScore;
    @BindView(R.id.top_two)
    ImageView ivHeadTwo;
    @BindView(R.id.top_two_name)
    TextView tvTwoName;
    @BindView(R.id.top_two_score)
    TextView tvTwoScore;
    @BindView(R.id.top_three)
    ImageView ivHeadThree;
    @BindView(R.id.one_img)
    ImageView imgOne;
    @BindView(R.id.two_img)
    ImageView imgTwo;
    @BindView(R.id.three_img)
    ImageView imgTree;
    @BindView(R.id.top_three_name)
    TextView tvThreeName;
    @BindView(R.id.top_three_score)
    TextView tvThreeScore;

    @BindView(R.id.ly_my_rank)
    CardView myRankView;
    @BindView(R.id.name)
    TextView myName;
    @BindView(R.id.number)
    TextView myRank;
    @BindView(R.id.user_icon)
    ImageView myIcon;
    @BindView(R.id.score)
    TextView myScore;

    @BindView(R.id.tv_name)
    TextView tvName;

    /**
     * Row adapter that reads bestExercises by reference, so updateMoKaoRankList changes the rows
     * by editing that list and notifying, not by replacing the list.
     */
    private CommonAdapter mAdapter;
    /**
     * Members from the fourth place on; created in initAdapter and shared with mAdapter, so it
     * must not be reassigned after that.
     */
    private List<MoKaoRank.SimulateMembersBean> bestExercises;
    private Context context;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mokao_rank_list);
        this.context = this;
        // Binding must come before setImmersionBar, which needs the bound toolbar view.
        ButterKnife.bind(this);
        setImmersionBar(toolbar).statusBarDarkFont(true, 0.2f).init();
        // Defaults to 0 when the extra is missing; start() puts it under the same key.
        int simulateId = getIntent().getIntExtra("SimulateId", 0);
        initView();
        // The adapter and its list are created before the request so they exist when the presenter
        // calls updateMoKaoRankList.
        initAdapter();
        getPresenter().requestMoKaoRankList(simulateId);
    }

    private void initAdapter() {
        bestExercises = new ArrayList<>();
        // Each row shows a member from the reply's fourth place on; for example, reply index 3
        // sits at adapter position 0 and is labelled 4.
        mAdapter = new CommonAdapter<MoKaoRank.SimulateMembersBean>(this, R.layout.item_mokao_rank, bestExercises) {
            @Override
            protected void convert(ViewHolder holder, MoKaoRank.SimulateMembersBean brushRecordModel, int position) {
                // the top three are shown in the header, so the list starts at rank 4
                holder.setText(R.id.number, String.valueOf(position + 4));

                TextView tvName = holder.getView(R.id.name);
                TextView tvScore = holder.getView(R.id.score);
                ImageView ivHead = holder.getView(R.id.user_icon);

                setData(ivHead, tvName, tvScore, brushRecordModel.getHeadImg(), brushRecordModel.getNickName(), brushRecordModel.getScore());
            }
        };

        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(mAdapter);
    }

    public void initView() {
        // Shows the name passed to start() as given; the title text next to it is fixed.
        String name = getIntent().getStringExtra("name");
        tvName.setText(name);
        tvTitle.setText("考试排名");
    }

    @OnClick(R.id.back)
    @Instrumented
    public void onClick(View view) {
        // Reports the click to the GrowingIO agent before the back button closes the screen.
        VdsAgent.onClick(this, view);
        switch (view.getId()) {
            case R.id.back:
                this.finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected boolean isImmersionBarEnabled() {
        return true;
    }

    @Override
    public MoKaoRankListContract.Presenter createPresenter() {
        return new MoKaoRankListPresenter();
    }

    @Override
    public void updateMoKaoRankList(MoKaoRank rankListModel) {
        // Cleared first so that a repeated reply replaces the rows instead of appending to them.
        bestExercises.clear();
        // A rank of 0 or below leaves the card's visibility as the layout set it. Ranks 1 to 999
        // are shown as numbers, and 1000 or more as 999+, so 1500 shows 999+.
        if (rankListModel.getRank() > 0) {
            myRankView.setVisibility(View.VISIBLE);
            String rank;
            if (rankListModel.getRank() < 1000) {
                rank = String.valueOf(rankListModel.getRank());
            } else {
                rank = "999+";
            }
            myRank.setText(rank);
            setData(myIcon, myName, myScore, rankListModel.getHeadImg(), rankListModel.getNickName(), rankListModel.getScore());
        }

        // Indexes 0, 1 and 2 fill the header slots and make their medal images visible, and every
        // later member is appended to the list. With only two members, the third header slot is
        // not touched and the list ends up empty.
        for (int i = 0; i < rankListModel.getSimulateMembers().size(); i++) {
            MoKaoRank.SimulateMembersBean brushRecordModel = rankListModel.getSimulateMembers().get(i);
            if (i == 0) {
                imgOne.setVisibility(View.VISIBLE);
                setData(ivHeadOne, tvOneName, tvOneScore, brushRecordModel.getHeadImg(), brushRecordModel.getNickName(), brushRecordModel.getScore());
            } else if (i == 1) {
                imgTwo.setVisibility(View.VISIBLE);
                setData(ivHeadTwo, tvTwoName, tvTwoScore, brushRecordModel.getHeadImg(), brushRecordModel.getNickName(), brushRecordModel.getScore());
            } else if (i == 2) {
                imgTree.setVisibility(View.VISIBLE);
                setData(ivHeadThree, tvThreeName, tvThreeScore, brushRecordModel.getHeadImg(), brushRecordModel.getNickName(), brushRecordModel.getScore());
            } else {
                bestExercises.add(brushRecordModel);
            }
        }
        // One notify after all the adds, since the whole list may have changed.
        mAdapter.notifyDataSetChanged();
    }

    /**
     * The score is a float, so 95 is shown as 得分:95.0分. A failed avatar load shows me_avatar, and
     * the image is rounded through GlideRoundTransform.
     */
    private void setData(ImageView ivHead, TextView tvName, TextView tvScore, String headImg, String name, float score) {
        tvName.setText(name);
        String userScore = "得分:" + score + "分";
        tvScore.setText(userScore);
        Glide.with(context).load(headImg)
                .error(R.drawable.me_avatar)
                .transform(new GlideRoundTransform(context, 1000))
                .into(ivHead);
    }

    /**
     * Packs the exam id and name under the keys read in onCreate and initView, then starts the
     * screen from the given context.
     */
    public static void start(Context context, int simulateId, String name) {
        Intent starter = new Intent(context, MoKaoRankListActivity.class);
        starter.putExtra("SimulateId", simulateId);
        starter.putExtra("name", name);
        context.startActivity(starter);
    }


}
