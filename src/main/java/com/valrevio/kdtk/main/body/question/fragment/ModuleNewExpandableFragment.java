/*
 * Shows one study tab's modules as an expandable list whose children are fetched only when a
 * parent is first opened. Each resume calls initData, which either asks ModuleExpandablePresenter
 * for the tab's modules or renders the cached ones. The presenter answers through showModuleList,
 * showDetailChildList, showAdvertisData, updateWrongQestion and updateAppContent. State inherited
 * from ModuleNewFragment is shared across these callbacks: moduleOutLineLists, initialTabData,
 * isPause and the adapter. The host activity is cast to ModuleNewActivity to read the subject id
 * and code, so the fragment works only inside that activity.
 */
package com.valrevio.kdtk.main.body.question.fragment;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.bumptech.glide.Glide;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.valrevio.kdtk.R;
import com.valrevio.kdtk.been.TiKuMainAdvertis;
import com.valrevio.kdtk.main.body.question.adapter.ModuleNewAdapter;
import com.valrevio.kdtk.main.body.question.exam.ExamQuestionActivity;
import com.valrevio.kdtk.main.body.question.modulenew.ModuleNewActivity;
import com.valrevio.kdtk.main.body.question.turnutil.TurnActivityUtils;
import com.valrevio.kdtk.main.body.webview.WebViewActivity;
import com.valrevio.kdtk.main.model.AppContent;
import com.valrevio.kdtk.main.model.ChildrenModel;
import com.valrevio.kdtk.main.model.ExamItem;
import com.valrevio.kdtk.main.model.StudyModule;
import com.valrevio.kdtk.main.model.StudyTab;
import com.valrevio.kdtk.main.widget.expandable.ExpandableRecyclerAdapter;

import java.util.List;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

