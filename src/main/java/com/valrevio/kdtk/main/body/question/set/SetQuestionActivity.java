/*
 * Lets the user set an exam goal: target year, attempt number, college, major and two to four
 * subjects. On create it builds fixed year and attempt choices, reads "turnType" from the launch
 * extras and calls the presenter's requestInfo; applcationDetial then fills the fields and the
 * list of chosen subject codes. Year, attempt and subjects are picked in bottom dialogs whose
 * callbacks write shared fields (strYear, strTimes, applySubjectSelectsLists), while
 * selectApplyCollege and selectApplyMajor set college and major and clear the choices that depend
 * on them. Presenter event listening starts in onResume and stops in onDestroy.
 */
package com.valrevio.kdtk.main.body.question.set;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.valrevio.kdtk.R;
import com.valrevio.kdtk._backbone.bus.RxBus;
import com.valrevio.kdtk._backbone.customview.wheelview.OnWheelChangedListener;
import com.valrevio.kdtk._backbone.customview.wheelview.WheelView;
import com.valrevio.kdtk._backbone.customview.wheelview.adapter.ArrayWheelAdapter;
import com.valrevio.kdtk.activity.MainPageNewActivity;
import com.valrevio.kdtk.core.util.CalendarUtils;
import com.valrevio.kdtk.core.util.StringUtils;
import com.valrevio.kdtk.main.body.question.adapter.ApplySubjectAdapter;
import com.valrevio.kdtk.main.body.question.adapter.SelectTimesAdapter;
import com.valrevio.kdtk.main.body.question.inter.OnClickPostionListener;
import com.valrevio.kdtk.main.body.question.set.search.SetQuesationSearchActivity;
import com.valrevio.kdtk.main.model.ApplicationDetial;
import com.valrevio.kdtk.main.model.ApplyCollege;
import com.valrevio.kdtk.main.model.ApplyMajor;
import com.valrevio.kdtk.main.model.ApplySubject;
import com.valrevio.kdtk.main.model.ImageHead;
import com.valrevio.kdtk.main.model.UserInfo;
import com.valrevio.kdtk.main.model.event.IndexEvent;
import com.valrevio.kdtk.main.mvp.AppMvpActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * The activity is its own listener for clicks, wheel changes, attempt-list taps and subject
 * toggles, so every dialog callback writes into this instance's fields.
 */
@Deprecated
public class SetQuestionActivity extends AppMvpActivity<SetQuestionContract.Presenter> implements SetQuestionContract.View, View.OnClickListener, OnWheelChangedListener, OnClickPostionListener ,ApplySubjectAdapter.OnShowItemClickListener{

    private static final String TAG = SetQuestionActivity.class.getSimpleName();

    private RelativeLayout rlLeftBack;          //返回图标
    private TextView tvTitle;                   //标题

    private RelativeLayout rl01, rl02, rl03, rl04, rl05;
    private TextView tvYear, tvTimes, tvApplyCollege, tvApplyMajor, tvapplySubject;
    private View viewSubject;
    private Button btnSave;

    private Dialog dialogSelectYear, dialogSelectTimes, dialogSelectSubject;
    private WheelView wheelView;

    /**
     * yearLists always holds four years; subjectCodelist is created in applcationDetial and holds
     * the codes used to pre-check subjects when the subject dialog opens.
     */
    private List<String> yearLists,subjectCodelist;
    /**
     * Reset to false on each year-row tap, so pressing Done without scrolling picks the first
     * year.
     */
    private boolean isChanged = false;
    private String strYear = "";
    private List<String> timesLists;
    private String strTimes = "";
    private SelectTimesAdapter selectTimesAdapter;
    private TextView tvSubjectNums;
    private ApplySubjectAdapter applySubjectAdapter;
    /**
     * subjectCodes is the comma-joined code list with no spaces, e.g. codes 101 and 201 give
     * "101,201".
     */
    private String applyYear = "", applyCollegeCode = "", applyCollegeName = "", applyMajorCode = "", applyMajorName = "", subjectCodes = "";
    /**
     * Set to 1, 2 or 3 by the attempt dialog, or taken from the saved detail.
     */
    private int applyTimes = 1;
    /**
     * applySubjectDataList is every subject shown in the dialog; applySubjectSelectsLists is the
     * checked subset, rebuilt on each updateApplySubject call.
     */
    private List<ApplySubject> applySubjectDataList, applySubjectSelectsLists;
    /**
     * After a save, "1" closes this screen and "2" opens the main page with index "0"; any other
     * value does neither.
     */
    private String turnType = "1";

