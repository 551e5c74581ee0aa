/*
 * Lets the user pick exam subjects for one college, academy, major and direction, and hands the
 * picks back to the caller. startForResult passes the target and any earlier selection. onCreate
 * binds views, builds the adapter over an empty list and asks the presenter for subjects.
 * updateApplySubject then flattens the reply into one list of unified rows, parent rows and the
 * child rows under each parent. selectCodes is the shared state: convert reads it to tick each
 * checkbox, the click listener edits it, and setResultAndFinish returns it.
 */
package com.valrevio.kdtk.main.module.view.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.valrevio.kdtk.R;
import com.valrevio.kdtk.been.CounselBook;
import com.valrevio.kdtk.been.Subjects;
import com.valrevio.kdtk.main.model.ApplicationDetial;
import com.valrevio.kdtk.main.model.ApplyCollege;
import com.valrevio.kdtk.main.model.ApplyMajor;
import com.valrevio.kdtk.main.model.ApplySubject;
import com.valrevio.kdtk.main.module.contract.SetTargetContract;
import com.valrevio.kdtk.main.module.presenter.SetTargetPresenter;
import com.valrevio.kdtk.main.mvp.AppMvpActivity;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 描述 选择课程
 */
public class SetSubjectActivity extends AppMvpActivity<SetTargetContract.Presenter> implements
        SetTargetContract.View {
    private static final String TAG = SetSubjectActivity.class.getSimpleName();
    @BindView(R.id.subject_rcy)
    RecyclerView mRecyclerView;
    private Context context;
    /**
     * Flattened display list, and the same instance the adapter holds, so it must exist before
     * initAdapter and is only cleared and refilled in place afterwards.
     */
    private List<ApplySubject> applyTempSubjectLists;
    private List<String> applySubjectTempSelectNames = new ArrayList<>();
    private CommonAdapter mAdapter;
    /**
     * Holds one Subjects entry per selected unified subject or parent. A selected child is stored
     * as a CounselBook inside its parent's entry. Lookups build a fresh Subjects from code and
     * name with an empty book list and rely on Subjects equality to find the stored entry.
     */
    private List<Subjects> selectCodes; //课程code数组
    @BindView(R.id.title)
    TextView title;

    /**
     * The list is cast to Serializable, so it must be a serializable List implementation; its
     * "subjectCodes" key is read back in initView.
     */
    public static void startForResult(final Activity context, String collegeCode, String applyAcademyName, String applyMajorCode, String direction, List<Subjects> subjectCodes, int requestCode) {
        Intent starter = new Intent(context, SetSubjectActivity.class);
        starter.putExtra("applyCollegeCode", collegeCode);
        starter.putExtra("applyAcademyName", applyAcademyName);
        starter.putExtra("applyMajorCode", applyMajorCode);
        starter.putExtra("direction", direction);
        starter.putExtra("subjectCodes", (Serializable) subjectCodes);
        context.startActivityForResult(starter, requestCode);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.h_set_subject_layout);
        // Set before initView, because initAdapter passes context to the adapter and the layout
        // manager.
        context = this;
        // Binding must come before initView, which uses title and mRecyclerView.
        ButterKnife.bind(this);
        View title_bar = findViewById(R.id.title_bar);
        setImmersionBar(title_bar).statusBarDarkFont(true, 0.2f)
                .init();
        initView();
        getPresenter().requestInfo();
    }

    @Override
    public boolean isImmersionBarEnabled() {
        return true;
    }

    public void initView() {
        title.setText("选择报考科目");
        applyTempSubjectLists = new ArrayList<>();

        // Restores the selection the caller passed in. If none was passed, an empty list keeps
        // later contains, indexOf and add calls from hitting null.
        selectCodes = (List<Subjects>) getIntent().getSerializableExtra("subjectCodes");
        if (selectCodes == null) {
            selectCodes = new ArrayList<>();
        }
        // Built before the request goes out, so updateApplySubject always has an adapter to
        // notify.
        initAdapter(); //构建Adapter

        String collegeCode = getIntent().getStringExtra("applyCollegeCode");
        String applyAcademyName = getIntent().getStringExtra("applyAcademyName");
        String applyMajorCode = getIntent().getStringExtra("applyMajorCode");
        String direction = getIntent().getStringExtra("direction");
        getPresenter().requestSubject(collegeCode, applyAcademyName, applyMajorCode, direction);
    }

    private void initAdapter() {
        mAdapter = new CommonAdapter<ApplySubject>(context, R.layout.h_set_subject_item, applyTempSubjectLists) {
            @Override
            protected void convert(ViewHolder holder, ApplySubject applySubject, final int position) {

                holder.setText(R.id.subject_name, applySubject.getName());
                ImageView subjectImage = holder.getView(R.id.iv_subject);

                int defaultIcon;
                String subejctCode;
                // Unified and parent rows show a prefixed code label. Child rows show their
                // subjectCode as is, which updateApplySubject fills from the book's subtitle.
                if (applySubject.isTongKao() || applySubject.isParent()) { //如果是统考或非统考父目录
                    subejctCode = "科目代码：" + applySubject.getSubjectCode();
                } else {
                    subejctCode = applySubject.getSubjectCode();
                }

                holder.setText(R.id.count_text, subejctCode);
                CheckBox check = (CheckBox)holder.getView(R.id.subject_ck);

                boolean isSelect;

                // Probe used to find this row in selectCodes by its code and name.
                Subjects subject = new Subjects(applySubject.getCode(), applySubject.getName(), new ArrayList<CounselBook>());

                if (applySubject.isTongKao()) { //如果是统考科目
                    isSelect = selectCodes.contains(subject); //是否选中
                    defaultIcon = R.drawable.zheng_zhi;
                } else if (applySubject.isParent()) { //非统考父目录
                   isSelect = selectCodes.contains(subject);
                   defaultIcon = R.drawable.ic_no_tk;
                } else { //非统考子集
                    defaultIcon = R.drawable.ic_cks;
                    // A child counts as checked only if its parent's entry exists and that entry's
                    // book list holds a CounselBook with this child's code and name.
                    Subjects tempSubjects = new Subjects(applySubject.getParentCode(), applySubject.getName(), new ArrayList<CounselBook>());
                    int index = selectCodes.indexOf(tempSubjects); //查询是否有父目录
                    if (index >= 0) { //存在父目录
                        CounselBook counselBookStu = new CounselBook(applySubject.getCode(), applySubject.getName());
                        isSelect = (selectCodes.get(index).getCounselBooks().contains(counselBookStu));
                    } else {
                        isSelect = false;
                    }
                }
                // Shows defaultIcon, chosen above by row kind, when the icon fails to load.
                Glide.with(mContext)
                        .load(applySubject.getIcon())
                        .error(defaultIcon)
                        .into(subjectImage);
                check.setChecked(isSelect);
                View item = holder.getView(R.id.item_view);

                // Every row gets the same top margin. Only child rows are indented by
                // subject_item_left and use the non-unified background.
                RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) item.getLayoutParams();
                //上边距
                int topMargin = getResources().getDimensionPixelSize(R.dimen.padding_banzhuren);

                //左边距
                int leftMenu = getResources().getDimensionPixelSize(R.dimen.subject_item_left);
                // These starting values are overwritten in every branch below.
                int top = 0, left = 0;
                Drawable background;
                if (applySubject.isTongKao()) { //如果是统考
                    top = topMargin;
                    left = 0;
                    params.setMargins(left, top, 0, 0);
                    background = getResources().getDrawable(R.drawable.subject_bg);
                } else if (!applySubject.isParent()) { //如果是非统考子集
                    top = topMargin;
                    left = leftMenu;
                    params.setMargins(left, top, 0, 0);
                    background = getResources().getDrawable(R.drawable.shape_no_tongkao_bg);
                } else {
                    top = topMargin;
                    left = 0;
                    params.setMargins(left, top, 0, 0);
                    background = getResources().getDrawable(R.drawable.subject_bg);
                }
                item.setBackground(background);
            }
        };

        // Clicks toggle the row and also keep parent and child entries in selectCodes consistent.
        mAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                CheckBox checkBox = view.findViewById(R.id.subject_ck);
                ApplySubject applySubject = applyTempSubjectLists.get(position);
                Subjects subject = new Subjects(applySubject.getCode(), applySubject.getName(), new ArrayList<CounselBook>());

                // Looked up once for unified and parent rows; the child branch looks up its
                // parent's entry instead.
                int index = selectCodes.indexOf(subject); //查询是否已选中
                if (applySubject.isTongKao()) { //如果是统考
                    // The choice follows the checkbox's current state, which convert set from
                    // selectCodes, so the two agree after each refresh.
                    if (!checkBox.isChecked()) {
                        selectCodes.add(subject);
                        checkBox.setChecked(true);
                    } else if (index >= 0) {
                        selectCodes.remove(index);
                        checkBox.setChecked(false);
                    }
                } else if (applySubject.isParent()) { //如果是非统考的父目录
                    // Checking a parent scans the whole flat list and records every row whose
                    // parentCode is this code. For example, parent P with children A and B stores
                    // Subjects(P, [A, B]), so after the refresh A and B show as checked too.
                    if (!checkBox.isChecked()) {
                        List<CounselBook> applySubs = new ArrayList<>();
                        for (ApplySubject sub: applyTempSubjectLists) {
                            if (applySubject.getCode().equals(sub.getParentCode())) {
                                CounselBook subjects = new CounselBook(sub.getCode(), sub.getName());
                                applySubs.add(subjects);
                            }
                        }

                        Subjects sub =  new Subjects(applySubject.getCode(), applySubject.getName(), applySubs);
                        selectCodes.add(sub);
                        checkBox.setChecked(true);
                    } else {
                        // Removing the parent entry also drops all its child books, so every child
                        // row unticks on refresh.
                        if (index >= 0) {
                            selectCodes.remove(index);
                        }
                        checkBox.setChecked(false);
                    }

                } else { //如果是非统考的子目录
                    // A child needs its parent's entry to hold it, so one with an empty book list
                    // is added if missing. Its name comes from getParentName, so the parent row
                    // also shows checked. Example: with nothing selected, checking A adds P and
                    // puts A inside it; A and P tick, B does not. Unchecking A later leaves P
                    // selected with an empty list.
                    Subjects s = new Subjects(applySubject.getParentCode(), applySubject.getParentName(), new ArrayList<CounselBook>());
                    if (selectCodes.indexOf(s) < 0) {
                        selectCodes.add(s);
                    }
                    index = selectCodes.indexOf(s);
                    List<CounselBook> sList = selectCodes.get(index).getCounselBooks();
                    CounselBook counselBookStu = new CounselBook(applySubject.getCode(), applySubject.getName());
                    if (!checkBox.isChecked()) {
                        selectCodes.get(index).getCounselBooks().add(counselBookStu);
                        checkBox.setChecked(true);
                    } else {
                        int inx = sList.indexOf(counselBookStu);
                        if (inx >= 0) {
                            selectCodes.get(index).getCounselBooks().remove(inx);
                            checkBox.setChecked(false);
                        }
                    }
                }
                // Logs the whole selection at error level on every click.
                Log.e("9-=0-=", selectCodes.toString());


                // A full refresh is needed because one click can change the checks on parent and
                // sibling rows.
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });

        mRecyclerView.setLayoutManager(new LinearLayoutManager((context)));
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    public SetTargetContract.Presenter createPresenter() {
        return new SetTargetPresenter();
    }

    @Override
    public void selectApplyCollege(ApplyCollege applyCollege) {

    }

    @Override
    public void updateApplySubject(List<ApplySubject> applySubjectLst) {
        // Rebuilds the list in input order. A unified subject becomes one row. Any other subject
        // becomes a parent row followed at once by one row per counsel book, e.g. [U, S with b1,
        // b2] becomes [U, S, b1, b2].
        applyTempSubjectLists.clear();
        for (ApplySubject applySubject: applySubjectLst) {
            ApplySubject tempApply;
            // Only a value of 1 marks a unified subject; every other value is treated as a parent
            // with books.
            if (applySubject.getUnified() == 1) {
                tempApply = new ApplySubject();
                tempApply.setCode(applySubject.getId());
                tempApply.setSubjectCode(applySubject.getSubjectCode());
                tempApply.setName(applySubject.getSubjectName());
                tempApply.setTongKao(true);
                applyTempSubjectLists.add(tempApply);
            } else {
                tempApply = new ApplySubject();
                tempApply.setCode(applySubject.getId());
                tempApply.setSubjectCode(applySubject.getSubjectCode());
                tempApply.setName(applySubject.getSubjectName());
                tempApply.setParent(true);
                applyTempSubjectLists.add(tempApply); //父目录

                // Child rows take the book id as code, the subtitle as their displayed code and
                // nameX as their name. They keep the parent's id and name, which convert and the
                // click listener use to find the parent's entry.
                for (ApplySubject.CounselBooksBean counselBooksBean: applySubject.getCounselBooks()) {
                    tempApply = new ApplySubject();
                    tempApply.setCode(counselBooksBean.getId());
                    tempApply.setSubjectCode(counselBooksBean.getSubtitle());
                    tempApply.setName(counselBooksBean.getNameX());
                    tempApply.setParent(false);
                    tempApply.setParentCode(applySubject.getId());
                    tempApply.setParentName(applySubject.getSubjectName());
                    applyTempSubjectLists.add(tempApply);
                }
            }
        }

        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void saveSuccess() {

    }

    @Override
    public void applcationDetial(ApplicationDetial applicationDetial) {

    }

    @Override
    public void selectApplyMajor(ApplyMajor applyMajor) {

    }

    @OnClick({R.id.back, R.id.finish})
    @Instrumented
    public void onClick(View view) {
        // Reports the click to the GrowingIO agent before handling it.
        VdsAgent.onClick(this, view);
        switch (view.getId()) {
            // Back finishes without setting a result, so the caller gets the default canceled
            // result and none of these changes.
            case R.id.back:
                finish();
                break;
            case R.id.finish:
                setResultAndFinish();
                break;

                default:
                    break;
        }
    }

    public void setResultAndFinish() {
        Intent intent = new Intent();
        // Uses the same key the screen was started with, so the caller can pass this list back in
        // next time.
        intent.putExtra("subjectCodes", (Serializable)selectCodes);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The presenter starts listening each time the screen resumes and stops only when it is
        // destroyed.
        getPresenter().listenEvent();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        getPresenter().stopEvent();
    }
}
