/*
 * Editor screen that takes its CircleEditData from BeanManager, using the key in the param extra,
 * and lets the user type content. Push stores the updated object back under the same key and
 * returns that key with RESULT_OK. If the key or the object is missing, a toast is shown and the
 * screen closes at once.
 */
package com.valrevio.kdtk.circle;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.example.androidbase.beanmanager.BeanManager;
import com.example.androidbase.tool.CustomToast;
import com.valrevio.kdtk.BaseActivity4;
import com.valrevio.kdtk.R;

/**
 * 圈子编辑页: 编辑数据经BeanManager传入(intent的"param"是它的键), 写好内容点发表后以同一个键
 * 交回(RESULT_OK, "param")。
 */
public class CircleActivityEditorMain extends BaseActivity4 {

    private String paramKey;
    private CircleEditData editData;
    private EditText contentEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        paramKey = getIntent().getStringExtra("param");
        editData = paramKey == null ? null : (CircleEditData) BeanManager.getParam(paramKey);
        // This covers both a missing extra and a key with no stored object; finishing before
        // setContentView means push can never run with null fields.
        if (editData == null) {
            CustomToast.showToast("参数错误");
            finish();
            return;
        }
        setContentView(R.layout.circle_activity_editor);
        ((TextView) findViewById(R.id.title)).setText("提问");
        contentEdit = (EditText) findViewById(R.id.et_circle_content);
    }

    /**
     * 发表(布局中android:onClick="push")
     */
    public void push(View v) {
        String content = contentEdit.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            CustomToast.showToast("请输入内容");
            return;
        }
        editData.setContent(content);
        // Stored again under the same key, so the caller can fetch the edited object with the key
        // in the result.
        BeanManager.addParam(paramKey, editData);
        setResult(RESULT_OK, new Intent().putExtra("param", paramKey));
        finish();
    }
}
