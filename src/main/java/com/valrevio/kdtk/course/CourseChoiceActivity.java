/*
 * Lets the user pick a course. CourseListFragment fills the screen, and the picked course's id and
 * name go back to the caller as the activity result. Back presses go to the fragment first, and a
 * help icon opens AppTextActivity.
 */
package com.valrevio.kdtk.course;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.yt.ytdeep.client.dto.CourseDTO;
import com.valrevio.kdtk.BaseActivity3;
import com.valrevio.kdtk.R;
import com.valrevio.kdtk.activity.AppTextActivity;

/**
 * 课程选择activity
 *
 */
public class CourseChoiceActivity extends BaseActivity3 implements View.OnClickListener, CourseListFragment.OnCourseCheckedListener {

    private CourseListFragment listFragment = new CourseListFragment();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout content = new FrameLayout(this);
        // Giving the frame the android.R.id.content id makes it the container that the replace
        // below targets.
        content.setId(android.R.id.content);
        setContentView(content);
        onNewIntent(getIntent());
        getSupportFragmentManager().beginTransaction().
                replace(android.R.id.content, listFragment).commit();
        setTitle("切换科目");
        TextView option = ((TextView) findViewById(R.id.option));
        option.setCompoundDrawablesWithIntrinsicBounds(R.drawable.course_help, 0, 0, 0);
        option.setVisibility(View.VISIBLE);
        option.setOnClickListener(this);
    }

    @Override
    public void OnCourseChecked(CourseDTO dto) {
        // Callers read the result extras "courseId" and "courseName".
        setResult(RESULT_OK, new Intent().putExtra("courseId", dto.getId()).putExtra("courseName", dto.getName()));
        finish();
    }

    @Override
    public void onBackPressed() {
        // The fragment returns true when it handled back itself; only otherwise does the activity
        // finish.
        if (!listFragment.onBackPressed()) {
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        startActivity(new Intent(this, AppTextActivity.class).putExtra("title", "帮助").
                putExtra("code", "口袋题库科目帮助"));
    }
}
