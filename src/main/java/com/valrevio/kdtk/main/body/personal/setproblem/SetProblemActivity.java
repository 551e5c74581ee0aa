/*
 * Lets the user pick how many questions each of three practice modes serves, and saves the three
 * counts through the presenter. onCreate builds the views and the wheel's choice list, then asks
 * the presenter for the current counts, which come back through getExerciseNum and fill the three
 * string fields and their labels. Tapping a row stores which mode is being edited in type and
 * opens a wheel dialog. onChanged tracks the wheel position, and the dialog's confirm button
 * writes the chosen count into the matching field. The save button sends all three counts to the
 * presenter, which answers through saveSucc or saveFail.
 */
package com.valrevio.kdtk.main.body.personal.setproblem;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.valrevio.kdtk.R;
import com.valrevio.kdtk._backbone.customview.wheelview.OnWheelChangedListener;
import com.valrevio.kdtk._backbone.customview.wheelview.WheelView;
import com.valrevio.kdtk._backbone.customview.wheelview.adapter.ArrayWheelAdapter;
import com.valrevio.kdtk.core.util.StringUtils;
import com.valrevio.kdtk.main.model.ExerciseNumModel;
import com.valrevio.kdtk.main.mvp.AppMvpActivity;

import java.util.ArrayList;
import java.util.List;

/***
 * 设置出题量
 */
public class SetProblemActivity extends AppMvpActivity<SetProblemContract.Presenter> implements SetProblemContract.View, View.OnClickListener, OnWheelChangedListener {
    private static final String TAG = SetProblemActivity.class.getSimpleName();
    private ImageView rlLeftBack;
    private TextView tvTitle, tvEdit;
    private RelativeLayout rlZhineng, rlZhuanXiang, rlCuoTi;
    private TextView tvZhiNengNum, tvZhuanXianNum, tvCuotiNum;
    /**
     * Which row the open dialog edits, "1", "2" or "3", matched by the switch in the dialog's
     * confirm handler.
     */
    private String type = "1";
    private Dialog dialogSelectYear;
    /**
     * Choices shown on the wheel, filled by initData.
     */
    private List<String> timesLists;
    private WheelView wheelView;
    /**
     * Set by onChanged once the wheel moves. Each row tap resets it, so a position left over from
     * an earlier dialog is never applied.
     */
    private boolean isChanged = false;
    /**
     * Index into timesLists of the wheel's current item, kept in step by onChanged.
     */
    private int currentPostion = 0;
    /**
     * Counts are kept as strings. They start empty and stay empty until getExerciseNum or a dialog
     * confirm fills them, and the save button does nothing while any of them is empty.
     */
    private String zhinengNum = "";
    private String zhuanxiangNum = "";
    private String cuotiNum = "";