public class ModuleNewExpandableFragment extends ModuleNewFragment<ModuleExpandablePresenter,
        ModuleNewAdapter> implements ModuleExpandableContract.View, ExpandableRecyclerAdapter
        .ExpandCollapseListener {
    private Activity activity;
    /**
     * Link of the first advert from showAdvertisData, opened when the empty-state image is tapped;
     * it stays null until an advert arrives.
     */
    private String url;
    /**
     * Position of the last expanded parent, so only one group stays open and it can be reopened
     * after a pause; -1 means none has been expanded yet.
     */
    private int prtPosition = -1;

    public static ModuleNewExpandableFragment newInstance() {
        ModuleNewExpandableFragment moduleNewExpandableFragment = new ModuleNewExpandableFragment();
        return moduleNewExpandableFragment;
    }

    @Override
    public ModuleExpandablePresenter createPresenter() {
        return new ModuleExpandablePresenter();
    }

    @Override
    public void initView(View view) {
        super.initView(view);
        activity = getActivity();
        // Only type 1 tabs show the intelligent-practice and wrong-question buttons and route
        // their clicks to onClick.
        if (initialTabData.getType() == 1) {
            tv_intelligent_exercise.setVisibility(View.VISIBLE);
            tv_wrong_exercisel.setVisibility(View.VISIBLE);
            tv_intelligent_exercise.setOnClickListener(ModuleNewExpandableFragment.this);
            tv_wrong_exercisel.setOnClickListener(ModuleNewExpandableFragment.this);
        } else {
            tv_intelligent_exercise.setVisibility(View.GONE);
            tv_wrong_exercisel.setVisibility(View.GONE);
        }
    }


    /**
     * 初始化数据
     */
    private void initData() {
        // A network request is made when no modules are cached or when the fragment is coming back
        // from a pause, so stale data is refreshed; otherwise the cached modules are shown at
        // once.
        if(initialTabData.getStudyModules().size() == 0 || isPause){
            getPresenter().requestModule(initialTabData.getId());
        }else{
            updateDate();
            if (initialTabData.getStudyModules().isEmpty()) {
                rlNone.setVisibility(View.VISIBLE);
                tv_intelligent_exercise.setVisibility(View.GONE);
                tv_wrong_exercisel.setVisibility(View.GONE);
                llVisiable.setVisibility(View.GONE);
            } else {
                moduleOutLineLists.addAll(initialTabData.getStudyModules());
                moduleNewAdapter.notifyParentDataSetChanged(true);
            }
        }

    }

    @Override
    public void initRecycle() {
        moduleNewAdapter = new ModuleNewAdapter(getActivity(), moduleOutLineLists, initialTabData.getType());
        moduleNewAdapter.setOnItemClickListener(new ExpandableRecyclerAdapter.OnItemClickListener<ChildrenModel>() {
            @Override
            public void onItemClick(ChildrenModel item, int prtPosition, int childPosition) {
                // A negative parent position from the adapter is treated as the first group.
                if (prtPosition < 0) {
                    prtPosition = 0;
                }
                // Parents without loaded children are ignored; otherwise the child count goes to
                // GoWithType with the tapped item.
                if (moduleOutLineLists.get(prtPosition).getChildren() != null) {
                    int childCount = moduleOutLineLists.get(prtPosition).getChildren().size();
                    GoWithType(initialTabData.getType(), item, childPosition, childCount);
                }
            }
        });
        // Registering this fragment makes each expansion call onParentExpanded, which starts the
        // lazy child load.
        moduleNewAdapter.setExpandCollapseListener(this);
        recyclerViewModule.setAdapter(moduleNewAdapter);
    }


    @Override
    protected void notifyData(List<StudyModule> list) {
        moduleOutLineLists.clear();
        moduleOutLineLists.addAll(list);
        moduleNewAdapter.notifyParentDataSetChanged(true);
    }

    @Override
    public void onParentExpanded(int parentPosition) {
        // Accordion behaviour: with group 2 open, expanding group 5 collapses 2 and then sets
        // prtPosition to 5. Re-expanding the same group collapses nothing, and the bounds check
        // skips a stale position after the list shrinks.
        if (prtPosition >= 0 && prtPosition < moduleNewAdapter.getItemCount() && prtPosition != parentPosition) {
            moduleNewAdapter.collapseParent(prtPosition);
        }
        prtPosition = parentPosition;
        int type = initialTabData.getType();
        // The tab type picks the presenter request; types 1 and 2 also need the subject id from
        // the host activity. Other types load nothing. A request is sent only while the group has
        // no children, so children already loaded are reused.
        switch (type) {
            case 1:
            case 2:
                if (moduleOutLineLists.get(parentPosition).getChildList().isEmpty()) {
                    int subjectId = ((ModuleNewActivity) activity).getSubjectId();
                    StudyModule parent = moduleOutLineLists.get(parentPosition);
                    getPresenter().requestDetailModule(parentPosition, subjectId, parent.getId(), initialTabData
                            .getType());
                }
                break;
            case 5:
                if (moduleOutLineLists.get(parentPosition).getChildList().isEmpty()) {
                    StudyModule parent = moduleOutLineLists.get(parentPosition);
                    getPresenter().requestList(parentPosition, parent.getId());
                }
                break;
            case 7: {
                if (moduleOutLineLists.get(parentPosition).getChildList().isEmpty()) {
                    StudyModule parent = moduleOutLineLists.get(parentPosition);
                    getPresenter().requestExpandList(parentPosition, parent.getId());
                }
            }
            break;
            case 8: {
                if (moduleOutLineLists.get(parentPosition).getChildList().isEmpty()) {
                    StudyModule parent = moduleOutLineLists.get(parentPosition);
                    getPresenter().requestReadList(parentPosition, parent.getId());
                }
            }
            break;
            case 9: {
                if (moduleOutLineLists.get(parentPosition).getChildList().isEmpty()) {
                    StudyModule parent = moduleOutLineLists.get(parentPosition);
                    getPresenter().requestReadExpandList(parentPosition, parent.getId());
                }
            }
            break;
        }
    }

    @Override
    public void onParentCollapsed(int parentPosition) {

    }

    @Override
    public void showDetailChildList(int parentPosition, List<ChildrenModel> list) {
        // A null result is dropped; otherwise the children are stored on the parent and inserted
        // from index 0, so the adapter animates them into the open group.
        if (list != null) {
            moduleOutLineLists.get(parentPosition).setChildren(list);
            moduleNewAdapter.notifyChildRangeInserted(parentPosition, 0, list.size());
        }
    }

    @Override
    public void showModuleList(StudyTab data) {
        if (data != null) {
            // The fetched tab replaces initialTabData, so later type checks and titles use the
            // server data.
            initialTabData = data;
            updateDate();
            if (initialTabData.getStudyModules().isEmpty()) {
                rlNone.setVisibility(View.VISIBLE);
                // An empty tab shows the no-data view, hides the practice buttons and asks for an
                // advert to fill the empty image.
                getPresenter().requestAdvertis(24);
                tv_intelligent_exercise.setVisibility(View.GONE);
                tv_wrong_exercisel.setVisibility(View.GONE);
                llVisiable.setVisibility(View.GONE);
            } else {
                moduleOutLineLists.clear();
                moduleOutLineLists.addAll(data.getStudyModules());
                moduleNewAdapter.notifyParentDataSetChanged(true);
                // After a pause, the group that was open is reopened. It is collapsed first, its
                // children are requested again through onParentExpanded, and then it is expanded.
                if (isPause && prtPosition >= 0 && prtPosition < moduleOutLineLists.size()) {
                    moduleNewAdapter.collapseParent(prtPosition);
                    onParentExpanded(prtPosition);
                    moduleNewAdapter.expandParent(prtPosition);
                }
            }
            // Clearing the flag lets the next resume use the cached modules instead of fetching
            // again.
            isPause = false;
        }
    }


    @Override
    public void updateWrongQestion(List<ExamItem> examItemLists) {
        // Only the list size matters: any wrong questions open the exam screen with excerType 4,
        // and an empty list shows a toast.
        if (examItemLists.size() > 0) {
            Bundle bundle = new Bundle();
            bundle.putInt("courseId", ((ModuleNewActivity) activity).getSubjectId());
            bundle.putInt("subjectCode", ((ModuleNewActivity) activity).getSubjectCode());
            bundle.putInt("excerType", 4);
            bundle.putString("type", "1");
            bundle.putString("title", initialTabData.getName());
            ExamQuestionActivity.start(activity, bundle);
        } else {
            showToast("该科目当前没有错题记录");
        }
    }

    @Override
    public void showAdvertisData(List<TiKuMainAdvertis> data) {
        // Only the first advert is used; its image is drawn with rounded corners of radius 15 into
        // the empty-state view.
        if (data != null && data.size() > 0) {
            url = data.get(0).getLinkUrl();
            Glide.with(getContext()).load(data.get(0).getImage())
                    .bitmapTransform(new RoundedCornersTransformation(getContext(), 15, 0, RoundedCornersTransformation
                            .CornerType.ALL)).into(ivNone);
        }
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        Bundle bundle = new Bundle();
        // The base class handles its own views first; the switch below covers only this fragment's
        // controls.
        super.onClick(v);
        switch (v.getId()) {//智能练习/错题练习
            case R.id.iv_no_data_gg:
                if (!TextUtils.isEmpty(url)) {
                    TurnActivityUtils.turnActivity(activity, "http://" + url, "1");
                }
                break;
            case R.id.tv_wrong_exercise:
                // This does not navigate; the presenter's result arrives in updateWrongQestion,
                // which decides whether to open the exam screen.
                getPresenter().requestWrongQuestion(((ModuleNewActivity) activity).getSubjectId(), 4, 0);
                break;
            case R.id.tv_intelligent_exercise:
                // Intelligent practice opens the exam screen directly with excerType 2, without a
                // presenter round trip.
                bundle.putInt("courseId", ((ModuleNewActivity) activity).getSubjectId());
                bundle.putInt("excerType", 2);
                bundle.putString("type", "1");
                bundle.putInt("subjectCode", ((ModuleNewActivity) activity).getSubjectCode());
                bundle.putString("title", initialTabData.getName());
                ExamQuestionActivity.start(activity, bundle);
                break;
        }
    }

    @Override
    public void updateAppContent(AppContent appContent) {
        // All-digit content is treated as a QQ number and opens a QQ chat, for example "12345".
        // Any other content is loaded as a page in WebViewActivity.
        boolean result = appContent.getContent().matches("[0-9]+");
        if (result) {
            // Before the chat link is launched, the code checks that the QQ app is installed; if
            // it is not, a toast is shown instead.
            if (checkApkExist(activity, "com.tencent.mobileqq")) {
                startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("mqqwpa://im/chat?chat_type=wpa&uin=" + appContent.getContent() + "&version=1")));
            } else {
                showToast("你还没有安装QQ客户端");
            }
        } else {
            WebViewActivity.start(activity, "联系客服", appContent.getContent() + "", "2");
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // Loading runs on every resume, not only on creation, so the isPause path in initData can
        // refresh the list and reopen the last group.
        initData();

    }

    @Override
    public void onPause() {
        super.onPause();
    }


}
