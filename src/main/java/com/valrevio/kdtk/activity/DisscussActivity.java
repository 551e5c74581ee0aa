/*
 * Shows the discussion whose id arrives in the intent, hosted by a CircleFragmentQuestion, and
 * lets a logged-in user post to it. writeQuestion opens the editor with a CircleEditData handed
 * over through BeanManager. onActivityResult fetches the edited data back by the key the editor
 * returns and submits it with an asynchronous PushTask. pushCallback keeps the running task in
 * pushTask, so a second tap shows its progress instead of a new editor, and it refreshes the
 * fragment after a successful post.
 */
package com.valrevio.kdtk.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.example.androidbase.beanmanager.BeanManager;
import com.example.androidbase.tool.CustomToast;
import com.valrevio.kdtk.BaseActivity4;
import com.valrevio.kdtk.R;
import com.valrevio.kdtk.circle.CircleActivityEditorMain;
import com.valrevio.kdtk.circle.CircleEditData;
import com.valrevio.kdtk.circle.CircleFragmentQuestion;
import com.valrevio.kdtk.circle.PushTask;

/**
 * 问题详情页
 */
public class DisscussActivity extends BaseActivity4{
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.circle_main_question);
        ((TextView)findViewById(R.id.title)).setText("问题讨论");
        // The -1 default marks a missing extra; any negative id closes the screen before the
        // fragment is touched.
        disscussId = getIntent().getLongExtra("disscussId",-1);
        if(disscussId < 0){
            CustomToast.showToast("参数错误");
            finish();
        }else{
            questionFragment = (CircleFragmentQuestion)getSupportFragmentManager().findFragmentById(R.id.fragment);
            questionFragment.loadDiscussById(disscussId);
        }
    }
    @Override
    public void back(View v){
        onBackPressed();
    }
    public void writeQuestion(View v) {
        // Anonymous users get the login prompt instead of the editor.
        if (getLoginState().isAnyMouse()) {
            showLoginDialog();
        } else {
            // A non-null pushTask means a post is still running, so its progress dialog is shown
            // again rather than opening a second editor.
            if(pushTask == null ){
                Intent intent = new Intent(this, CircleActivityEditorMain.class);
                //  创建编辑数据
                CircleEditData editData = new CircleEditData();
                // The edit data carries type 50 and this discussion's id. The object itself goes
                // through BeanManager, and only its key travels in the intent.
                editData.setDataType(50);
                editData.setDisscussId(disscussId);
                intent.putExtra("param", "editdata");
                BeanManager.addParam("editdata", editData);
                startActivityForResult(intent, requestCode);
            }else{
                pushTask.getProgressDialog(this).show();
            }
        }
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Matches the requestCode field (10) used in writeQuestion; cancelled or other results are
        // ignored.
        if (requestCode == this.requestCode && resultCode == RESULT_OK) {
            String param = data.getStringExtra("param");
            // 获取编辑数据
            CircleEditData editData = (CircleEditData) BeanManager.getParam(param);
            if (editData != null) {
                // 异步提交发表编辑数据
                new PushTask(editData, pushCallback).execute();
            }
        }
    }
    PushTask.PushCallback pushCallback = new PushTask.PushCallback() {
        @Override
        public void onPushStart(PushTask task) {
            // Stored so writeQuestion and onPushOver can reach the running task.
            pushTask = task;
            pushTask.getProgressDialog(DisscussActivity.this).show();
        }
        @Override
        public void onPushOver(PushTask task, Long id) {
            pushTask.dismissProgressDialog();
            Toast.makeText(DisscussActivity.this, id != null ? "发表成功" : task.getErrorMsg(),
                    Toast.LENGTH_SHORT).show();
            // Only a successful post, signalled by a non-null id, reloads the question list.
            if (id != null) {// Push成功
                questionFragment.refreshQuestions();
            }
            // Cleared so the next writeQuestion opens the editor again.
            pushTask = null;
        }
        @Override
        public boolean ignorePushError(PushTask task) {
            // Shows a retry dialog and returns false, so the error is not ignored.
            task.getRetryDialog(DisscussActivity.this).show();
            return false;
        }
    };

    private PushTask pushTask;
    private long disscussId;
    private CircleFragmentQuestion questionFragment;
    private final int requestCode = 10;
}
