/*
 * Lets the user set an exam target (year, attempt count, college, major with direction, and
 * subjects) or, when the extras carry turnType "2", only change college and major. onCreate reads
 * turnType, builds the views and default picker data, then asks the presenter for saved details,
 * which come back through applcationDetial to prefill the fields and codes. Row clicks open local
 * pickers or child screens whose results return through onActivityResult, keyed by request code.
 * Saving either writes the target to IndexTargetPref and posts a OneToOneEvent, or hands
 * everything to the presenter, whose saveSuccess callback posts an IndexEvent and closes the
 * screen.
 */
package com.valrevio.kdtk.main.module.view.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.util.Pair;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.OptionsPickerView;
import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.valrevio.kdtk.R;
import com.valrevio.kdtk.been.Subjects;
import com.valrevio.kdtk.core.util.CalendarUtils;
import com.valrevio.kdtk.core.util.StringUtils;
import com.valrevio.kdtk.core.util.ToastUtil;
import com.valrevio.kdtk.main.model.ApplicationDetial;
import com.valrevio.kdtk.main.model.ApplyCollege;
import com.valrevio.kdtk.main.model.ApplyMajor;
import com.valrevio.kdtk.main.model.ApplySubject;
import com.valrevio.kdtk.main.model.IndexOneTarget;
import com.valrevio.kdtk.main.model.MajorsBean;
import com.valrevio.kdtk.main.model.busevent.OneToOneEvent;
import com.valrevio.kdtk.main.model.event.IndexEvent;
import com.valrevio.kdtk.main.module.contract.SetTargetContract;
import com.valrevio.kdtk.main.module.presenter.SetTargetPresenter;
import com.valrevio.kdtk.main.mvp.AppMvpActivity;
import com.valrevio.kdtk.main.pref.IndexTargetPref;
import com.valrevio.kdtk.main.pref.UserInfoPref;
import com.valrevio.kdtk.main.widget.bottomsheet.base.BaseBottomSheetFrag;
import com.valrevio.kdtk.main.widget.bottomsheet.base.OnCompletionListener;
import com.valrevio.kdtk.main.widget.bottomsheet.personalinfodialog.BottomDialogFrag;
import com.valrevio.kdtk.main.widget.bottomsheet.personalinfodialog.CheckBoxBottomSheetAdapter;
import com.valrevio.kdtk.main.widget.bottomsheet.personalinfodialog.TimesBottomSheetAdapter;

import io.rong.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 设置考研目标
 */
