/*
 * Shows the shared group service page layout titled for group members; start launches it with no
 * extras.
 */
package com.valrevio.kdtk.main.body.group.member;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import com.valrevio.kdtk.R;

/**
 * 群成员（群服务页打开）
 */
public class GroupMemberActivity extends AppCompatActivity {

    public static void start(Context context) {
        context.startActivity(new Intent(context, GroupMemberActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Uses the same layout as the article and history file pages; only the title text set next
        // differs.
        setContentView(R.layout.ac_group_service_page);
        ((TextView) findViewById(R.id.tv_title)).setText(R.string.group_member);
    }
}