    public static void start(Context context){
        Intent starter = new Intent(context, SetProblemActivity.class);
        context.startActivity(starter);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_set_problem);
        View toolbar = findViewById(R.id.include_topbar_ll);
        setImmersionBar(toolbar)
                .statusBarDarkFont(true, 0.2f)
                .init();
        initView();
        initData();
        // On success the presenter passes the counts to getExerciseNum. On error it only shows a
        // toast, so the counts stay empty until each row is set by hand.
        getPresenter().reuestExerciseNum();
    }

    @Override
    protected boolean isImmersionBarEnabled() {
        return true;
    }

    public void initView() {
        rlLeftBack = (ImageView)findViewById(R.id.rl_left_back);
        tvTitle = (TextView)findViewById(R.id.topbar_tv_title);
        tvEdit = (TextView)findViewById(R.id.topbar_tv_right);
        rlZhineng = (RelativeLayout)findViewById(R.id.rl_zhineng);
        tvZhiNengNum = (TextView)findViewById(R.id.tv_zhineng_num);
        rlZhuanXiang = (RelativeLayout)findViewById(R.id.rl_zhuanxiang);
        tvZhuanXianNum = (TextView)findViewById(R.id.tv_zhuanxiang_num);
        rlCuoTi = (RelativeLayout)findViewById(R.id.rl_cuoti);
        tvCuotiNum = (TextView)findViewById(R.id.tv_cuoti_num);
        //设置数据
        tvEdit.setVisibility(View.VISIBLE);
        tvTitle.setText("设置出题量");
        tvEdit.setText("保存");
        tvEdit.setTextColor(getResources().getColor(R.color.wrong_blue));
        //添加点击事件
        rlLeftBack.setOnClickListener(this);
        tvEdit.setOnClickListener(this);
        rlZhineng.setOnClickListener(this);
        rlZhuanXiang.setOnClickListener(this);
        rlCuoTi.setOnClickListener(this);
    }

    public void initData() {
        timesLists = new ArrayList<>();
        // These bounds give 25 entries: index 0 holds "5" and index 24 holds "29".
        for (int i = 5; i < 30; i++) {
            timesLists.add(i + "");
        }
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            case R.id.rl_zhineng:
                type = "1";
                isChanged = false;
                showSelect();
                break;
            case R.id.rl_zhuanxiang:
                type = "2";
                isChanged = false;
                showSelect();
                break;
            case R.id.rl_cuoti:
                type = "3";
                isChanged = false;
                showSelect();
                break;
            case R.id.rl_left_back:
                finish();
                break;
            case R.id.topbar_tv_right:
                // Save is skipped silently unless all three counts are set. parseInt gets only
                // digit strings here, because each value comes either from an int or from
                // timesLists.
                if(!StringUtils.isEmpty(zhinengNum) && !StringUtils.isEmpty(zhuanxiangNum) && !StringUtils.isEmpty(cuotiNum)){
                    getPresenter().saveExerciseNum(Integer.parseInt(zhinengNum),Integer.parseInt(zhuanxiangNum),Integer.parseInt(cuotiNum));
                }
                break;
            default:
                break;
        }

    }

    @Override
    public SetProblemContract.Presenter createPresenter() {
        return new SetProblemPresenter();
    }

    public void showSelect() {
        // A new dialog and wheel are built on every call, so wheelView always points to the wheel
        // of the latest dialog.
        dialogSelectYear = new Dialog(this, R.style.style_custom_dialog);
        View view_sex = View.inflate(this, R.layout.dialog_select_set_question, null);
        wheelView = (WheelView) view_sex.findViewById(R.id.year);
        TextView tv_done_sex = (TextView) view_sex.findViewById(R.id.tv_done_sex);
        TextView tv_cancle_sex = (TextView) view_sex.findViewById(R.id.tv_cancle_sex);
        TextView tv_title = (TextView) view_sex.findViewById(R.id.tv_title);
        tv_title.setVisibility(View.INVISIBLE);
        RelativeLayout rl_all = (RelativeLayout) view_sex.findViewById(R.id.rl_all);
        wheelView.setViewAdapter(new ArrayWheelAdapter<String>(SetProblemActivity.this, timesLists));
        wheelView.setVisibleItems(4);
        // The activity itself listens for changes. onChanged compares the wheel against wheelView
        // so it only reacts to the current dialog.
        wheelView.addChangingListener(this);
        //取消
        tv_cancle_sex.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                dialogSelectYear.dismiss();
            }
        });
        //确定
        tv_done_sex.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // Example: with type "1", moving the wheel to index 3 stores timesLists.get(3),
                // which is "8", and the label shows "8 题".
                if (isChanged) {
                    switch (type) {
                        case "1":
                            zhinengNum = timesLists.get(currentPostion) + "";
                            tvZhiNengNum.setText(zhinengNum + " 题");
                            break;
                        case "2":
                            zhuanxiangNum = timesLists.get(currentPostion) + "";
                            tvZhuanXianNum.setText(zhuanxiangNum + " 题");
                            break;
                        case "3":
                            cuotiNum = timesLists.get(currentPostion) + "";
                            tvCuotiNum.setText(cuotiNum + " 题");
                            break;

                    }
                } else {
                    switch (type) {
                        case "1": {
                            zhinengNum = "5";
                            tvZhiNengNum.setText("5 题");
                            break;
                        }
                        case "2": {
                            zhuanxiangNum = "5";
                            tvZhuanXianNum.setText("5 题");
                            break;
                        }
                        case "3": {
                            cuotiNum = "5";
                            tvCuotiNum.setText("5 题");
                            break;
                        }
                        default:
                            break;
                    }

                }

                dialogSelectYear.dismiss();

            }
        });
        dialogSelectYear.setContentView(view_sex);
        // The width is changed after the dialog is shown, stretching it to the full width of the
        // display.
        VdsAgent.showDialog(dialogSelectYear);
        WindowManager windowManager = getWindowManager();
        Display display = windowManager.getDefaultDisplay();
        WindowManager.LayoutParams lp = dialogSelectYear.getWindow().getAttributes();
        lp.width = display.getWidth(); //设置宽度
        dialogSelectYear.getWindow().setAttributes(lp);
    }

    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {
        // Ignores any other wheel that still reports to this listener.
        if (wheel == wheelView) {
            isChanged = true;
            currentPostion = wheelView.getCurrentItem();
        }
    }

    @Override
    public void saveSucc() {
        // Closes the screen first, then shows the success toast.
        finish();
        showToast("设置成功");
    }

    @Override
    public void getExerciseNum(ExerciseNumModel exerciseNumModel) {
        // A null model falls back to 5 for each mode, the same value the dialog uses when the
        // wheel is left untouched.
        if(exerciseNumModel != null){
            int intelligentNum = exerciseNumModel.getIntelligent();
            int specialNum = exerciseNumModel.getSpecial();
            int mistakeNum = exerciseNumModel.getMistake();
            zhinengNum = intelligentNum+"";
            zhuanxiangNum = specialNum+"";
            cuotiNum = mistakeNum+"";
            tvZhiNengNum.setText(zhinengNum+"题");
            tvZhuanXianNum.setText(zhuanxiangNum+"题");
            tvCuotiNum.setText(cuotiNum+"题");
        }else{
            zhinengNum = 5+"";
            zhuanxiangNum = 5+"";
            cuotiNum = 5+"";
            tvZhiNengNum.setText(zhinengNum+"题");
            tvZhuanXianNum.setText(zhuanxiangNum+"题");
            tvCuotiNum.setText(cuotiNum+"题");
        }
    }

    @Override
    public void saveFail(String msg) {
        showToast(msg);
    }
}
