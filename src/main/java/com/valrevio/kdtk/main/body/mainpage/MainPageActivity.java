/*
 * Shows the main screen: three fragment pages (question bank, courses, personal) in a ViewPager,
 * switched by a bottom RadioGroup. Tapping a tab's container checks its radio button, and that
 * button's checked listener moves the pager. The personal tab opens the login screen instead when
 * no user is logged in. Pressing back exits only when two presses come within two seconds. A new
 * intent restarts the activity without animation, and activity results are passed on to
 * UMShareAPI.
 */
package com.valrevio.kdtk.main.body.mainpage;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.umeng.socialize.UMShareAPI;
import com.valrevio.kdtk.R;
import com.valrevio.kdtk._backbone.mvp.BaseFragment;
import com.valrevio.kdtk.fragment.CourseIndexFragment;
import com.valrevio.kdtk.main.body.guide.AppManager;
import com.valrevio.kdtk.main.body.login.LoginActivity;
import com.valrevio.kdtk.main.body.personal.PersonalFragment;
import com.valrevio.kdtk.main.body.question.QuestionBankFragment;
import com.valrevio.kdtk.main.component.UserLoginComponent;
import com.valrevio.kdtk.main.mvp.AppMvpActivity;

public final class MainPageActivity extends AppMvpActivity<MainPageContract.Presenter> implements MainPageContract.View {

    public String curFragmentTag = "";
    public FragmentManager fragmentManager;
    /**
     * Time in milliseconds of the last back press. It starts at 0, so the first press always shows
     * the toast.
     */
    long back_pressed;

    public static void start(Context context) {
        Intent starter = new Intent(context, MainPageActivity.class);
        context.startActivity(starter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_main_page);

        final ViewPager viewPager = (ViewPager) findViewById(R.id.ac_main_page_vp);

        // FragmentPagerAdapter calls getItem only when it has no fragment for that position yet,
        // so each page is created once per fragment manager.
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                BaseFragment fragment;
                switch (position) {
                    case 0:
                        fragment = QuestionBankFragment.newInstnce();
                        break;
                    case 1:
                        fragment = CourseIndexFragment.newInstance();
                        break;
                    case 2:
                        fragment = PersonalFragment.newInstance();
                        break;
                    default:
                        // getCount returns 3, so the pager never asks for other positions.
                        throw new IllegalArgumentException("No such fragment");
                }

                return fragment;
            }


            @Override
            public int getCount() {
                return 3;
            }
        });
        // With three pages, a limit of 2 keeps every page alive, so switching tabs does not
        // recreate fragments.
        viewPager.setOffscreenPageLimit(2);
        viewPager.setCurrentItem(0);

        final RadioGroup radioGroup = (RadioGroup) findViewById(R.id.ac_main_page_rg);

        View vTest = findViewById(R.id.ac_main_page_ll_test);
        // Checking a radio button through the group fires that button's checked listener below,
        // which moves the pager to the matching page.
        vTest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                radioGroup.check(R.id.ac_main_page_rb_test);
            }
        });
        RadioButton rbTest = (RadioButton) findViewById(R.id.ac_main_page_rb_test);
        rbTest.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    viewPager.setCurrentItem(0);
                }
            }
        });

        View vCourse = findViewById(R.id.ac_main_page_ll_course);
        vCourse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                radioGroup.check(R.id.ac_main_page_rb_course);
            }
        });
        RadioButton rbCourse = (RadioButton) findViewById(R.id.ac_main_page_rb_course);
        rbCourse.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    viewPager.setCurrentItem(1);
                }
            }
        });

        View vMe = findViewById(R.id.ac_main_page_ll_me);
        vMe.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When no user is logged in, the login screen opens with type "0", and the
                // selected tab and page stay as they were.
                if (!UserLoginComponent.isLoggedIn(MainPageActivity.this)) {
                    Bundle bundle = new Bundle();
                    bundle.putString("type", "0");
                    LoginActivity.start(MainPageActivity.this, bundle);
                } else {
                    radioGroup.check(R.id.ac_main_page_rb_me);
                }
            }
        });
        RadioButton rbMe = (RadioButton) findViewById(R.id.ac_main_page_rb_me);
        rbMe.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    viewPager.setCurrentItem(2);
                }
            }
        });
        // Runs the first tab's click at startup, so the test button is checked and page 0 is shown
        // together.
        vTest.callOnClick();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // The activity replaces itself with a fresh instance instead of handling the intent.
        // Passing zero animations on both sides hides the swap.
        finish();
        this.overridePendingTransition(0, 0);
        start(this);
        this.overridePendingTransition(0, 0);

    }

    @Override
    public MainPageContract.Presenter createPresenter() {
        return new MainPagePresenter();
    }

    /**
     * The main page has nothing to refresh.
     */
    @Override
    public void refresh() {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes results on so UMShareAPI can finish share or login flows that it started from
        // this activity.
        UMShareAPI.get(this).onActivityResult(requestCode,resultCode, data);
    }

    @Override
    public void onBackPressed() {

        // Example: a press at 10000 ms stores 10000. A second press at 11500 exits because 12000 >
        // 11500, while a press at 12500 shows the toast again.
        if (MainPageActivity.this.back_pressed + 2000 > System.currentTimeMillis()) {
            AppManager.getInstance().AppExit(this.getApplicationContext());
        } else {
            showToast("再按一次退出应用！");
        }

        // Updated after the check on every press, so the window always runs from the latest press.
        MainPageActivity.this.back_pressed = System.currentTimeMillis();
    }
}
