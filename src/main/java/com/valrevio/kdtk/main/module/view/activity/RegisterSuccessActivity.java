/*
 * Landing screen after registration, whose single start button closes every activity tracked by
 * AppManager and opens the main page.
 */
package com.valrevio.kdtk.main.module.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.gyf.barlibrary.ImmersionBar;
import com.valrevio.kdtk.R;
import com.valrevio.kdtk._backbone.mvp.BaseImmerseActivity;
import com.valrevio.kdtk.activity.MainPageNewActivity;
import com.valrevio.kdtk.main.body.guide.AppManager;

public final class RegisterSuccessActivity extends BaseImmerseActivity {
    private Button btnStart;
    private Toolbar toolbar;


    public static void start(Context context) {
        Intent starter = new Intent(context, RegisterSuccessActivity.class);
        context.startActivity(starter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_register_success);
        btnStart = (Button) findViewById(R.id.btn_start);
        toolbar=(Toolbar)findViewById(R.id.toolbar);
        // The toolbar serves as the title bar under a transparent status bar.
        ImmersionBar.with(this).titleBar(toolbar, false).transparentBar().init();
        btnStart.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                Bundle bundle = new Bundle();
                bundle.putString("index","0");
                // All tracked activities are killed before MainPageNewActivity starts with index
                // "0", and this one then finishes as well.
                AppManager.getInstance().killAllActivity();
                MainPageNewActivity.start(RegisterSuccessActivity.this, bundle);
                finish();
            }
        });
    }
}
