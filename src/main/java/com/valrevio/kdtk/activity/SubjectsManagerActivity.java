/*
 * Shows a two-column grid where the user picks subjects, with picked ones listed ahead of the
 * rest, and reports the picks as a comma-joined id string. The presenter fills the grid through
 * updateZipSelectList and the selected list through updateSelectList. zipDatas holds every grid
 * row, selected copies included, and datas holds only the selected Subjects, newest first. Taps,
 * search results and the college/major query screens all change both lists, and every insert or
 * removal has to touch both so that indexes agree. Leaving with changes posts a
 * SubjectManagerEvent, while the footer saves through the presenter.
 */
package com.valrevio.kdtk.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.valrevio.kdtk.QuerySubjectActivity;
import com.valrevio.kdtk.R;
import com.valrevio.kdtk.adapter.SubjectsManagerItemQuickAdapter;
import com.valrevio.kdtk.been.TiKuMainAdvertis;
import com.valrevio.kdtk.core.util.StringUtils;
import com.valrevio.kdtk.core.util.ToastUtil;
import com.valrevio.kdtk.customview.ScrollStaggeredGridLayoutManager;
import com.valrevio.kdtk.main.body.course.mainfragment.allcourse.MultipleItem;
import com.valrevio.kdtk.main.body.question.turnutil.TurnActivityUtils;
import com.valrevio.kdtk.main.model.MajorsBean;
import com.valrevio.kdtk.main.model.Subject;
import com.valrevio.kdtk.main.model.busevent.SubjectManagerEvent;
import com.valrevio.kdtk.main.model.event.IndexEvent;
import com.valrevio.kdtk.main.module.contract.SubjectsManagerContract;
import com.valrevio.kdtk.main.module.model.ChannelEntity;
import com.valrevio.kdtk.main.module.presenter.SubjectsManagerPresenter;
import com.valrevio.kdtk.main.module.view.activity.SetTargetCollege2Activity;
import com.valrevio.kdtk.main.module.view.activity.SetTargetMajorActivity;
import com.valrevio.kdtk.main.mvp.AppMvpActivity;
import com.valrevio.kdtk.main.widget.dragview.ItemDragHelperCallback;

import io.rong.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

/**
 * user selected subjects mananger ui
 */
public class SubjectsManagerActivity extends AppMvpActivity<SubjectsManagerContract.Presenter> implements SubjectsManagerContract.View, View.OnClickListener, BaseQuickAdapter.OnItemClickListener, BaseQuickAdapter.OnItemLongClickListener {

    private RecyclerView mRecyecleView;
    /**
     * Selected subjects only, newest at index 0; the adapter receives this list too, and
     * updateSelectList replaces it.
     */
    private List<Subject> datas = new ArrayList<>(); //是否选中的数据源
    private TextView mTvTitle; //界面标题
    private ViewGroup mLeftBack; //返回按钮
    private int id;
    public static final int REQUEST_CODE_SUBJECT = 21873;
    private RelativeLayout rlSearch;
    private ConstraintLayout clCollege;
    private ConstraintLayout clMalor;
    private TextView tvCollege;
    private TextView tvMajor;
    private String applyCollegeCode = "";
    private String applyCollegeName = "";
    private SubjectsManagerItemQuickAdapter adapter;
    /**
     * All rows the adapter shows, created in initRecycleview and cleared and refilled in place by
     * updateZipSelectList so the adapter and the span lookup keep the same list object.
     */
    private List<MultipleItem> zipDatas;
    private String applyMajorCode = "";
    private String applyMajorName = "";
    public static final int QUERY_SUBJECT = 10010;
    public static final int SEARCH_SUBJECT = 10086;
    private Handler mHandler = new Handler();
    private int type; //0 表示统考  1表示非统考
    /**
     * Starts true, so taps add and remove subjects straight away and a long press changes nothing.
     */
    private boolean isEditMode = true;
    private ImageView ivGuanGao;
    /**
     * Set by any add, remove, search result or reload event; it decides whether back or the footer
     * publishes the selection.
     */
    private boolean hasChanged;
    private View rlRight;

