/*
 * Collects feedback text and a contact, sends them through UserApi.feedBack, and closes the screen
 * once the server accepts them. On error the message given to ApiSubscriber is toasted and the
 * screen stays open for another try.
 */
package com.valrevio.kdtk.push;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.example.androidbase.tool.CustomToast;
import com.valrevio.kdtk.BaseActivity;
import com.valrevio.kdtk.R;
import com.valrevio.kdtk.core.network.ApiSubscriber;
import com.valrevio.kdtk.main.network.UserApi;

import rx.android.schedulers.AndroidSchedulers;

/**
 * 意见反馈: 反馈内容和联系方式交给服务器的反馈接口(UserApi.feedBack, 类型0: 一般意见)。
 */
public class FeedBackActivity extends BaseActivity {

    private EditText contentEdit;
    private EditText contactEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_v1_feedback);
        setTitle("意见反馈");
        contentEdit = (EditText) findViewById(R.id.feedback_content);
        contactEdit = (EditText) findViewById(R.id.feedback_contact);
        findViewById(R.id.feedback_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                send();
            }
        });
    }

    private void send() {
        String content = contentEdit.getText().toString().trim();
        // Only the content is required; blank input is refused after trimming, before any request
        // is made.
        if (content.length() == 0) {
            CustomToast.showToast("请输入反馈内容");
            return;
        }
        // The contact is trimmed but may be empty, and the last three arguments are null. Results
        // are observed on the main thread because the callbacks show toasts and call finish.
        UserApi.feedBack(0, content, contactEdit.getText().toString().trim(), null, null, null)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<String>() {
                    @Override
                    protected void error(String msg, Throwable e) {
                        CustomToast.showToast(msg);
                    }

                    @Override
                    protected void success(String data) {
                        CustomToast.showToast("感谢您的反馈");
                        finish();
                    }
                });
    }
}
