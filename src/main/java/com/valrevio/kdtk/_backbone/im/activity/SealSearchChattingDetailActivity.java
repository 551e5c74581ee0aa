/*
 * Shows a fixed layout for the group chat-history search screen. It reads nothing from the
 * launching Intent and makes no IM calls.
 */
package com.valrevio.kdtk._backbone.im.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.valrevio.kdtk.R;

/**
 * 群聊的聊天记录搜索（群服务页带着 SealSearchConversationResult 打开）。即时通讯（融云）在这里没有服务，页面只有标题
 */
public class SealSearchChattingDetailActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_seal_search_chatting_detail);
    }
}
