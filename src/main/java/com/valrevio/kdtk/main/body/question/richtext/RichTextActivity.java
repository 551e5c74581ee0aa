/*
 * Shows one rich-text article: its title, a line with its length and reading time, and the HTML
 * body. onCreate sets the toolbar title from name. For type "1" it asks the presenter for the
 * article by content id and module id and keeps the card position; otherwise it requests a
 * material by the numeric id extra. updateRichTextDetial fills the views and then posts
 * CustomModuleEvent with the kept position. updateContent shows nothing.
 */
package com.valrevio.kdtk.main.body.question.richtext;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.valrevio.kdtk.R;
import com.valrevio.kdtk._backbone.util.UiUtils;
import com.valrevio.kdtk.main.model.MaterialModel;
import com.valrevio.kdtk.main.model.RichTextDetial;
import com.valrevio.kdtk.main.model.busevent.CustomModuleEvent;
import com.valrevio.kdtk.main.mvp.AppMvpActivity;

import io.rong.eventbus.EventBus;

/**
 * 图文内容阅读页。
 * type "1" (a card of CoustomeModuleActivity): the article contentId of module moduleId; once it
 * is shown, CustomModuleEvent carries the card's position back so the cards reload with it read.
 * Otherwise "id" is a material id.
 */
public class RichTextActivity extends AppMvpActivity<RichTextContract.Presenter>
        implements RichTextContract.View, View.OnClickListener {

    private ImageView topbar_iv_left;
    private TextView topbar_tv_center;
    private TextView tv_title;
    private TextView tv_second_title;
    private TextView tv_content;
    /**
     * Stays empty unless the page was opened as type "1"; the event is posted with this value
     * either way.
     */
    private String position = "";

    public static void start(Context context, Bundle bundle) {
        Intent starter = new Intent(context, RichTextActivity.class);
        starter.putExtras(bundle);
        context.startActivity(starter);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_rich_text);
        View toolbar = findViewById(R.id.include_topbar_ll);
        setImmersionBar(toolbar)
                .statusBarDarkFont(true, 0.2f)
                .init();
        // initView must run before the extras are read, because the toolbar title view it finds is
        // set right after.
        initView();
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            topbar_tv_center.setText(bundle.getString("name", ""));
            // Comparing from the literal keeps a missing type, which is null, on the material
            // branch.
            if ("1".equals(bundle.getString("type"))) {
                position = bundle.getString("position", "");
                getPresenter().updateRichTextDetial(bundle.getString("contentId"), bundle.getString("moduleId"));
            } else {
                // The id extra is a string, and a missing one parses as 0.
                getPresenter().requestRichText(Integer.parseInt(bundle.getString("id", "0")));
            }
        }
    }

    @Override
    protected boolean isImmersionBarEnabled() {
        return true;
    }

    private void initView() {
        topbar_iv_left = (ImageView) findViewById(R.id.topbar_iv_left);
        topbar_tv_center = (TextView) findViewById(R.id.topbar_tv_center);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_second_title = (TextView) findViewById(R.id.tv_second_title);
        tv_content = (TextView) findViewById(R.id.tv_content);
        topbar_iv_left.setOnClickListener(this);
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            case R.id.topbar_iv_left:
                finish();
                break;
        }
    }

    @Override
    public RichTextContract.Presenter createPresenter() {
        return new RichTextPresenter();
    }

    @Override
    public void updateContent(MaterialModel materialModel) {
        // MaterialModel carries no fields, so there is nothing of it to show.
    }

    @Override
    public void updateRichTextDetial(RichTextDetial detial) {
        tv_title.setText(detial.getName());
        // 与卡片上一样：字数和按分钟向上取整的阅读时长
        tv_second_title.setText("文章共 " + detial.getTextSize() + " 字   " + "预计阅读 "
                + (int) Math.ceil(detial.getReadDuration() / 60.0) + " 分钟");
        UiUtils.fillTextViewWithHtml(tv_content, detial.getRichText(), 1);
        // Posted only after the content is on screen, so the card list reloads once the article
        // has actually loaded.
        EventBus.getDefault().post(new CustomModuleEvent(position));
    }
}
