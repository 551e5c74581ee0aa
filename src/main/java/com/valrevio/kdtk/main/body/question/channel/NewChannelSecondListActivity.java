/*
 * Shows a list of child modules, either practice sets or exam points depending on the "type"
 * extra, and opens the matching screen when a row is tapped. initView reads the extras from
 * start(), while the list itself is requested in onResume through requestData, so returning from a
 * child screen reloads it. The presenter fills mList through updateChannelList, which also records
 * the course id later passed to the exam screen. Rows for types 2, 8 and 9 show a star rating, and
 * other types show done/total exercise counts.
 */
package com.valrevio.kdtk.main.body.question.channel;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.valrevio.kdtk.R;
import com.valrevio.kdtk.main.body.question.adapter.XingJiAdapter;
import com.valrevio.kdtk.main.body.question.exam.ExamQuestionActivity;
import com.valrevio.kdtk.main.body.question.knowledge.KnowledgePointSingleListActivity;
import com.valrevio.kdtk.main.model.ChildrenModel;
import com.valrevio.kdtk.main.mvp.AppMvpActivity;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class NewChannelSecondListActivity extends AppMvpActivity<ChannelSecondListContract.Presenter> implements ChannelSecondListContract.View {
    @BindView(R.id.sencond_list)
    RecyclerView mRecyclerView;
    private Context context;
    /**
     * Built over mList, so updateChannelList only needs to refill that list and notify the
     * adapter.
     */
    private CommonAdapter mAdapter;
    private List<ChildrenModel> mList;
    /**
     * Set only in updateChannelList from the echoed course id, so it is null until the first list
     * arrives. startAc forwards it as "courseId".
     */
    private String subjectId;
    @BindView(R.id.title_tv)
    TextView tVtitle;

    /**
     * The course category from start(), stored under "subjectCode" and forwarded to the exam
     * screen.
     */
    private int subjectCode;
    private String unifiedSubjectId, collegeSubjectId, counselBookId;


    /**
     * Drives the title, the row style and the tap action. Types 2 and 9 are exam-point lists,
     * types 1 and 7 open exams, and type 8 shows stars but has no tap action.
     */
    private int type;

    /**
     * The keys written here must match those read in initView and requestData. For example, the
     * course id is stored under "sujectId" exactly as spelled.
     */
    public static void start(Context context, String count, int sujectId, int courseCategory, int pid, int type, String unifiedSubjectId, String collegeSubjectId, String counselBookId) {
        Intent intent = new Intent(context, NewChannelSecondListActivity.class);
        intent.putExtra("count", count);
        intent.putExtra("sujectId", sujectId);
        intent.putExtra("subjectCode", courseCategory);
        intent.putExtra("pid", pid);
        intent.putExtra("type", type);
        intent.putExtra("UnifiedSubjectId", unifiedSubjectId);
        intent.putExtra("CollegeSubjectId", collegeSubjectId);
        intent.putExtra("CounselBookId", counselBookId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_new_channel_second_layout);
        context = this;
        ButterKnife.bind(this);
        View toolbar = findViewById(R.id.title_bar);
        // The title bar view is handed to the immersion bar with dark status text.
        // isImmersionBarEnabled turns that bar on.
        setImmersionBar(toolbar).statusBarDarkFont(true, 0.2f).init();
        // Must run after ButterKnife.bind, because it uses the bound title and recycler views.
        initView();
    }

    @OnClick({R.id.back_layout})
    public void onClick() {
        finish();
    }

    private void initView() {
        // Missing int extras default to 0 and missing strings to null. With type 0 the title reads
        // as a practice list and taps do nothing.
        subjectCode = getIntent().getIntExtra("subjectCode", 0);
        type = getIntent().getIntExtra("type", 0);
        unifiedSubjectId = getIntent().getStringExtra("UnifiedSubjectId");
        collegeSubjectId = getIntent().getStringExtra("CollegeSubjectId");
        counselBookId = getIntent().getStringExtra("CounselBookId");
        mList = new ArrayList<>();
        String title = "";
        //生成练习列表或获取考点列表
        if (type == 2 || type == 9) title = "考点列表";
        else title = "练习列表";
        tVtitle.setText(title);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        initAdapter();
    }

    private void initAdapter() {
        mAdapter = new CommonAdapter<ChildrenModel>(context, R.layout.item_module_child_new, mList) {
            @Override
            protected void convert(ViewHolder holder, ChildrenModel childrenModel, int position) {
                holder.setText(R.id.tv_first_title, childrenModel.getName());
                TextView textCount = (TextView) holder.getView(R.id.count_text);
                TextView tvCount = (TextView) holder.getView(R.id.text_count);
                RecyclerView xingJiList = (RecyclerView) holder.getView(R.id.dengji_rcy);
                // Star rows build one list entry per star, so getStar() of 3 gives [0, 1, 2] and
                // three icons in a horizontal nested list. A fresh XingJiAdapter is created on
                // every bind.
                if (type == 2 || type == 8 || type == 9) {
                    textCount.setText("星级 ");
                    tvCount.setVisibility(View.GONE);
                    xingJiList.setVisibility(View.VISIBLE);
                    LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
                    linearLayoutManager.setOrientation(OrientationHelper.HORIZONTAL);
                    List<Integer> mListStr = new ArrayList<>();
                    for (int i = 0; i < childrenModel.getStar(); i++) {
                        mListStr.add(i);
                    }
                    XingJiAdapter mAdapter = new XingJiAdapter(mContext, R.layout.knowled_dengji_item, mListStr);
                    xingJiList.setLayoutManager(linearLayoutManager);
                    xingJiList.setAdapter(mAdapter);
                } else {
                    tvCount.setVisibility(View.VISIBLE);
                    xingJiList.setVisibility(View.GONE);
                    textCount.setText("已做考题：");
                    // Shows done over total, so 4 done out of 20 reads "4/20".
                    tvCount.setText(childrenModel.getExerciseCount() + "/" + childrenModel.getItemCount());
                }
                // tv_last marks the module viewed most recently. Both branches set visibility
                // because row views are recycled.
                if (childrenModel.isLastWatch()) {
                    holder.getView(R.id.tv_last).setVisibility(View.VISIBLE);
                } else {
                    holder.getView(R.id.tv_last).setVisibility(View.GONE);
                }
                holder.setTextColor(R.id.text_count, context.getResources().getColor(R.color.text_p_price_tv));
            }
        };
        mAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                startAc(position);
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
        mRecyclerView.setAdapter(mAdapter);
    }

    private void startAc(int position) {
        // position indexes mList, the same list the adapter displays, so the tapped row and the
        // model match.
        ChildrenModel childrenModel = mList.get(position);
        // Type 7 also sends the content id as paper id and exercise type 9, while type 1 sends
        // exercise type 3. Both then pass the shared ids and titles to the exam screen.
        if (type == 1 || type == 7) {
            Bundle bundle_ = new Bundle();
            bundle_.putString("channelId", "" + childrenModel.getId());
            if (type == 7) {
                bundle_.putString("paperId", "" + childrenModel.getContentId());
                bundle_.putInt("excerType", 9);
            } else {
                bundle_.putInt("excerType", 3);
            }
            bundle_.putInt("subjectCode", subjectCode);
            // Holds the course id from the last updateChannelList. After a collect request this is
            // "0", because requestData passes 0 as the course id.
            bundle_.putString("courseId", subjectId);
            bundle_.putString("type", "1");
            bundle_.putString("title", childrenModel.getName());
            bundle_.putString("UnifiedSubjectId", unifiedSubjectId);
            bundle_.putString("CollegeSubjectId", collegeSubjectId);
            bundle_.putString("CounselBookId", counselBookId);
            ExamQuestionActivity.start(context, bundle_);
        } else if (type == 2 || type == 9) {
            Intent intent = new Intent(this, KnowledgePointSingleListActivity.class);
            intent.putExtra("title", childrenModel.getName());
            intent.putExtra("channelId", childrenModel.getId());
            intent.putExtra("xingji", childrenModel.getStar());
            startActivity(intent);
        }
    }

    @Override
    protected boolean isImmersionBarEnabled() {
        return true;
    }

    @Override
    public ChannelSecondListContract.Presenter createPresenter() {
        return new ChannelSecondListPresenter();
    }

    /**
     * 应该在onResume中获取  因为需要在别的界面返回到该界面中时刷新
     */
    public void requestData() {
        Intent intent = getIntent();
        if (intent != null) {
            int mCourseID = intent.getIntExtra("sujectId", 0);
            int mChildrenID = intent.getIntExtra("pid", 0);
            // "IsCollect" switches to the collected-knowledge request, using the folder, random
            // and collect-type extras. start() never sets it, so intents built there take the else
            // branch.
            boolean mType = intent.getBooleanExtra("IsCollect", false);
            if (mType) {
                int mFolderID = intent.getIntExtra("FolderId", 0);
                int mRandom = intent.getIntExtra("Random", 0);
                int mCollectType = intent.getIntExtra("CollectType", 0);
                getPresenter().requestCollectKnowledge(0, mFolderID, mCollectType, mRandom);
            } else {
                //生成练习列表或获取考点列表
                if (type == 2 || type == 9) getPresenter().requestReadList(mCourseID, mChildrenID);
                else getPresenter().requestChannelList(mCourseID, mChildrenID, 1);
            }
        }
    }

    @Override
    public void updateFail(String msg) {
        showToast(msg);
    }

    @Override
    public void updateChannelList(List<ChildrenModel> childrens, int type) {
        // The int here is the course id echoed by the presenter, not the screen's type; the type
        // field is left unchanged.
        subjectId = String.valueOf(type);
        // Clearing and refilling keeps the same list instance the adapter holds, so
        // notifyDataSetChanged sees the new rows.
        mList.clear();
        mList.addAll(childrens);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the foreground, so the list and its counts reload after coming
        // back from an exam.
        requestData();
    }
}