    /**
     * 启动设置考研目标页面
     *
     */
    public static void start(Context context, Bundle bundle) {
        Intent starter = new Intent(context, SetQuestionActivity.class);
        starter.putExtras(bundle);
        context.startActivity(starter);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_set_question);
        // Views and lists are set up before requestInfo so any View callback it triggers can write
        // to them.
        initView();
        initData();
        Bundle bundle = getIntent().getExtras();
        if(bundle!=null){
           // A bundle without "turnType" keeps the default "1".
           turnType = bundle.getString("turnType", "1");
        }

        getPresenter().requestInfo();
    }

    /*** 初始化组件的方法 */
    public void initView() {
        rlLeftBack = findViewById(R.id.rl_left_back);
        tvTitle = findViewById(R.id.tv_title);
        rl01 = findViewById(R.id.rl_01);
        tvYear = findViewById(R.id.tv_year);
        rl02 = findViewById(R.id.rl_02);
        tvTimes = findViewById(R.id.tv_times);
        rl03 = findViewById(R.id.rl_03);
        tvApplyCollege = findViewById(R.id.tv_apply_college);
        rl04 = findViewById(R.id.rl_04);
        tvApplyMajor = findViewById(R.id.tv_apply_major);
        rl05 = findViewById(R.id.rl_05);
        tvapplySubject = findViewById(R.id.tv_origin_college);
        viewSubject = findViewById(R.id.view_subject);
        btnSave = findViewById(R.id.btn_save);
        tvTitle.setText("设置考研目标");
        rlLeftBack.setOnClickListener(this);
        rl01.setOnClickListener(this);
        rl02.setOnClickListener(this);
        rl03.setOnClickListener(this);
        rl04.setOnClickListener(this);
        rl05.setOnClickListener(this);
        btnSave.setOnClickListener(this);
    }

    /***
     * 初始化数据的方法
     */
    public void initData() {
        // For a current year N the choices are N+1 to N+4, and index 0 (N+1) is the default pick.
        yearLists = new ArrayList<>();
        int yearNum = CalendarUtils.getYear();
        yearLists.add(yearNum + 1 + "");
        yearLists.add(yearNum + 2 + "");
        yearLists.add(yearNum + 3 + "");
        yearLists.add(yearNum + 4 + "");
        timesLists = new ArrayList<>();
        // These labels must match the strings compared in the attempt dialog's Done handler.
        timesLists.add("第1次");
        timesLists.add("第2次");
        timesLists.add("第3次");
    }

    @Override
    public SetQuestionContract.Presenter createPresenter() {
        return new SetQuestionPresenter();
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        // The bundle is only filled for the two search starts; other cases ignore it.
        Bundle bundle = new Bundle();
        switch (v.getId()) {
            case R.id.rl_left_back:
                finish();
                break;
            case R.id.rl_01:
                isChanged = false;
                showYear();
                break;
            case R.id.rl_02:
                showTimes(this);
                break;
            case R.id.rl_03:
                // Type "1" starts the college search.
                bundle.putString("type", "1");
                SetQuesationSearchActivity.start(this, bundle);
                break;
            case R.id.rl_04: //选择专业
                // A major belongs to a college, so the major search needs applyCollegeCode and
                // receives it as "collegeCode" with type "2".
                if (StringUtils.isEmpty(applyCollegeCode)) {
                    showToast("请先选择报考院校");
                } else {
                    bundle.putString("type", "2");
                    bundle.putString("collegeCode", applyCollegeCode);
                    SetQuesationSearchActivity.start(this, bundle);
                }
                break;
            case R.id.rl_05:
                // Subjects depend on both college and major, so a missing one gets a prompt, with
                // college checked first.
                if(StringUtils.isEmpty(applyCollegeCode)){
                    showToast("请先选择报考院校");
                }else{
                    if(StringUtils.isEmpty(applyMajorCode)){
                        showToast("请先选择报考专业");
                    }
                }

                break;
            case R.id.btn_save:
                // Fields are checked in order year, college, major, subjects, and only the first
                // empty one gets a toast.
                if (StringUtils.isEmpty(applyYear)) {
                    showToast("请选择报考年份");
                } else if (StringUtils.isEmpty(applyCollegeCode)) {
                    showToast("请选择报考院校");
                } else if (StringUtils.isEmpty(applyMajorCode)) {
                    showToast("请选择报考专业");
                } else if (StringUtils.isEmpty(subjectCodes)) {
                    showToast("请选择报考科目");
                }
                break;
        }
    }

    /*** 选择次数*/
    public void showTimes(Context context) {
        // A new dialog and adapter are built on each call, and position taps arrive in
        // onClickPostionListener.
        dialogSelectTimes = new Dialog(this, R.style.style_custom_dialog);
        View view_times = View.inflate(this, R.layout.dialog_select_by_times, null);
        TextView tv_done_sex = view_times.findViewById(R.id.tv_done_sex);
        RelativeLayout rlAll = view_times.findViewById(R.id.rl_all);
        ListView listView = view_times.findViewById(R.id.lv_list);
        selectTimesAdapter = new SelectTimesAdapter(context, timesLists);
        listView.setAdapter(selectTimesAdapter);
        // Registered through a static method on the adapter class, not on the adapter instance.
        SelectTimesAdapter.setOnClickPostionListener(this);

        //设置完成按钮
        tv_done_sex.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // strTimes stays empty until a row is tapped and keeps its value between openings,
                // so reopening and pressing Done reuses the last choice.
                if (strTimes.length() == 0) {
                    showToast("请选择考研次数");
                } else {
                    tvTimes.setText(strTimes);
                    // The label maps to the number sent as applyTimes, e.g. "第2次" gives 2; an
                    // unmatched label leaves applyTimes unchanged.
                    if (strTimes.equals("第1次")) {
                        applyTimes = 1;
                    } else if (strTimes.equals("第2次")) {
                        applyTimes = 2;
                    } else if (strTimes.equals("第3次")) {
                        applyTimes = 3;
                    }
                    dialogSelectTimes.dismiss();

                }
            }
        });

        // Tapping the outer area closes the dialog without changing the choice.
        rlAll.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                dialogSelectTimes.dismiss();
            }
        });

        dialogSelectTimes.setContentView(view_times);
        Window dialogWindow = dialogSelectTimes.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.x = 0;
        lp.y = -20;
        //获取屏幕宽度
        DisplayMetrics dm = getResources().getDisplayMetrics();
        // The dialog spans the full screen width, its height follows its content, and it sits at
        // the bottom.
        lp.width = dm.widthPixels;
        //设置大小
        lp.height = LinearLayout.LayoutParams.WRAP_CONTENT;
        view_times.measure(0, 0);
        lp.alpha = 9f; // 透明度
        dialogWindow.setAttributes(lp);
        //设置显示位置
        dialogWindow.setGravity(Gravity.BOTTOM);
        VdsAgent.showDialog(dialogSelectTimes);//显示
    }

    /*** 设置年份*/
    public void showYear() {
        dialogSelectYear = new Dialog(this, R.style.style_custom_dialog);

        View view_sex = View.inflate(this, R.layout.dialog_select_set_question, null);
        wheelView = (WheelView) view_sex.findViewById(R.id.year);
        TextView tv_done_sex = (TextView) view_sex.findViewById(R.id.tv_done_sex);
        TextView tv_cancle_sex = (TextView) view_sex.findViewById(R.id.tv_cancle_sex);
        RelativeLayout layout = (RelativeLayout) view_sex.findViewById(R.id.rl_all);
        // The wheel shows yearLists in order, so its item index is a yearLists index.
        wheelView.setViewAdapter(new ArrayWheelAdapter(this, yearLists));
        wheelView.setVisibleItems(4);
        // Moving the wheel updates strYear and applyYear at once through onChanged, before Done or
        // Cancel is pressed.
        wheelView.addChangingListener(this);

        //设置取消按钮
        tv_cancle_sex.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                dialogSelectYear.dismiss();
            }
        });
        //设置完成按钮
        tv_done_sex.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // When the wheel was moved, applyYear already holds strYear; otherwise the first
                // year is shown and stored.
                if (isChanged) {
                    tvYear.setText(strYear);
                } else {
                    tvYear.setText(yearLists.get(0));
                    applyYear = yearLists.get(0);
                }
                dialogSelectYear.dismiss();
            }
        });

        dialogSelectYear.setContentView(view_sex);
        VdsAgent.showDialog(dialogSelectYear);//显示

        // Width is set from the display after the dialog is shown, so it stretches to the screen
        // width.
        WindowManager windowManager = getWindowManager();
        Display display = windowManager.getDefaultDisplay();
        WindowManager.LayoutParams params = dialogSelectYear.getWindow().getAttributes();
        params.width = display.getWidth();
        dialogSelectYear.getWindow().setAttributes(params);
    }

    /*** 选择科目 */
    public void showSelectSubject(Context context, List<ApplySubject> applySubjectList) {
        dialogSelectSubject = new Dialog(this, R.style.style_custom_dialog);
        // Reuses the attempt layout: the title is replaced and tv_done_sex becomes the confirm
        // button showing "确定n/4".
        View view_sex = View.inflate(this, R.layout.dialog_select_by_times, null);
        TextView textView = view_sex.findViewById(R.id.tv_title);
        tvSubjectNums = view_sex.findViewById(R.id.tv_done_sex);
        tvSubjectNums.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // Only counts from 2 to 4 pass: 0 asks for a choice, 5 or more exceeds four, and 1
                // is under two; e.g. 3 selected goes through.
                if(applySubjectSelectsLists.size()==0){
                    showToast("请选择报考科目");
                }else if(applySubjectSelectsLists.size()>=5){
                    showToast("最多选择四个科目");
                }else if(applySubjectSelectsLists.size()<=1){
                    showToast("最少选择两个科目");
                }else{
                    List<String> strCode = new ArrayList<>();
                    for(ApplySubject applySubject:applySubjectSelectsLists){
                        strCode.add(applySubject.getCode());
                    }
                    // List.toString gives "[101, 201]"; dropping the brackets and spaces leaves
                    // "101,201".
                    subjectCodes = strCode.toString().substring(1,strCode.toString().length()-1).trim().replace(" ","");
                    // Keeping subjectCodelist in step means the next opening pre-checks the same
                    // subjects.
                    subjectCodelist.clear();
                    subjectCodelist.addAll(strCode);
                    tvapplySubject.setText("已选择"+applySubjectSelectsLists.size()+"个科目");
                    dialogSelectSubject.dismiss();
                }
            }
        });
        ListView listView = view_sex.findViewById(R.id.lv_list);
        textView.setText("选择考研的科目");
        // The count starts from the subjects pre-checked in updateApplySubject.
        tvSubjectNums.setText("确定" + applySubjectSelectsLists.size() + "/4");
        applySubjectAdapter = new ApplySubjectAdapter(context, applySubjectList);
        listView.setAdapter(applySubjectAdapter);
        applySubjectAdapter.setOnShowItemClickListener(this);
        dialogSelectSubject.setContentView(view_sex);
        VdsAgent.showDialog(dialogSelectSubject);//显示

        WindowManager windowManager = getWindowManager();
        Display display = windowManager.getDefaultDisplay();
        WindowManager.LayoutParams params = dialogSelectSubject.getWindow().getAttributes();
        params.width = display.getWidth();
        dialogSelectSubject.getWindow().setAttributes(params);
    }

    @Override
    public void onShowItemClick(ApplySubject applySubject, int state, boolean isChanged) {
        // Adds a subject when it is checked and not yet listed and removes it when unchecked and
        // listed, so repeated callbacks leave no duplicates; the button count follows.
        if (applySubject.isChecked() && !applySubjectSelectsLists.contains(applySubject)) {
            applySubjectSelectsLists.add(applySubject);
            tvSubjectNums.setText("确定" + applySubjectSelectsLists.size() + "/4");
        } else if (applySubject.isChecked() == false && applySubjectSelectsLists.contains(applySubject)) {
            applySubjectSelectsLists.remove(applySubject);
            tvSubjectNums.setText("确定" + applySubjectSelectsLists.size() + "/4");
        }
    }

    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {
        // Only the year wheel is handled, and its current item is read instead of newValue.
        if (wheel == wheelView) {
            isChanged = true;
            int currentPostion = wheelView.getCurrentItem();
            strYear = yearLists.get(currentPostion);
            applyYear = strYear;
        }
    }

    @Override
    public void onClickPostionListener(int postion) {
        // The adapter redraws to show the tapped row, then strTimes takes that row's label.
        selectTimesAdapter.notifyDataSetChanged();
        strTimes = timesLists.get(postion);
    }

    @Override
    public void getInfoSuccess(UserInfo info) {


    }

    @Override
    public void saveSuccess() {
        showToast("设置成功");
        // Posts IndexEvent "1" on the shared bus before turnType decides where to go.
        RxBus.getDefault().post(new IndexEvent("1"));
        if ("1".equals(turnType)) {
            finish();
        } else if ("2".equals(turnType)) {
            Bundle bundle = new Bundle();
            bundle.putString("index", "0");
            MainPageNewActivity.start(this, bundle);
        }
    }

    @Override
    public void uploadAvatorFail(String msg) {

    }

    @Override
    public void uploadAvatorSuccess(ImageHead imageHead) {

    }

    @Override
    public void applcationDetial(ApplicationDetial applicationDetial) {
        // The code list is recreated on every call, dropping any earlier codes.
        subjectCodelist = new ArrayList<>();
        if (applicationDetial != null) {
            applyYear = applicationDetial.getApplyYear();
            applyTimes = applicationDetial.getApplyTimes();
            applyCollegeCode = applicationDetial.getApplyCollegeCode();
            applyCollegeName = applicationDetial.getApplyCollegeName();
            applyMajorCode = applicationDetial.getApplyMajorCode();
            applyMajorName = applicationDetial.getApplyMajorName();
            subjectCodes = applicationDetial.getSubjectCodes();
            // A missing year defaults to next year and is also stored in applyYear.
            if (StringUtils.isEmpty(applyYear)) {
                int year = CalendarUtils.getYear() + 1;
                tvYear.setText("" + year);
                applyYear = "" + year;
            } else {
                tvYear.setText(applyYear);
            }
            // Shows the bare number, not a "第n次" label.
            tvTimes.setText("" + applyTimes);
            if (StringUtils.isEmpty(applyCollegeName)) {
                tvApplyCollege.setText("请选择");
            } else {
                tvApplyCollege.setText(applyCollegeName);
            }
            if (StringUtils.isEmpty(applyMajorName)) {
                tvApplyMajor.setText("请选择");
            } else {
                tvApplyMajor.setText(applyMajorName);
            }
            /*
               * 未设置专业时隐藏科目选项，已设置时显示
             */
            if(StringUtils.isEmpty(applyMajorName)&&StringUtils.isEmpty(applyMajorCode)){
                rl05.setVisibility(View.GONE);
                viewSubject.setVisibility(View.GONE);
            }else{
                rl05.setVisibility(View.VISIBLE);
                viewSubject.setVisibility(View.VISIBLE);
            }
            if (StringUtils.isEmpty(subjectCodes)) {
                tvapplySubject.setText("请选择");
            } else {
                /*
                多个科目时按逗号拆分
                 */
                if(subjectCodes.contains(",")){
                    String[] subjectCodeArray = subjectCodes.split(",");
                    tvapplySubject.setText("已选择"+subjectCodeArray.length+"个科目");
                    for(int i=0;i<subjectCodeArray.length;i++){
                        subjectCodelist.add(subjectCodeArray[i]);
                    }
                }else{
                    tvapplySubject.setText("已选择1个科目");
                    subjectCodelist.add(subjectCodes);
                }

            }
        } else {
            // With no saved detail the year defaults to next year, attempts show "0" and strTimes
            // is cleared; college text and applyTimes are not touched.
            int year = CalendarUtils.getYear() + 1;
            tvYear.setText(year + "");
            applyYear = year + "";
            tvTimes.setText("0");
            strTimes = "";
            tvApplyMajor.setText("请选择");
            tvapplySubject.setText("请选择");
        }
    }

    @Override
    public void selectApplyCollege(ApplyCollege applyCollege) {
        // A new college clears the major and hides the subject row, since the major must be picked
        // again for that college.
        applyCollegeCode = applyCollege.getCode();
        applyCollegeName = applyCollege.getName();
        tvApplyCollege.setText(applyCollegeName);
        applyMajorCode = "";
        applyMajorName = "";
        tvApplyMajor.setText("请选择");
        rl05.setVisibility(View.GONE);
        viewSubject.setVisibility(View.GONE);
    }

    @Override
    public void selectApplyMajor(ApplyMajor applyMajor) {
        // A new major clears the subject selection and code list, then shows the subject row.
        applyMajorCode = applyMajor.getCode();
        applyMajorName = applyMajor.getName();
        tvApplyMajor.setText(applyMajorName);
        tvapplySubject.setText("请选择");
        subjectCodes = "";
        if (subjectCodelist != null) {
            subjectCodelist.clear();
        }

        rl05.setVisibility(View.VISIBLE);
        viewSubject.setVisibility(View.VISIBLE);
    }

    @Override
    public void updateApplySubject(List<ApplySubject> applySubjectList) {
        // Both lists are rebuilt per call; each subject whose code is in subjectCodelist is marked
        // checked on the passed object and preselected, order is kept, and the dialog opens on the
        // full list.
        applySubjectDataList = new ArrayList<>();
        applySubjectSelectsLists = new ArrayList<>();
        for(ApplySubject applySubject:applySubjectList){
            if(subjectCodelist.contains(applySubject.getCode())){
                applySubject.setChecked(true);
                applySubjectSelectsLists.add(applySubject);
            }
             applySubjectDataList.add(applySubject);
        }
        showSelectSubject(this, applySubjectDataList);
    }

    @Override
    public void startRegisterSuccess() {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // listenEvent runs on each resume, while stopEvent runs only in onDestroy.
        getPresenter().listenEvent();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        getPresenter().stopEvent();
    }


}