    /**
     * @param type 0 代表系统统考 ,1代表系统非统考 ,2代表列表页头部配置一个科目
     */
    public static void start(Context context, int type) {
        // With no Position, Code, Name or Id extras, initView reads Id as 0, and type 2 shows
        // empty name and code fields.
        Intent starter = new Intent(context, SubjectsManagerActivity.class);
        starter.putExtra("Type", type);
        context.startActivity(starter);
    }

    /**
     * @param type     //0 表示统考  1表示非统考
     */
    public static void start(Context context, int type, int position, String code, String name, int id) {
        // Type 2 shows the Name and Code extras in the header; Id travels on to requestZipData and
        // back in SubjectManagerEvent.
        Intent starter = new Intent(context, SubjectsManagerActivity.class);
        starter.putExtra("Type", type);
        starter.putExtra("Position", position);
        starter.putExtra("Code", code);
        starter.putExtra("Name", name);
        starter.putExtra("Id", id);
        context.startActivity(starter);
    }

    public static void startForResult(Activity context, int requestCode) {
        // Sends no Type extra, so initView reads type 0 and the screen opens in the "统考" mode.
        Intent starter = new Intent(context, SubjectsManagerActivity.class);
        context.startActivityForResult(starter, requestCode);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_subjects_manager);
        View toolbar = findViewById(R.id.toolbar);
        setImmersionBar(toolbar)
                .statusBarDarkFont(true, 0.2F)
                .init();
        initView();
    }

    @Override
    public boolean isImmersionBarEnabled() {
        return true;
    }

    public void initView() {
        // Both extras default to 0 when absent.
        id = getIntent().getIntExtra("Id", 0);
        type = getIntent().getIntExtra("Type", 0);
        mRecyecleView = (RecyclerView) findViewById(R.id.recycle);
        mTvTitle = (TextView) findViewById(R.id.tv_title);
        mLeftBack = (ViewGroup) findViewById(R.id.rl_left_back);
        rlSearch = (RelativeLayout) findViewById(R.id.search_toolbar);
        clCollege = (ConstraintLayout) findViewById(R.id.cl_college);
        clMalor = (ConstraintLayout) findViewById(R.id.cl_malor);
        tvCollege = (TextView) findViewById(R.id.tv_clooege);
        tvMajor = (TextView) findViewById(R.id.tv_major);
        rlRight = findViewById(R.id.rl_right);
        ivGuanGao = (ImageView) findViewById(R.id.iv_guangao);
        // The search bar stays hidden unless the type 2 branch below shows it.
        rlSearch.setVisibility(View.GONE);
        //the right query , include college and majar
        ConstraintLayout clName = (ConstraintLayout) findViewById(R.id.cl_subject_name);
        EditText etSearch = (EditText) findViewById(R.id.topbar_et_search);
        // Not focusable, so a tap opens SearchSubjectActivity through onClick rather than typing
        // here.
        etSearch.setFocusable(false);
        if (type == 0) {
            mTvTitle.setText("添加统考科目");
        } else if (type == 1) {
            mTvTitle.setText("添加非统考科目");
        } else {
            String name = getIntent().getStringExtra("Name");
            String code = getIntent().getStringExtra("Code");
            rlSearch.setVisibility(View.VISIBLE);
            rlRight.setVisibility(View.GONE);
            mTvTitle.setText("参考书列表");
            etSearch.setHint("根据名称搜索参考书");
            clName.setVisibility(View.VISIBLE);
            TextView tvName = (TextView) findViewById(R.id.tv_name);
            TextView tvCode = (TextView) findViewById(R.id.tv_code);
            tvName.setText(name);
            tvCode.setText("科目代码：" + code);
        }
        TextView tvQuery = (TextView) findViewById(R.id.tv_query);
        tvQuery.setOnClickListener(this);
        rlRight.setOnClickListener(this);
        etSearch.setOnClickListener(this);
        mLeftBack.setOnClickListener(this);
        clCollege.setOnClickListener(this);
        clMalor.setOnClickListener(this);

        LinearLayout linearLayout = (LinearLayout) findViewById(R.id.ll_not_tk_search);
        // Only type 1 shows the extra panel and asks the presenter for an advert; the reply
        // arrives in showAdvertisData.
        if (type == 1) {
            linearLayout.setVisibility(View.VISIBLE);
            getPresenter().requestAdvertis(12);
        } else {
            linearLayout.setVisibility(View.GONE);
        }

        // The adapter has to exist before initData, because the presenter's reply calls
        // adapter.setNewData.
        initRecycleview();
        initData();
    }

    private void initRecycleview() {
        // Scrolling is turned off on this manager, and type 2 uses a single column.
        ScrollStaggeredGridLayoutManager manager = new ScrollStaggeredGridLayoutManager(this, 2);
        if (type == 2) { //如果是头部
            manager.setSpanCount(1);
        }
        manager.setScrollEnabled(false);
        mRecyecleView.setLayoutManager(manager);
        // The adapter keeps the drag helper so its items can start drags.
        ItemDragHelperCallback callback = new ItemDragHelperCallback();
        ItemTouchHelper helper = new ItemTouchHelper(callback);
        helper.attachToRecyclerView(mRecyecleView);
        zipDatas = new ArrayList<>();
        adapter = new SubjectsManagerItemQuickAdapter(this, type, helper, datas, zipDatas);
        adapter.setSpanSizeLookup(new BaseQuickAdapter.SpanSizeLookup() {
            @Override
            public int getSpanSize(GridLayoutManager gridLayoutManager, int position) {
                // With datas empty the adapter has one extra row at position 1 that spans both
                // columns, so later positions step back one. For example, position 3 reads
                // zipDatas.get(2).
                if (type == 2) return 1;
                if (zipDatas == null || zipDatas.isEmpty()) return 1;
                if (datas.isEmpty()) {
                    if (position < 1) {
                        return zipDatas.get(position).getSpanSize();
                    } else if (position == 1) {
                        return 2;
                    } else {
                        position--;
                        return zipDatas.get(position).getSpanSize();
                    }
                }
                return zipDatas.get(position).getSpanSize();
            }
        });
        adapter.setOnItemClickListener(this); //判断是添加 还是 删除科目
        adapter.setOnItemLongClickListener(this);
        mRecyecleView.setAdapter(adapter);
    }

    @Override
    public SubjectsManagerContract.Presenter createPresenter() {
        return new SubjectsManagerPresenter();
    }


    private void initData() { //设置数据源
        // The reply lands in updateZipSelectList and, for selected items, updateSelectList.
        getPresenter().requestZipData(type, id);
    }


    @Override
    @Instrumented
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        Bundle b = new Bundle();
        switch (view.getId()) {
            case R.id.rl_left_back:
                this.onBackPressed();
                break;
            case R.id.rl_right:
            case R.id.topbar_et_search:
                // Passes the current selection so the search screen knows which subjects are
                // already chosen; results come back in onActivityResult under SEARCH_SUBJECT.
                SearchSubjectActivity.startForResult(this, SEARCH_SUBJECT, datas, type, null);
                break;
            case R.id.cl_college:
                SetTargetCollege2Activity.startForResult(SubjectsManagerActivity.this, 1001);
                break;
            case R.id.cl_malor:
                // A major can be picked only after onActivityResult has stored a college under
                // request 1001.
                if (StringUtils.isEmpty(applyCollegeCode)) {
                    showToast("请先选择报考院校");
                    return;
                }
                SetTargetMajorActivity.startForResult(SubjectsManagerActivity.this, applyCollegeName, applyCollegeCode, 1003);
                break;
            case R.id.tv_query:
                // The major is optional here, and empty major fields are sent as empty strings.
                if (StringUtils.isEmpty(applyCollegeCode)) {
                    showToast("请先选择报考院校");
                    return;
                }
                b = new Bundle();
                b.putString("CollegeName", applyCollegeName);
                b.putString("CollegeCode", applyCollegeCode);
                b.putString("MajorName", applyMajorName);
                b.putString("MajorCode", applyMajorCode);
                // Uses the same SEARCH_SUBJECT code, so picks made on the query screen join the
                // selection through the same onActivityResult branch.
                QuerySubjectActivity.startForResult(SubjectsManagerActivity.this, SEARCH_SUBJECT, datas, b);
                break;
        }
    }


    @Override
    public void updateZipSelectList(List<MultipleItem> zipSubjectList) {
        // Refills in place rather than reassigning, so the span lookup and click handlers keep
        // seeing the adapter's list.
        zipDatas.clear();
        this.zipDatas.addAll(zipSubjectList);
        adapter.setNewData(zipDatas);
    }

    @Override
    public void showAdvertisData(List<TiKuMainAdvertis> datas) {
        if (datas != null && datas.size() > 0) {
            // Only the first advert is used; an empty or null list leaves the image view
            // untouched.
            final TiKuMainAdvertis tiKuMainAdvertis = datas.get(0);
            //加载图片
            Glide.with(this)
                    .load(tiKuMainAdvertis.getImage())
                    .bitmapTransform(new RoundedCornersTransformation(this, 8, 0, RoundedCornersTransformation.CornerType.ALL))
                    .error(R.drawable.not_tongkao_bottom)
                    .into(ivGuanGao);
            ivGuanGao.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    TurnActivityUtils.turnActivity(SubjectsManagerActivity.this, "" + tiKuMainAdvertis.getLinkUrl(), "1");
                }
            });
        }
    }

    @Override
    public void updateSelectList(List<? extends ChannelEntity> zipSubjectList) {
        // The new list replaces datas, and setSelData hands the same object to the adapter so both
        // share it.
        this.datas = (List<Subject>) zipSubjectList;
        this.adapter.setSelData(this.datas);
    }

    @Override
    public void fail() {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (requestCode == SEARCH_SUBJECT && resultCode == RESULT_OK) {
            // Marks the selection changed as soon as a search returns OK, even if it brings no
            // subjects back.
            hasChanged = true;
            ArrayList<Subject> updateSubjects = intent.getParcelableArrayListExtra("searchSubject");
            if (updateSubjects == null || updateSubjects.isEmpty()) return;
            for (Subject subject : updateSubjects) {
                // Returned subjects are styled as selected cells: one column wide and item type
                // 13, the type onItemClick treats as selected.
                subject.setSpanSize(1);
                subject.setItemType(13);
            }
            if (datas.isEmpty()) {
                // With nothing selected, the new subjects go straight into zipDatas after the
                // selected-section header and everything is redrawn, because the span lookup
                // handles an empty selection differently.
                zipDatas.addAll(datas.size() + adapter.getSEL_HEAD_SUM(), updateSubjects);
                datas.addAll(0, updateSubjects);
                adapter.notifyDataSetChanged();
            } else {
                // Inserts at the start of the selected section through the adapter's list, then
                // rebinds every row after the grown section. For example, with head 1 and 3
                // selected afterwards, rows from 4 to the end are refreshed.
                adapter.addData(adapter.getSEL_HEAD_SUM(), updateSubjects);
                datas.addAll(0, updateSubjects);
                adapter.notifyItemRangeChanged(datas.size() + adapter.getSEL_HEAD_SUM(), adapter.getItemCount() - (datas.size() + adapter.getSEL_HEAD_SUM()), "sdfsdf");
            }
        } else if (requestCode == 1001 && resultCode == RESULT_OK) {
            applyCollegeName = intent.getStringExtra("collegeName");
            applyCollegeCode = intent.getStringExtra("collegeCode");
            tvCollege.setText(applyCollegeName);
            // A new college clears the earlier major, since the major was chosen within the
            // previous college.
            applyMajorCode = "";
            applyMajorName = "";
            tvMajor.setText("请选择非必选");
        } else if (requestCode == 1003 && resultCode == RESULT_OK) {
            MajorsBean applyCollegeMajor = (MajorsBean) intent.getSerializableExtra("ApplyCollegeMajor");
            applyMajorName = applyCollegeMajor.getName();
            applyMajorCode = applyCollegeMajor.getCode();
            tvMajor.setText(applyMajorName);
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        SubjectsManagerItemQuickAdapter subjectadapter = (SubjectsManagerItemQuickAdapter) adapter;
        if (isEditMode) {//编辑状态 可以删除和添加
            if (view.getId() == R.id.rl_footer) {
                if (hasChanged) {
                    saveSubjects();
                } else {//如果没有改变则
                    Bundle b = new Bundle();
                    b.putString("turnType", "3");
                }
            } else {
                // Adapter positions include leading rows that are not in zipDatas; subtracting the
                // offset gives the zipDatas index, and rows that are not ChannelEntity, such as
                // headers, are ignored.
                int p = position - subjectadapter.getPositionOffset();
                if ((p >= 0 && p < zipDatas.size())) {
                    if (!(zipDatas.get(p) instanceof ChannelEntity)) {
                        return;
                    }
                }

                hasChanged = true;
                if (position - subjectadapter.getPositionOffset() >= 0) {
                    Subject channelEntity = (Subject) zipDatas.get(position - subjectadapter.getPositionOffset());
                    // An unselected grid item (type 14, status 0) is marked chosen, and a type 13
                    // copy that remembers the original through setProto is added to the selected
                    // section.
                    if (channelEntity.getItemType() == 14 && channelEntity.getStatus() == 0) { //当前数据是未选择的
                        channelEntity.setStatus(1);
                        Subject channelClone = channelEntity.clone();
                        channelClone.setProto(channelEntity);
                        channelClone.setItemType(13);
                        addDataToSel(adapter, position, channelClone, true);
                    } else if (channelEntity.getItemType() == 13) {//当前数据是已选择的
                        // Removing a selected copy also resets its original to status 0, if the
                        // original is still in the list, so it can be picked again.
                        datas.remove(channelEntity);
                        if (channelEntity.getProto() != null) {
                            int targetPosition = zipDatas.indexOf(channelEntity.getProto());
                            if (targetPosition >= 0) {
                                ((ChannelEntity) zipDatas.get(targetPosition)).setStatus(0);
                            }
                        }
                        zipDatas.remove(position);
                        int internalPosition = position + adapter.getHeaderLayoutCount();
                        adapter.notifyItemRemoved(internalPosition);
                        // When the last selection goes, a full redraw is needed because the span
                        // lookup switches to its empty-selection layout.
                        if (datas.isEmpty()) {
                            adapter.notifyDataSetChanged();
                        } else {
                            // Rebinds every row from the removed spot to the end so the remaining
                            // rows pick up their new positions.
                            adapter.notifyItemRangeChanged(internalPosition, adapter.getItemCount()
                                    - internalPosition);
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        if (hasChanged) {
            // The event is posted before the activity finishes, so subscribers get the selection
            // even when this screen is closed by back.
            onBacksaveSubjects();
        }
        super.onBackPressed();
    }

    /**
     * 保存科目并退出
     */
    private void onBacksaveSubjects() {
        StringBuffer stringBuffer = getSubjectsStringBuffer();
        // Sends the caller's id and type along with the joined ids, so receivers can tell which
        // slot the selection belongs to.
        EventBus.getDefault().post(new SubjectManagerEvent(id, type, stringBuffer.toString().trim().replace(" ", "")));
    }

    @NonNull
    private StringBuffer getSubjectsStringBuffer() {
        StringBuffer stringBuffer = new StringBuffer();
        // Joins ids in datas order, newest pick first; for example, ids 7 then 3 give "7,3", and
        // an empty selection gives an empty string.
        for (int i = 0; i < datas.size(); i++) {
            stringBuffer.append(datas.get(i).getId());
            if (i < datas.size() - 1) {
                stringBuffer.append(",");
            }
        }
        return stringBuffer;
    }

    /**
     * 保存科目
     */
    public void saveSubjects() {
        StringBuffer stringBuffer = getSubjectsStringBuffer();
        getPresenter().saveCustome(stringBuffer.toString().trim().replace(" ", ""));
    }

    private void addDataToSel(BaseQuickAdapter adapter, int position, Subject subject, boolean isFromUnSel) {
        // Duplicates are detected by id; an already selected subject only shows a short toast and
        // changes neither list.
        if (!datas.isEmpty()) {
            boolean isContain = false;
            for (Subject selSubject : datas) {
                if (selSubject.getId().equals(subject.getId())) {
                    isContain = true;
                    break;
                }
            }
            if (!isContain) {
                // New picks go to the front of the selected section, at index getSEL_HEAD_SUM, and
                // to the front of datas, so both stay in the same order.
                adapter.addData(((SubjectsManagerItemQuickAdapter) adapter).getSEL_HEAD_SUM(), subject);
                datas.add(0, subject);
                // Rebinds all rows after the enlarged selected section, because their positions
                // have moved by one.
                adapter.notifyItemRangeChanged(datas.size() + ((SubjectsManagerItemQuickAdapter) adapter).getSEL_HEAD_SUM(), adapter.getItemCount() - (datas.size() + ((SubjectsManagerItemQuickAdapter) adapter).getSEL_HEAD_SUM()), "sdfdsf");
            } else {
                ToastUtil.ShortToast("有了有了", true);
            }
        } else {
            // With an empty selection, the head count alone is the insert index, since
            // datas.size() is 0 here.
            zipDatas.add(((SubjectsManagerItemQuickAdapter) adapter).getSEL_HEAD_SUM() + datas.size(), subject);
            datas.add(0, subject);
            adapter.notifyItemRangeChanged(datas.size() + ((SubjectsManagerItemQuickAdapter) adapter).getSEL_HEAD_SUM(), adapter.getItemCount() - (datas.size() + ((SubjectsManagerItemQuickAdapter) adapter).getSEL_HEAD_SUM()), "sdfdsf");
            if (!isFromUnSel) {
                adapter.notifyItemRangeChanged(datas.size() + ((SubjectsManagerItemQuickAdapter) adapter).getSEL_HEAD_SUM(), adapter.getItemCount() - (datas.size() + ((SubjectsManagerItemQuickAdapter) adapter).getSEL_HEAD_SUM()), "sdfsdfs");
            }
        }
    }

    @Override
    public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
        int p = position - ((SubjectsManagerItemQuickAdapter) adapter).getPositionOffset();
        if (p >= 0 && p < zipDatas.size()) {
            zipDatas.get(p).getItemType();
        }
        // Returning false lets the long press fall through unhandled while already in edit mode;
        // otherwise edit mode is switched on and the event is consumed.
        if (isEditMode) {
            return false;
        } else {
            isEditMode = true;
            setEditState(isEditMode);
            return true;
        }
    }

    @Override
    public void notifyData(String data) {
        //如果没有改变则
        Bundle b = new Bundle();
        b.putString("turnType", "3");
    }

    private void setEditState(boolean isEditMode) {
        this.isEditMode = isEditMode;
        // Only ChannelEntity rows carry an edit flag; other rows are skipped.
        for (MultipleItem multipleItem : zipDatas) {
            if (multipleItem instanceof ChannelEntity) {
                ((ChannelEntity) multipleItem).setEditMode(isEditMode);
            }
        }
        // Rebinds one row more than zipDatas holds, which covers the extra leading row the adapter
        // adds.
        adapter.notifyItemRangeChanged(0, zipDatas.size() + 1);
    }

    /**
     * Delivered on the main thread for IndexEvent by the EventBus onEventMainThread naming
     * convention.
     */
    public void onEventMainThread(IndexEvent indexEvent) {
        // Id "2" triggers a full reload from the presenter and marks the selection changed so that
        // leaving publishes it.
        if (TextUtils.equals(indexEvent.getId(), "2")) {
            hasChanged = true;
            initData();
        }
    }
}
