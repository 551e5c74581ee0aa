/*
 * Shows the personal page: the user's nickname and avatar at the top, and a set of rows that each
 * open another screen or, for the share row, a share dialog. initView is called from onCreateView
 * to look up the views and register this fragment as the single click listener, and onClick then
 * dispatches on the view id. The header is refilled from UserInfoPref on every onResume, not just
 * once when the view is created. The fragment also serves as the share listener, which closes the
 * dialog and toasts the outcome, and as the MVP view whose versionUpdate receives the presenter's
 * version result.
 */
package com.valrevio.kdtk.main.body.personal;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.makeramen.roundedimageview.RoundedImageView;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.valrevio.kdtk.R;
import com.valrevio.kdtk._backbone.mvp.BaseFragment;
import com.valrevio.kdtk.main.body.course.coursedetail.ShareDialog;
import com.valrevio.kdtk.main.body.personal.about.AboutUsActivity;
import com.valrevio.kdtk.main.body.personal.classes.PersonalClassesActivity;
import com.valrevio.kdtk.main.body.personal.classes.wrong.WrongQuestionActivity;
import com.valrevio.kdtk.main.body.personal.collect.PersonalCollectActivity;
import com.valrevio.kdtk.main.body.personal.download.DownLoadClassActivity;
import com.valrevio.kdtk.main.body.personal.message.MessageListActivity;
import com.valrevio.kdtk.main.body.personal.order.PersonalOrderActivity;
import com.valrevio.kdtk.main.model.UpdateVersion;
import com.valrevio.kdtk.main.model.UserInfo;
import com.valrevio.kdtk.main.pref.UserInfoPref;

public class PersonalFragment extends BaseFragment<PersonalFragmentContrac.Presenter> implements PersonalFragmentContrac.View, View.OnClickListener, UMShareListener {
    private RoundedImageView imgHead;
    private TextView tvName;
    /**
     * Menu rows; initView registers each with this fragment, and onClick tells them apart by view
     * id.
     */
    private RelativeLayout rlOrder, rlPersonalInfo, rlErrorQuestion, rlCollect, rlDownload, rlClass, rlInfo, rlShare, rlYjfk;
    private ImageView imgInfoAdd;

    /**
     * Built once in initView with a fixed title, text and link; the share row shows it, and every
     * share callback except onStart dismisses it.
     */
    private ShareDialog shareDialog;

    public PersonalFragment() {
    }

    /**
     * Creates the fragment with an empty arguments bundle, so getArguments() returns a non-null
     * bundle.
     */
    public static PersonalFragment newInstance() {
        PersonalFragment fragment = new PersonalFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.fr_placeholder, container, false);
        // Views must be bound here before onResume runs, because onResume writes to tvName and
        // imgHead.
        initView(contentView);