public class SetTargetActivity extends AppMvpActivity<SetTargetContract.Presenter>
        implements SetTargetContract.View, View.OnClickListener {

    private static final String TAG = SetTargetActivity.class.getSimpleName();

    private ImageView imgBack;
    private Button btnSave;
    private TextView tvTitle;
    private TextView tv_top_title;

    private RelativeLayout rlTestYear;
    private RelativeLayout rlTestCount;//考研次数
    private RelativeLayout rlApplyCollege;//报考院校
    private RelativeLayout rlApplyMajor;//报考专业
    private RelativeLayout rlApplySubject;//报考科目

    private TextView tvYear;//年份
    private TextView tvTimes;//次数
    private TextView tvApplyCollege;//报考院校
    private TextView tvApplyMajor;//报考专业
    private TextView tvApplySubject;//报考科目

    private View lineView;

    private String academyName;
    private List<ApplySubject> applySubjectLists;
    private int applyTimesPosition;

    //报考科目

    private CheckBoxBottomSheetAdapter checkBoxBottomSheetAdapter;
    private BottomDialogFrag bottomSubjectDialog;

    /**
     * Refilled in place by updateApplySubject; the subject adapter holds this same list, and the
     * checked flag on each item is the only source setTempSelectArray reads.
     */
    private List<ApplySubject> applyTempSubjectLists = new ArrayList<>();//当前页面用于显示的科目，临时存放

    /**
     * Rebuilt from scratch by setTempSelectArray, so these two lists always mirror the checked
     * items of applyTempSubjectLists, in list order; the four-subject cap is checked against this
     * size.
     */
    private List<String> applySubjectTempSelectCodes = new ArrayList<>();//当前选择的科目号码数据
    private List<String> applySubjectTempSelectNames = new ArrayList<>();//当前选择的科目名字数据

    /**
     * Copied from the temp lists only when the sheet's completion button is pressed, and committed
     * to subjectCodes only when it holds two or more codes.
     */
    private List<String> applySubjectFinallyCodes = new ArrayList<>();//最终结束确定的科目号码
    private List<String> applySubjectFinallyNames = new ArrayList<>();//最终结束确定的科目名字

    /**
     * Subject codes parsed from the server's comma-separated string in applcationDetial; handed to
     * the subject adapter as its initial selection.
     */
    private List<String> subjectSelected;

    //考研年份
    private String applyYear = "";
    /**
     * Five years following the current one: for a current year Y it holds Y+1 through Y+5, and
     * index 0 is the default shown by initData.
     */
    private List<String> yearLists;

    /**
     * Built on the first showYear call and reused; the list is re-set on every show.
     */
    private OptionsPickerView pvOptions;
    //考研次数
    private int applyTimes = 1;//默认第一次

    /**
     * Each pair holds the attempt number (first, stored in applyTimes) and its display label
     * (second).
     */
    private List<Pair<Integer, String>> timesLists;

    private TimesBottomSheetAdapter timesBottomSheetAdapter;
    /**
     * Created on the first showTimes call together with its listener, then reused.
     */
    private BottomDialogFrag bottomTimesDialog;


    /**
     * Stays empty until a college is chosen; an empty code blocks opening the major and subject
     * screens and blocks both save paths.
     */
    private String applyCollegeCode = "";
    private String applyCollegeName = "";

    private String applyAcademyCode = "";
    private String applyAcademyName = "";

    private String applyMajorCode = "";
    private String applyMajorName = "";

    /**
     * Filled from the major screen's result or from saved details; passed to the subject screen.
     */
    private String directionCode = "";
    private String direction = "";

    /**
     * Comma-joined subject codes with spaces removed; reset to empty whenever a new college or
     * major is chosen.
     */
    private String subjectCodes = "";


    public static final String DIRECTION = "direction";
    public static final String DIRECTIONCODE = "directionCode";

    public static final String APPLYCOLLEGECODE = "applyCollegeCode";
    public static final String APPLYCOLLEGENAME = "applyCollegeName";
    public static final String APPLYACADEMYCODE = "applyAcademyCode";
    public static final String APPLYACADEMYNAME = "applyAcademyName";
    public static final String APPLYMAJORCODE = "applyMajorCode";
    public static final String APPLYMAJORNAME = "applyMajorName";
    /**
     * Extra key under which the subject screen's result list is read in onActivityResult.
     */
    public static final String SUBJECTCODES = "subjectCodes";

    /**
     * Same value as the literal 100 used as the subject request code in onClick and
     * onActivityResult.
     */
    public static final int REQUESTCODE = 100;
    public static final int RESULTCODE = 101;

    /**
     * Index into yearLists used to preselect the year picker; can be -1 after applcationDetial
     * when the saved year is outside the five-year window, and showYear then skips preselection.
     */
    private int optionsPosition;

    /**
     * Subjects with their reference books; comes from the subject screen or saved details, must be
     * non-empty to save, and is sent to the presenter as JSON.
     */
    private List<Subjects> selectCodes;

    /**
     * "2" switches to change-major mode; saveSuccess also tells "1" and "3" apart.
     */
    private String turnType = "1";//2：更换专业，其他：设置考研目标

    /**
     * The bundle is copied into the intent; onCreate reads "turnType" from it.
     */
    public static void start(Context context, Bundle bundle) {
        Intent intent = new Intent(context, SetTargetActivity.class);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_set_target);

        View toolBar = findViewById(R.id.include_topbar_ll);
        setImmersionBar(toolBar).statusBarDarkFont(true, 0.2F).init();

        // turnType must be read before initView, which shows or hides rows based on it.
        Bundle argus = getIntent().getExtras();
        if (argus != null) {
            turnType = argus.getString("turnType", turnType);
        }

        initView();

        initListener();

        // initData must run before requestInfo: applcationDetial calls indexOf on yearLists and
        // clears subjectSelected, both of which are created here.
        initData();

        getPresenter().requestInfo();
    }


    @Override
    public boolean isImmersionBarEnabled() {
        return true;
    }

    public void initView() {
        imgBack = (ImageView) findViewById(R.id.iv_back);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        tv_top_title = (TextView) findViewById(R.id.tv_top_title);

        rlTestYear = (RelativeLayout) findViewById(R.id.rl_test_year);
        rlTestCount = (RelativeLayout) findViewById(R.id.rl_test_count);
        rlApplyCollege = (RelativeLayout) findViewById(R.id.rl_apply_college);
        rlApplyMajor = (RelativeLayout) findViewById(R.id.rl_apply_major);

        rlApplySubject = (RelativeLayout) findViewById(R.id.rl_apply_subject);


        tvTimes = (TextView) findViewById(R.id.tv_test_count);
        tvApplyCollege = (TextView) findViewById(R.id.tv_apply_college);
        tvApplyMajor = (TextView) findViewById(R.id.tv_apply_major);
        tvApplySubject = (TextView) findViewById(R.id.tv_apply_subject);
        tvYear = (TextView) findViewById(R.id.tv_year);
        lineView = findViewById(R.id.line_view);

        lineView.setVisibility(View.GONE);

        btnSave = (Button) findViewById(R.id.btn_save);


        // Change-major mode hides the year, count and subject rows, leaving only college and
        // major.
        if (turnType.equals("2")) {
            tvTitle.setText("更换专业");//只显示更换专业这一个板块
            tv_top_title.setVisibility(View.GONE);

            rlApplySubject.setVisibility(View.GONE);
            rlTestCount.setVisibility(View.GONE);
            rlTestYear.setVisibility(View.GONE);

        } else {//显示设置考研信息
            tvTitle.setText("设置考研目标");
            tv_top_title.setVisibility(View.GONE);

            rlApplySubject.setVisibility(View.VISIBLE);
            rlTestCount.setVisibility(View.VISIBLE);
            rlTestYear.setVisibility(View.VISIBLE);

        }


    }


    /**
     * 监听事件
     */
    private void initListener() {
        rlTestYear.setOnClickListener(this);
        rlTestCount.setOnClickListener(this);
        rlApplyCollege.setOnClickListener(this);
        rlApplyMajor.setOnClickListener(this);
        rlApplySubject.setOnClickListener(this);
        imgBack.setOnClickListener(this);

        btnSave.setOnClickListener(this);
    }

    public void initData() {

        subjectSelected = new ArrayList<>();
        yearLists = new ArrayList<>();

        // Years are stored as strings so they can feed the picker and be compared with the saved
        // year via indexOf.
        int year = CalendarUtils.getYear();
        yearLists.add((year + 1) + "");
        yearLists.add((year + 2) + "");
        yearLists.add((year + 3) + "");
        yearLists.add((year + 4) + "");
        yearLists.add((year + 5) + "");

        timesLists = new ArrayList<>();
        timesLists.add(new Pair(1, "第1次"));
        timesLists.add(new Pair(2, "第2次"));
        timesLists.add(new Pair(3, "第3次"));
        timesLists.add(new Pair(4, "第4次"));
        timesLists.add(new Pair(5, "第5次"));

        // Shows the first entry of each list so the labels match the defaults applyTimes = 1 and
        // optionsPosition = 0.
        String times = timesLists.get(0).second;
        tvTimes.setText(times);
        applyYear = (year + 1) + "";
        tvYear.setText(applyYear);
    }

    @Override
    public SetTargetContract.Presenter createPresenter() {
        return new SetTargetPresenter();
    }

    @Override
    @Instrumented
    public void onClick(View view) {

        // Reported before dispatching on the view id, so every click is passed to VdsAgent
        // whatever branch follows.
        VdsAgent.onClick(this, view);
        Bundle bundle = new Bundle();
        switch (view.getId()) {
            case R.id.rl_test_year:
                showYear();
                break;

            case R.id.rl_test_count:
                showTimes(this);
                break;

            case R.id.rl_apply_college://选择报考院校
                // Request code 1001 must match the college branch in onActivityResult.
                SetTargetCollege2Activity.startForResult(this, 1001);
                break;

            case R.id.rl_apply_major://报考专业
                if (StringUtils.isEmpty(applyCollegeCode)) {
                    showToast("请先选择报考院校");
                } else {

                    // MAJOR_REQUEST_CODE must match the major branch in onActivityResult; the major
                    // list depends on the chosen college.
                    SetTargetMajorActivity.startForResult(this, applyCollegeName, applyCollegeCode, SetTargetMajorActivity.MAJOR_REQUEST_CODE);
                }

                break;

            case R.id.rl_apply_subject://报考科目

                if (StringUtils.isEmpty(applyCollegeCode)) {
                    showToast("请先选择报考院校");
                    return;
                }
                if (StringUtils.isEmpty(applyMajorCode)) {
                    showToast("请先选择报考专业");
                    return;
                }

                // Subject choice needs both college and major; the result comes back in the
                // request-code-100 branch of onActivityResult.
                SetSubjectActivity.startForResult(this, applyCollegeCode, applyAcademyCode, applyMajorCode, directionCode, selectCodes, 100);


                break;


            case R.id.iv_back:
                finish();
                break;

            case R.id.btn_save://保存

                // Change-major save never calls the presenter: it stores the target locally and
                // notifies listeners through EventBus, then closes.
                if (turnType.equals("2")) {//更换专业
                    if (StringUtils.isEmpty(applyCollegeCode)) {
                        showToast("请选择报考院校");
                        return;
                    }
                    if (StringUtils.isEmpty(applyMajorCode)) {
                        showToast("请选择报考专业");
                        return;
                    }

                    final OneToOneEvent event = new OneToOneEvent(applyCollegeCode, applyMajorCode);
                    // The stored major name is the major name with the direction appended and no
                    // separator, e.g. "Math" and "Applied" become "MathApplied".
                    IndexOneTarget target = new IndexOneTarget(applyCollegeCode, applyCollegeName, applyMajorCode, (applyMajorName + direction));
                    IndexTargetPref.set(SetTargetActivity.this, target);
                    EventBus.getDefault().post(event);
                    finish();

                    return;
                }


                // UPPER_CAMEL_CASE writes each field name with its first letter upper-cased, e.g.
                // a field "name" becomes the key "Name".
                Gson gson = new GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.UPPER_CAMEL_CASE).create();
                String codes = gson.toJson(selectCodes);

                if (StringUtils.isEmpty(applyCollegeCode)) {
                    showToast("请选择报考院校");
                    return;
                }
                if (StringUtils.isEmpty(applyMajorCode)) {
                    showToast("请选择报考专业");
                    return;
                }
                // Checked after serialization, so a null or empty list returns here before the
                // JSON is used.
                if (selectCodes == null || selectCodes.size() == 0) {
                    showToast("请选择报考科目");
                    return;
                }

                // The nickname and avatar come from UserInfoPref; success is reported back through
                // saveSuccess.
                getPresenter().saveSetInfo(applyYear, applyTimes, applyCollegeCode, applyCollegeName, applyAcademyCode, applyAcademyName, applyMajorCode, applyMajorName, directionCode, direction, codes, UserInfoPref.get(this).getNickName(), UserInfoPref.get(this).getAvatar());
                break;
            default:
                break;
        }

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A new college clears the major code, the subject codes and the direction, so a major
        // must be picked again before subjects can be chosen or the target saved.
        if (requestCode == 1001 && resultCode == RESULT_OK) {
            String collegeName = data.getStringExtra("collegeName");
            applyCollegeCode = data.getStringExtra("collegeCode");

            tvApplyCollege.setText(collegeName);
            applyCollegeName = collegeName;


            tvApplyMajor.setText("");
            tvApplySubject.setText("");
            applyMajorCode = "";
            subjectCodes = "";
            direction = "";

        } else if (requestCode == SetTargetMajorActivity.MAJOR_REQUEST_CODE && resultCode == RESULT_OK) {
            // Reads the chosen major and its academy from the extras "ApplyCollegeMajor",
            // "AcademyName" and "AcademyCode".
            MajorsBean majorsBean = (MajorsBean) data.getSerializableExtra("ApplyCollegeMajor");
            applyAcademyName = data.getStringExtra("AcademyName");
            applyAcademyCode = data.getStringExtra("AcademyCode");
            applyMajorName = majorsBean.getName();
            applyMajorCode = majorsBean.getCode();
            direction = majorsBean.getDirection();
            directionCode = majorsBean.getDirectionCode();
            tvApplyMajor.setText(applyMajorName + ":" + direction);

            tvApplySubject.setText("");
            subjectCodes = "";

            // Emptied in place rather than nulled, so the save check fails until subjects are
            // chosen again for the new major; null when none were ever chosen.
            if (selectCodes != null) {
                selectCodes.clear();
            }
        } else if (requestCode == 100 && resultCode == RESULT_OK) {
            // Replaces the whole selection with the list returned by the subject screen.
            selectCodes = (List<Subjects>) data.getSerializableExtra(SUBJECTCODES);

            setSubjectCounts();
        }

    }


    /**
     * Shows how many subjects and reference books were chosen, e.g. two subjects with 3 and 1
     * books give "2个科目, 4个参考书"; does nothing when no selection exists.
     */
    private void setSubjectCounts() {
        if (selectCodes != null) {
            subjectSelected.clear();

            int cksSize = 0;
            for (Subjects subjects : selectCodes) {
                cksSize += subjects.getCounselBooks().size();
            }
            String subjectCount = selectCodes.size() + "个科目, " + cksSize + "个参考书";
            tvApplySubject.setText(subjectCount);

        }
    }


    /**
     * On the first call this builds the sheet and adapter; each call then re-syncs the checked
     * item before showing the sheet.
     */
    public void showTimes(Context context) {

        if (bottomTimesDialog == null) {
            bottomTimesDialog = new BottomDialogFrag<Pair<Integer, String>>();
            bottomTimesDialog.setCancelableOutside(true);
            if (timesBottomSheetAdapter == null) {
                timesBottomSheetAdapter = new TimesBottomSheetAdapter(this, timesLists);
            }

            timesBottomSheetAdapter.setOnCheckBoxClickListener(new TimesBottomSheetAdapter.OnCheckedChangeListener() {
                @Override
                public void onCheckChange(int position, boolean isChecked) {

                    // Unchecking is ignored; only a newly checked row updates applyTimes and the
                    // label.
                    if (isChecked) {
                        applyTimes = timesLists.get(position).first;
                        String times = timesLists.get(position).second;
                        tvTimes.setText(times);

                        // The adapter is given the attempt number, not the row position; with the
                        // list above, attempt n sits at position n-1.
                        timesBottomSheetAdapter.setSelectItem(applyTimes);
                        timesBottomSheetAdapter.resetView();

                        // Closes the sheet 500 ms after the choice, once the updated row has been
                        // redrawn.
                        tvTimes.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                bottomTimesDialog.dismiss();
                            }
                        }, 500);
                    }
                }
            });
            bottomTimesDialog.setAdapter(timesBottomSheetAdapter);
        }

        // applyTimes may have been changed by applcationDetial since the sheet was built, so the
        // selection is set again before each show.
        timesBottomSheetAdapter.setSelectItem(applyTimes);
        FragmentManager fragmentManager = getSupportFragmentManager();
        // If the sheet is a DialogFragment it is shown through VdsAgent; otherwise it is shown
        // directly under the same tag.
        if (!(bottomTimesDialog instanceof DialogFragment)) {
            bottomTimesDialog.show(fragmentManager, "times");
        } else {
            VdsAgent.showDialogFragment((DialogFragment) bottomTimesDialog, fragmentManager, "times");
        }
    }


    /**
     * Builds the year picker once, then preselects the last chosen year if its index is within
     * range.
     */
    public void showYear() {
        if (pvOptions == null) {

            pvOptions = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {
                @Override
                public void onOptionsSelect(int options1, int options2, int options3, View v) {

                    // options1 is the row index in yearLists; only the first picker column is
                    // used.
                    optionsPosition = options1;
                    applyYear = yearLists.get(options1);
                    tvYear.setText(applyYear);
                }
            }).setLineSpacingMultiplier(2.0F)
                    .setTitleText("报考年份")
                    .setLineSpacingMultiplier(1.0F)
                    .setTextColorCenter(0xFF000000)
                    .setContentTextSize(20)
                    .build();

        }
        pvOptions.setPicker(yearLists);
        // Skips preselection for -1, which indexOf returns when the saved year is not among the
        // five listed years.
        if (optionsPosition >= 0 && optionsPosition < yearLists.size()) {
            pvOptions.setSelectOptions(optionsPosition);
        }

        // The cast through Object lets the instanceof check compile; a picker that is a Dialog is
        // shown through VdsAgent.
        if (!((Object) pvOptions instanceof Dialog)) {
            pvOptions.show();
        } else {
            VdsAgent.showDialog((Dialog) (Object) pvOptions);
        }
    }


    @Override
    public void saveSuccess() {
        showToast("考研目标设置成功");

        // turnType "3" posts IndexEvent("1") and "1" posts IndexEvent("2"); change-major mode
        // posts nothing here, since its own save path already posted a OneToOneEvent.
        if (turnType.equals("3")) {
            EventBus.getDefault().post(new IndexEvent("1"));
        } else if (turnType.equals("1")) {
            EventBus.getDefault().post(new IndexEvent("2"));
        } else if (turnType.equals("2")) {
        }


        finish();
    }

    @Override
    public void applcationDetial(final ApplicationDetial applicationDetial) {
        // A null detail leaves the fields at the defaults set by initData.
        if (applicationDetial != null) {

            // In change-major mode the cached target wins; the server data is used only when
            // nothing is cached, and it is then written to the cache.
            if (turnType.equals("2")) {//更换专业，优先使用缓存的目标，缓存中没有就使用返回的数据

                IndexOneTarget target = IndexTargetPref.get(this);
                //缓存里面数据不为空
                if (target != null) {
                    tvApplyCollege.setText(target.getCollegeName());
                    // The cached major name already has the direction appended, as written by the
                    // save path and the branch below.
                    tvApplyMajor.setText(target.getMajorName());
                    applyCollegeCode = target.getCollegeCode();
                    applyMajorCode = target.getMajorCode();

                    applyCollegeName = target.getCollegeName();
                    applyMajorName = target.getMajorName();

                } else {
                    tvApplyCollege.setText(applicationDetial.getApplyCollegeName());
                    direction = applicationDetial.getDirection();
                    tvApplyMajor.setText(applicationDetial.getApplyMajorName() + ":" + direction);
                    applyCollegeCode = applicationDetial.getApplyCollegeCode();
                    applyMajorCode = applicationDetial.getApplyMajorCode();

                    applyCollegeName = applicationDetial.getApplyCollegeName();
                    applyMajorName = applicationDetial.getApplyMajorName();


                    // The name saved here is the major name plus the direction with no separator,
                    // matching the format stored on save.
                    IndexOneTarget target1 = new IndexOneTarget(applyCollegeCode, applyCollegeName, applyMajorCode, (applyMajorName + direction));
                    IndexTargetPref.set(SetTargetActivity.this, target1);
                }


            } else {
                // Year, attempt count and college are filled even when the major part below is
                // skipped.
                tvTimes.setText("第" + applicationDetial.getApplyTimes() + "次");
                tvApplyCollege.setText(applicationDetial.getApplyCollegeName());


                applyTimes = applicationDetial.getApplyTimes();
                // indexOf returns -1 when the saved year is outside the current five-year window;
                // showYear then leaves the picker at its own default.
                optionsPosition = yearLists.indexOf(applicationDetial.getApplyYear());
                applyYear = applicationDetial.getApplyYear();
                tvYear.setText(applyYear);

                applyCollegeCode = applicationDetial.getApplyCollegeCode();
                applyCollegeName = applicationDetial.getApplyCollegeName();


                // Without an academy code or direction code the major, direction and subjects stay
                // empty, so the user must pick a major before subjects can be chosen.
                if (TextUtils.isEmpty(applicationDetial.getApplyAcademyCode()) || TextUtils.isEmpty(applicationDetial.getDirectionCode())) {
                    return;
                }


                applyAcademyCode = applicationDetial.getApplyAcademyCode();
                applyAcademyName = applicationDetial.getApplyAcademyName();

                applyMajorCode = applicationDetial.getApplyMajorCode();
                applyMajorName = applicationDetial.getApplyMajorName();


                directionCode = applicationDetial.getDirectionCode();
                direction = applicationDetial.getDirection();

                subjectCodes = applicationDetial.getSubjectCodes();
                applyYear = applicationDetial.getApplyYear();

                subjectSelected.clear();
                // Spaces are removed before splitting and empty parts are skipped, e.g. "101,
                // 201,,301" yields 101, 201 and 301.
                subjectCodes = subjectCodes.replace(" ", "");
                String[] subjectCodesArr = subjectCodes.split(",");
                for (String s : subjectCodesArr) {
                    if (!TextUtils.isEmpty(s)) {
                        subjectSelected.add(s);
                    }
                }

                // Replaces the subject selection with the saved subjects and their reference
                // books, used for the count label and for saving.
                selectCodes = applicationDetial.getCollegeSubjectWithCounselBooks();

                tvApplyMajor.setText(applicationDetial.getApplyMajorName() + ":" + direction);

                setSubjectCounts();
            }


        }
    }


    @Override
    public void selectApplyCollege(ApplyCollege collegeAndMajor) {

    }

    @Override
    public void selectApplyMajor(ApplyMajor collegeAndMajor) {

    }


    /**
     * 选择科目
     */
    @Override
    public void updateApplySubject(final List<ApplySubject> applySubjectList) {


        // Cleared and refilled rather than replaced, because the adapter created below keeps a
        // reference to this same list.
        this.applyTempSubjectLists.clear();//确保更新是最新的

        this.applyTempSubjectLists.addAll(applySubjectList);


        if (bottomSubjectDialog == null) {
            bottomSubjectDialog = new BottomDialogFrag<ApplySubject>();
            bottomSubjectDialog.setCancelableOutside(true);
            checkBoxBottomSheetAdapter = new CheckBoxBottomSheetAdapter(this, applyTempSubjectLists);
            checkBoxBottomSheetAdapter.setSelectItems(subjectSelected);
            checkBoxBottomSheetAdapter.setOnCheckBoxClickListener(new CheckBoxBottomSheetAdapter.OnCheckedChangeListener() {
                @Override
                public boolean onCheckChange(int position, boolean checked) {
                    // Refuses to check a fifth subject by returning false; unchecking is always
                    // accepted and updates the item's flag.
                    if (checked && applySubjectTempSelectCodes.size() >= 4) {
                        //最多选择4个
                        ToastUtil.ShortToast("请选择2-4个科目", false);

                        return false;
                    } else {
                        applyTempSubjectLists.get(position).setChecked(checked);

                        // Recomputed after each change so the cap above sees the current count.
                        setTempSelectArray();

                        return true;
                    }

                }
            });

            checkBoxBottomSheetAdapter.setOnComplishListener(new OnCompletionListener() {
                @Override
                public void onCompletion() {
                    applySubjectFinallyCodes.clear();
                    applySubjectFinallyNames.clear();

                    applySubjectFinallyCodes.addAll(applySubjectTempSelectCodes);
                    applySubjectFinallyNames.addAll(applySubjectTempSelectNames);

                    // Accepts two to four subjects: zero or one is rejected with a toast, and four
                    // is the cap enforced on checking.
                    if (applySubjectFinallyCodes.isEmpty()) {
                        showToast("请选择报考科目");
                    } else if (applySubjectFinallyCodes.size() <= 1) {
                        showToast("请至少选择两门科目");
                    } else {
                        // List.toString gives "[a, b]", which becomes "a,b" once spaces and
                        // brackets are removed.
                        subjectCodes = applySubjectFinallyCodes.toString().trim().replace(" ", "").replace("[", "").replace("]", "");
                        tvApplySubject.setText("你选择了" + applySubjectFinallyCodes.size() + "个科目");
                        bottomSubjectDialog.close(false);
                        // The committed codes become the adapter's selection for the next time the
                        // sheet opens.
                        checkBoxBottomSheetAdapter.setSelectItems(applySubjectFinallyCodes);
                    }

                }
            });
            bottomSubjectDialog.setAdapter(checkBoxBottomSheetAdapter);
        } else {
            // Only the first call builds the sheet; later calls just refresh the adapter with the
            // new list.
            checkBoxBottomSheetAdapter.notifyDatasetChanged();
        }

        FragmentManager fragmentManager = getSupportFragmentManager();


        // Set on every show; when the sheet starts, the temp code and name lists are rebuilt from
        // the checked flags so they match the current list.
        bottomSubjectDialog.setOnDialogStartListener(new BaseBottomSheetFrag.OnDialogStartListener() {
            @Override
            public void onDialogStart() {
                setTempSelectArray();

            }
        });


        if (!(bottomSubjectDialog instanceof DialogFragment)) {
            bottomSubjectDialog.show(fragmentManager, "subjects");
        } else {
            VdsAgent.showDialogFragment((DialogFragment) bottomSubjectDialog, fragmentManager, "subjects");
        }

    }


    /**
     * 设置临时存存的数据
     */
    private void setTempSelectArray() {
        // Cleared first so items unchecked since the last run drop out.
        applySubjectTempSelectCodes.clear();
        applySubjectTempSelectNames.clear();

        for (int i = 0; i < applyTempSubjectLists.size(); i++) {
            if (applyTempSubjectLists.get(i).isChecked()) {
                applySubjectTempSelectCodes.add(applyTempSubjectLists.get(i).getCode());
                applySubjectTempSelectNames.add(applyTempSubjectLists.get(i).getName());
            }
        }
    }


    @Override
    protected void onResume() {
        super.onResume();

        // Presenter event listening starts on every resume and is stopped only in onDestroy.
        getPresenter().listenEvent();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        getPresenter().stopEvent();
    }
}
