/*
 * Shows one content-module card from data handed in before the view exists. setBundle stores a
 * Bundle, and onCreateView reads a parcelable model and a position from it. initData then fills
 * the title, rich text, reading statistics, publisher name, description and avatar, the read
 * marker and a colour theme. Tapping the start button opens RichTextActivity with string extras
 * built from the same model and position. If no bundle is set, the card keeps its layout defaults
 * and the model stays null. The presenter adds no behaviour, so all logic lives in this fragment.
 */
package com.valrevio.kdtk.main.body.question.customemodule;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.valrevio.kdtk.R;
import com.valrevio.kdtk._backbone.customview.ratioimageview.GlideRoundTransform;
import com.valrevio.kdtk._backbone.mvp.BaseFragment;
import com.valrevio.kdtk._backbone.util.UiUtils;
import com.valrevio.kdtk.main.body.question.richtext.RichTextActivity;
import com.valrevio.kdtk.main.model.ModuleSecondModel;

public class CustomerModuleFragment extends BaseFragment<CustomerModuleFragmentContract.Presenter> implements
        CustomerModuleFragmentContract.View, View.OnClickListener {

    private ModuleSecondModel customeModule;
    private Bundle bundle;
    private View rootView;
    private TextView tv_content;
    private TextView btn_start_read;
    private TextView tv_title;
    private TextView tv_second_title;
    private TextView tv_name;
    private TextView tv_info;
    private ImageView user_avatar_view;
    private ImageView img_read;
    private RelativeLayout rl_backround;
    /**
     * Stays -1 when no bundle was supplied, and is then sent to the reader as the string "-1".
     */
    private int postion = -1;
    private int size = -1;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle
            savedInstanceState) {
        // Inflates with attachToRoot false because the fragment manager attaches the returned view
        // itself.
        this.rootView = inflater.inflate(R.layout.fr_fragment_cusmodule_card, container, false);
        initView(rootView);
        // The bundle is read only here, so setBundle must be called before the view is created.
        // Setting it later does not refresh an existing card.
        if (bundle != null) {
            customeModule = bundle.getParcelable("customeModule");
            postion = bundle.getInt("position");
            initData(customeModule);
        }
        return rootView;
    }

    public void initView(View rootView){
        tv_content = (TextView) rootView.findViewById(R.id.tv_content);
        btn_start_read = (TextView) rootView.findViewById(R.id.btn_start_read);
        tv_title = (TextView) rootView.findViewById(R.id.tv_title);
        tv_second_title = (TextView) rootView.findViewById(R.id.tv_second_title);
        user_avatar_view = (ImageView) rootView.findViewById(R.id.user_avatar_view);
        tv_name = (TextView) rootView.findViewById(R.id.tv_name);
        tv_info = (TextView) rootView.findViewById(R.id.tv_info);
        img_read = (ImageView) rootView.findViewById(R.id.img_read);
        rl_backround = (RelativeLayout) rootView.findViewById(R.id.rl_backround);
        // Only the start button is wired to this listener, so onClick only ever sees that id.
        btn_start_read.setOnClickListener(this);
    }

    /**
     * Keeps the caller's Bundle for onCreateView to read under the keys "customeModule" and
     * "position".
     */
    public void setBundle(Bundle bundle){
        this.bundle = bundle;
    }

    public Bundle getBundle() {
        return bundle;
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        // Reports the click to the GrowingIO agent before the fragment handles it.
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            case R.id.btn_start_read:
                // This local bundle shadows the field. Every extra is a String, so numbers are
                // concatenated with "": for example, an id of 42 becomes "42". The "type" extra is
                // always "1".
                Bundle bundle = new Bundle();
                bundle.putString("type", "1");
                bundle.putString("contentId",customeModule.getContentId()+"");
                bundle.putString("moduleId", customeModule.getId() + "");
                bundle.putString("position", postion + "");
                bundle.putString("name",customeModule.getName());
                RichTextActivity.start(getActivity(), bundle);
                break;
            default:
        }
    }

    @Override
    public CustomerModuleFragmentContract.Presenter createPresenter() {
        return new CustomerModuleFragmentPresenter();
    }

    public void initData(ModuleSecondModel moduleSecondModel){
        UiUtils.fillTextViewWithHtml(tv_content, moduleSecondModel.getRichText(), 1);
        tv_title.setText(moduleSecondModel.getName());
        // Divides the read duration by 60 and rounds up, so 130 gives about 2.17 and shows 3
        // minutes, and 0 shows 0. The multiplication by 1.0 leaves the value unchanged.
        double mins_ = moduleSecondModel.getReadDuration() / 60.0 * 1.0;
        tv_second_title.setText("文章共 " + moduleSecondModel.getTextSize() + " 字   " + "预计阅读 " + (int) Math
                .ceil(mins_) + " 分钟");
        // With no publisher, both texts are cleared. An empty path is loaded with the same error
        // drawable, so the avatar view falls back to me_avatar.
        if (moduleSecondModel.getPublisher() != null) {
            tv_name.setText(moduleSecondModel.getPublisher().getName());
            // Descriptions longer than 19 characters show their first 19 characters plus "...". A
            // 25-character text shows 19 characters and the dots, and a 19-character text shows in
            // full.
            if (moduleSecondModel.getPublisher().getDescription().length() > 19) {
                tv_info.setText(moduleSecondModel.getPublisher().getDescription().substring(0, 19) + "...");
            } else {
                tv_info.setText(moduleSecondModel.getPublisher().getDescription());
            }
            // The me_avatar drawable replaces the publisher image when loading it fails.
            Glide.with(this)
                    .load(moduleSecondModel.getPublisher().getHeadImg())
                    .error(R.drawable.me_avatar)
                    .transform(new GlideRoundTransform(getActivity(), 1000))
                    .into(user_avatar_view);
        } else {
            tv_name.setText("");
            tv_info.setText("");
            Glide.with(this)
                    .load("")
                    .error(R.drawable.me_avatar)
                    .transform(new GlideRoundTransform(getActivity(), 1000))
                    .into(user_avatar_view);
        }

        // Both branches set visibility explicitly, so the marker is always updated whenever
        // initData runs.
        if (moduleSecondModel.isHaveRead()) {
            img_read.setVisibility(View.VISIBLE);
        } else {
            img_read.setVisibility(View.GONE);
        }
        // The theme comes from the model's own position, not from the "position" extra read in
        // onCreateView.
        setRl_backround(moduleSecondModel.getPostion());
    }


    /**
     * Picks a theme from pos % 4 and sets both the card background and the matching button. 0
     * gives purple, 1 yellow, 2 blue and 3 green, so pos 6 gives blue. A negative pos gives a
     * negative remainder in Java: -1 % 4 is -1, which falls to default and keeps the current
     * backgrounds.
     */
    public void setRl_backround(int pos) {
        switch (pos % 4) {
            case 0:
                // getActivity() must be non-null, which holds when this is reached from
                // onCreateView.
                rl_backround.setBackground(getActivity().getResources().getDrawable(R.drawable.shape_gradient_purple));
                btn_start_read.setBackground(getActivity().getResources().getDrawable(R.drawable
                        .shape_gradient_purple_button));
                break;
            case 1:
                rl_backround.setBackground(getActivity().getResources().getDrawable(R.drawable.shape_gradient_yellow));
                btn_start_read.setBackground(getActivity().getResources().getDrawable(R.drawable
                        .shape_gradient_yellow_button));
                break;
            case 2:
                rl_backround.setBackground(getActivity().getResources().getDrawable(R.drawable.shape_gradient_blue));
                btn_start_read.setBackground(getActivity().getResources().getDrawable(R.drawable
                        .shape_gradient_blue_button));
                break;
            case 3:
                rl_backround.setBackground(getActivity().getResources().getDrawable(R.drawable.shape_gradient_green));
                btn_start_read.setBackground(getActivity().getResources().getDrawable(R.drawable
                        .shape_gradient_green_button));
                break;
            default:
                break;
        }
    }
}