        return contentView;
    }


    public void initView(View view) {
        imgHead = (RoundedImageView) view.findViewById(R.id.img_head);
        tvName = (TextView) view.findViewById(R.id.tv_name);
        rlOrder = (RelativeLayout) view.findViewById(R.id.rl_order);
        rlPersonalInfo = (RelativeLayout) view.findViewById(R.id.rl_personal_info);
        rlDownload = (RelativeLayout) view.findViewById(R.id.rl_download);
        rlCollect = (RelativeLayout) view.findViewById(R.id.rl_collect);
        rlErrorQuestion = (RelativeLayout) view.findViewById(R.id.rl_error_question);
        rlClass = (RelativeLayout) view.findViewById(R.id.rl_class);
        rlInfo = (RelativeLayout) view.findViewById(R.id.rl_info);
        imgInfoAdd = (ImageView) view.findViewById(R.id.img_red_potions);
        rlShare = (RelativeLayout) view.findViewById(R.id.rl_share);
        rlYjfk = (RelativeLayout) view.findViewById(R.id.rl_yjfk);

        // One listener serves all clickable views, so a new row needs both a listener here and a
        // matching case in onClick.
        imgHead.setOnClickListener(this);
        rlOrder.setOnClickListener(this);
        rlDownload.setOnClickListener(this);
        rlCollect.setOnClickListener(this);
        rlPersonalInfo.setOnClickListener(this);
        rlErrorQuestion.setOnClickListener(this);
        rlClass.setOnClickListener(this);
        rlInfo.setOnClickListener(this);
        rlShare.setOnClickListener(this);
        rlYjfk.setOnClickListener(this);

        // The dialog is built with this fragment, which also implements the UMShareListener
        // callbacks further down.
        shareDialog = new ShareDialog(this);
        shareDialog.setShareContent("考研不是一个人的战场，快来和我并肩战斗");
        shareDialog.setShareUrl("http://m.sharelink.example");
        shareDialog.setShareTitle("口袋题库考研——刷好题上好课");

    }

    @Override
    public void onClick(View view) {
        Bundle bundle = new Bundle();

        // Each case opens its screen through that activity's static start with the host activity;
        // an id with no case falls to default and does nothing.
        switch (view.getId()) {
            //我的下载
            case R.id.rl_download:
                DownLoadClassActivity.start(getActivity());
                break;
            //意见反馈
            case R.id.rl_yjfk:
                AboutUsActivity.start(getActivity());

                break;
            //个人信息
            case R.id.rl_personal_info:

                PersonalInfoActivity.start(getActivity());
                break;
            // 我的订单
            case R.id.rl_order:
                PersonalOrderActivity.start(getActivity());
                break;
            // 我的收藏
            case R.id.rl_collect:
                PersonalCollectActivity.start(getActivity());
                break;
            //我的错题
            case R.id.rl_error_question:
                WrongQuestionActivity.start(getActivity());

                break;
            //我的课程
            case R.id.rl_class:
                PersonalClassesActivity.start(getActivity());

                break;
            //我的通知
            case R.id.rl_info:
                MessageListActivity.start(getActivity());


                break;
            //分享给好友
            case R.id.rl_share:
                // Shows the dialog prepared in initView; the share outcome comes back through
                // onResult, onError or onCancel.
                shareDialog.show(getActivity());

                break;

            default:
        }
    }

    @Override
    public void onStart(SHARE_MEDIA share_media) {

    }

    /**
     * On success, failure or cancel, the dialog is dismissed and a short toast names the outcome;
     * onStart does nothing.
     */
    @Override
    public void onResult(SHARE_MEDIA share_media) {
        shareDialog.dismiss();
        Toast.makeText(getActivity(), "分享成功", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onError(SHARE_MEDIA share_media, Throwable throwable) {
        Toast.makeText(getActivity(), "分享失败", Toast.LENGTH_SHORT).show();
        shareDialog.dismiss();
    }

    @Override
    public void onCancel(SHARE_MEDIA share_media) {
        Toast.makeText(getActivity(), "分享取消", Toast.LENGTH_SHORT).show();
        shareDialog.dismiss();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the share SDK's state held for the host activity once this fragment is
        // destroyed.
        UMShareAPI.get(getActivity()).release();
    }

    @Override
    public PersonalFragmentContrac.Presenter createPresenter() {
        return new PersonalFragmentPresenter();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Read on every resume, so changes to the stored user show when the user returns to this
        // page.
        UserInfo userInfo = UserInfoPref.get(getActivity());

        // With no stored user, the name shows a gray prompt to tap and set a nickname instead.
        if (userInfo != null) {
            tvName.setText(userInfo.getNickName());
            tvName.setTextColor(getResources().getColor(R.color.appMainTextBlackThree));
            // If the avatar fails to load, Glide shows the me_avatar drawable in its place.
            Glide.with(this).load(userInfo.getAvatar()).error(R.drawable.me_avatar).into(imgHead);
        } else {
            tvName.setText("请点击设置昵称");
            tvName.setTextColor(getResources().getColor(R.color.appTextGraySix));
            Glide.with(this).load("").error(R.drawable.me_avatar).into(imgHead);

        }

    }

    @Override
    public void versionUpdate(UpdateVersion updateVersion) {
        showToast("更新了");
    }

}
