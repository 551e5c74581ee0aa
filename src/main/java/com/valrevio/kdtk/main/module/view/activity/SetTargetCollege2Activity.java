/*
 * Hosts SetTargetCollege2Fragment and turns what the user picks in it into a result for the
 * caller. initFragment reuses the fragment found by its class-name tag or adds a new one, and
 * registers this activity as its listener in both cases. onCheckTargetItem packs either the
 * college fields or the academy and major fields into the result and finishes. onActivityResult
 * forwards a college name and code that arrive from request code 1001.
 */
package com.valrevio.kdtk.main.module.view.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;

import com.valrevio.kdtk.R;
import com.valrevio.kdtk.main.model.ApplyCollege;
import com.valrevio.kdtk.main.model.ApplyCollegeMajor;
import com.valrevio.kdtk.main.model.ApplyMajor;
import com.valrevio.kdtk.main.model.ApplyTarget;
import com.valrevio.kdtk.main.module.contract.SetTargetMajorContract;
import com.valrevio.kdtk.main.module.presenter.SetTargetMajorPresenter;
import com.valrevio.kdtk.main.module.view.fragment.SetTargetCollege2Fragment;
import com.valrevio.kdtk.main.mvp.AppMvpActivity;

/**
 * 志愿学校选择
 */

public class SetTargetCollege2Activity extends AppMvpActivity<SetTargetMajorContract.Presenter> implements
    SetTargetMajorContract.View, SetTargetCollege2Fragment.OnCheckTargetItemListener {

    public static final int MAJOR_REQUEST_CODE = 1003;

    public static final String TYPE = "type";

    public static final String COLLEGECODE = "collegeCode";


    public static final String COLLEGENAME = "collegeName";


    public static final String ACADEMYNAME = "academyName";


    public static final String ACADEMYCODE = "academyCode";



    public static final String MAIORDRECTION = "majorDirection";


    public static final String MAJORCODE = "majorCode";


    public static final String MAJORNAME = "majorName";

    /**
     * Puts a type extra on the intent; startForResult sends none.
     */
    public static void start(Context context, int type) {
        Intent starter = new Intent(context, SetTargetCollege2Activity.class);
        starter.putExtra(TYPE, type);
        context.startActivity(starter);
    }

    public static void startForResult(Activity context, int request) {
        Intent starter = new Intent(context, SetTargetCollege2Activity.class);
        context.startActivityForResult(starter, request);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_set_target_major);
        initFragment();

    }

    private void initFragment() {
        Fragment gridFragment = getSupportFragmentManager().findFragmentByTag(
            SetTargetCollege2Fragment.class.getName());
        if (gridFragment == null) {
            gridFragment = SetTargetCollege2Fragment.newInstance();
            getSupportFragmentManager().beginTransaction()
                .add(R.id.activity_subject_index_content, gridFragment,
                    SetTargetCollege2Fragment.class.getName()).commit();
        }
        // Runs whether the fragment was found or newly added, so a fragment the framework
        // re-created also points at this activity.
        if(gridFragment instanceof  SetTargetCollege2Fragment){
            SetTargetCollege2Fragment fragment = (SetTargetCollege2Fragment) gridFragment;
            fragment.setListener(this);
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
     * Returns the chosen college and major under the "ApplyCollegeMajor" key with RESULT_OK.
     */
    public void setResultAndFinish(ApplyCollegeMajor applyCollegeMajor) {
        Intent intent = new Intent();
        intent.putExtra("ApplyCollegeMajor", applyCollegeMajor);
        setResult(RESULT_OK, intent);
        finish();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards the name and code using the same key strings as COLLEGENAME and COLLEGECODE, so
        // the caller reads one set of keys. Any other request code, or a result that is not OK, is
        // ignored and this screen stays open.
        if(requestCode==1001){
            if(resultCode==RESULT_OK){
                String name = data.getStringExtra("collegeName");
                String code = data.getStringExtra("collegeCode");
                Intent resultIntent = new Intent();
                resultIntent.putExtra("collegeName", name);
                resultIntent.putExtra("collegeCode", code);
                setResult(RESULT_OK, resultIntent);
                finish();
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * @param currentLeftPosition 左侧当前的position
     * @param rightPosition  右侧当前的position
     * @param leftItem        当前选中的左侧数据
     * @param rightItem     右侧数据
     */
    @Override public void onCheckTargetItem(int currentLeftPosition, int rightPosition, ApplyTarget leftItem, ApplyTarget rightItem) {
        Intent intent = new Intent();

        // The right item's type picks the payload. A college sends only its name and code. A major
        // also sends the left item as the academy, plus the major's direction under
        // "majorDirection". Any other type still finishes with RESULT_OK but no extras.
        if(rightItem instanceof ApplyCollege){
            intent.putExtra(COLLEGENAME, rightItem.getName());
            intent.putExtra(COLLEGECODE, rightItem.getCode());
        }else if(rightItem instanceof ApplyMajor){
            ApplyMajor right = (ApplyMajor) rightItem;
            intent.putExtra(ACADEMYNAME, leftItem.getName());
            intent.putExtra(ACADEMYCODE, leftItem.getCode());
            intent.putExtra(MAJORNAME, right.getName());
            intent.putExtra(MAJORCODE, right.getCode());
            intent.putExtra(MAIORDRECTION, right.getDirection());
        }
        setResult(RESULT_OK, intent);
        finish();
    }
}
