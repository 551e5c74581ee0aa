/*
 * Hosts MajorIndexBarFragment for picking a major and returns the pick to the caller. The fragment
 * is added once under its class name and reused after recreation. setResultAndFinish packs the
 * major and its academy into the result and closes.
 */
package com.valrevio.kdtk.main.module.view.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;

import com.valrevio.kdtk.R;
import com.valrevio.kdtk.main.model.MajorsBean;
import com.valrevio.kdtk.main.module.contract.SetTargetMajorContract;
import com.valrevio.kdtk.main.module.presenter.SetTargetMajorPresenter;
import com.valrevio.kdtk.main.module.view.fragment.MajorIndexBarFragment;
import com.valrevio.kdtk.main.mvp.AppMvpActivity;

public class SetTargetMajorActivity extends AppMvpActivity<SetTargetMajorContract.Presenter>
        implements SetTargetMajorContract.View {
    public static final String COLLEGENAME = "collegeName";
    public static final String COLLEGECODE = "collegeCode";
    public static final String TYPE = "type_";
    public static final int MAJOR_REQUEST_CODE = 1003;

    /**
     * Starts without a result, passing the college code and an int under the TYPE key.
     */
    public static void start(Context context, String collegeCode,int type) {
        Intent starter = new Intent(context, SetTargetMajorActivity.class);
        starter.putExtra(COLLEGECODE, collegeCode);
        starter.putExtra(TYPE, type);
        context.startActivity(starter);
    }

    /**
     * 传值方法
     *
     * @param context     Activity
     * @param collegeName 学院名称
     * @param collegeCode 学院代码
     */
    public static void startForResult(Activity context, String collegeName, String collegeCode,int requstCode) {
        Intent starter = new Intent(context, SetTargetMajorActivity.class);
        starter.putExtra(COLLEGENAME, collegeName);
        starter.putExtra(COLLEGECODE, collegeCode);
        context.startActivityForResult(starter, requstCode);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_set_target_major);
        initFragment();
    }

    private void initFragment() {
        // First check if the fragment is restored in a configuration change or activity recreation.
        Fragment fragment = getSupportFragmentManager().
                findFragmentByTag(MajorIndexBarFragment.class.getName());
        // Only adds the fragment when none is found under that tag. After a configuration change
        // the system has already restored it, and adding again would stack a second copy.
        if (fragment == null) {
            fragment = MajorIndexBarFragment.newInstance();
            // Add the fragment to the 'fragmentContent' FrameLayout
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.activity_subject_index_content,
                            fragment, MajorIndexBarFragment.class.getName())
                    .commit();
        }
    }

    @Override
    protected boolean isImmersionBarEnabled() {
        return true;
    }

    @Override
    public SetTargetMajorContract.Presenter createPresenter() {
        return new SetTargetMajorPresenter();
    }

    /**
     * Result keys are "ApplyCollegeMajor", "AcademyName" and "AcademyCode". Passing majorsBean as
     * an extra requires it to be Serializable or Parcelable.
     */
    public void setResultAndFinish(String academyName,String academyCode,MajorsBean majorsBean) {
        Intent intent = new Intent();
        intent.putExtra("ApplyCollegeMajor", majorsBean);
        intent.putExtra("AcademyName",academyName);
        intent.putExtra("AcademyCode",academyCode);
        setResult(RESULT_OK,intent);
        finish();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
