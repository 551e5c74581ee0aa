/*
 * Shows one tab's study modules as a vertical list and lets the user open or unlock each module.
 * Row taps and the adapter's hover callbacks land here. A locked row opens a small state dialog
 * whose button starts an unlock path: a free unlock, sharing the module, buying or VIP-unlocking
 * it, or an in-order unlock once the previous module is finished. Each path calls the presenter,
 * and the success callbacks mark the row's AuthInfo authorized and refresh only that row. The
 * hover handlers store the tapped row's ItemViewDelegate and the share builder stores the module
 * id, and later callbacks read those fields, so a handler must run before its matching callback.
 * All state dialogs reuse the one inherited dialogState, which is created on first use.
 */
package com.valrevio.kdtk.main.body.question.fragment;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.cqtouch.tool.StringUtil;
import com.valrevio.kdtk.R;
import com.valrevio.kdtk._backbone.customview.recyclerview.OnRecyclerItemClickListener;
import com.valrevio.kdtk.main.body.adapter.recycleadapter.ModuleCustomAdapter;
import com.valrevio.kdtk.main.body.course.coursedetail.CourseDetailActivity;
import com.valrevio.kdtk.main.body.course.order.OrderConfirmActivity;
import com.valrevio.kdtk.main.body.question.customemodule.CoustomeModuleActivity;
import com.valrevio.kdtk.main.body.question.modules.ModuleSecondActivity;
import com.valrevio.kdtk.main.body.question.modulenew.ModuleNewActivity;
import com.valrevio.kdtk.main.body.webview.WebViewActivity;
import com.valrevio.kdtk.main.constant.Constants;
import com.valrevio.kdtk.main.model.AppContent;
import com.valrevio.kdtk.main.model.AuthInfo;
import com.valrevio.kdtk.main.model.StudyModule;
import com.valrevio.kdtk.main.model.StudyTab;
import com.valrevio.kdtk.main.model.VipInfo;
import com.valrevio.kdtk.main.module.model.OrderConfirm;
import com.valrevio.kdtk.main.pref.VipInfoPref;
import com.valrevio.kdtk.main.widget.hover.BlurLayout;
import com.valrevio.kdtk.main.widget.hover.OnClickHoverListener;

import java.util.HashMap;
import java.util.List;

public class ModuleNewCustomFragment extends ModuleNewFragment<ModuleCustomPresenter, ModuleCustomAdapter>
        implements OnClickHoverListener, ModuleCustomContract.View ,OnRecyclerItemClickListener{

    private boolean isSharing;
    private boolean isResume;
    /**
     * Created on first use in shareDialog and reused afterwards; each call swaps in a new content
     * view.
     */
    private Dialog shareDialog;
    /**
     * Set by the share, pay and order hover handlers. The success callbacks read its current
     * position to find the row to mark unlocked, so it must be non-null before any of them fires.
     */
    private BlurLayout.ItemViewDelegate itemViewDelegate;
    /**
     * Copy of initialTabData taken in initRecycle. Its edition, course, subject and name values
     * feed the pay dialog, the course detail screen and the second-level module screens.
     */
    private StudyTab studyTab_;
    /**
     * Id of the module whose share view was built most recently. The share listener's onComplete
     * sends it to the presenter, so a later getShareView call changes which module a finished
     * share unlocks.
     */
    private int shareLockId;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public ModuleCustomPresenter createPresenter() {
        return new ModuleCustomPresenter();
    }

    @Override
    public void initView(View rootView) {
        super.initView(rootView);
        // The intelligent-exercise and wrong-exercise entries from the parent layout are hidden
        // for this tab.
        tv_intelligent_exercise.setVisibility(View.GONE);
        tv_wrong_exercisel.setVisibility(View.GONE);

    }

    @Override
    public void initRecycle() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerViewModule.setLayoutManager(linearLayoutManager);
        // The adapter gets the initial tab's type and this fragment as its hover listener, and
        // below it also gets this fragment as its row click listener. Both unlock hovers and plain
        // row taps therefore come back here.
        moduleNewAdapter = new ModuleCustomAdapter(getActivity(),initialTabData.getType(),moduleOutLineLists,this);
        // studyTab_ is only assigned here, so pay, order and row-click handling depend on
        // initRecycle having run first.
        studyTab_ = initialTabData;
        moduleNewAdapter.setOnItemClickListener(this);
        recyclerViewModule.setAdapter(moduleNewAdapter);
    }

    @Override
    protected void notifyData(List<StudyModule> studyModules) {
        // The list is cleared and refilled in place instead of reassigned. The list object handed
        // to the adapter in initRecycle is therefore the one holding the new modules when
        // notifyDataSetChanged redraws every row.
        this.moduleOutLineLists.clear();
        this.moduleOutLineLists.addAll(studyModules);
        moduleNewAdapter.notifyDataSetChanged();
    }


    /**
     * Marked deprecated. It shows the start-state dialog for a row, and its button only closes the
     * dialog without unlocking anything.
     */
    @Deprecated
    @Override
    public void OnClickHover(int parentPosition) {
        View view = View.inflate(getActivity(), R.layout.dialog_state_module_start, null);

        Button btn_buy = (Button) view.findViewById(R.id.btn_buy);
        btn_buy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogState.dismiss();
            }
        });

        unlockStataDialog(0,parentPosition, view);
    }



    /**
     * Fills the given content view with the module's description, wires its close icon, and shows
     * it in dialogState, creating that dialog on first use. parentPosition must be a valid index
     * into moduleOutLineLists. Every hover handler and the locked-row tap call this last, after
     * wiring their own buy button, so the dialog always shows the most recent view.
     */
    public void unlockStataDialog(int type, final int parentPosition, View view) {
        if (dialogState == null) {
            dialogState = new Dialog(getActivity(), R.style.TransMydialog);
        }
        TextView tvContent = (TextView) view.findViewById(R.id.tv_content);
        tvContent.setText(moduleOutLineLists.get(parentPosition).getDescription());

        ImageView imgX = (ImageView) view.findViewById(R.id.img_delete);
        final Button button = (Button) view.findViewById(R.id.btn_seek);
        imgX.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dialogState.dismiss();
            }
        });
        // Replacing the content view on each call lets one Dialog serve the start, share, pay and
        // order layouts.
        dialogState.setContentView(view);
        dialogState.show();
    }


    /**
     * 弹出分享的dialog
     **/
    public void shareDialog(View shareView) {
        // The share sheet is a separate Dialog from dialogState, so both can exist. Only the share
        // flow shows this one.
        if (shareDialog == null) {
            shareDialog = new Dialog(getActivity(), R.style.AppTheme_Dialog_RectDialog);
        }

        shareDialog.setContentView(shareView);
        Window window = shareDialog.getWindow(); // 得到dialog的窗口
        if (window != null) {

            // Anchors the sheet to the bottom edge and stretches it horizontally. The layout call
            // then fixes full width and wraps the height to the content.
            window.setGravity(Gravity.BOTTOM|Gravity.FILL_HORIZONTAL); // 设置从底部出现
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT); //设置View宽度
        }
        shareDialog.show();
    }



    /**
     * Builds the share sheet up front, so shareLockId and the sheet's listeners refer to this row,
     * then shows the share-state dialog. That dialog's button opens the sheet through shareDialog.
     */
    @Override
    public void OnClickShareHover(BlurLayout.ItemViewDelegate itemViewDelegate, int parentPosition) {
        this.itemViewDelegate = itemViewDelegate;
        final View shareView = getShareView(parentPosition);
        View view = View.inflate(getActivity(), R.layout.dialog_state_module_share, null);
        //去分享
        Button btn_buy = (Button) view.findViewById(R.id.btn_buy);
        btn_buy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogState.dismiss();
                // dialogState is dismissed before the share sheet, a different Dialog, is shown on
                // top of the screen.
                shareDialog(shareView);
            }
        });
        unlockStataDialog(2,parentPosition, view);
    }

    /**
     * Reads title, description and share image from the module at parentPosition, uses the fixed
     * Constants.net_url as the link, and records the module id in shareLockId. It returns an
     * inflated share sheet whose entries each close shareDialog after acting. The values are
     * captured in final locals, so the click listeners keep this module's data after
     * parentPosition changes meaning.
     */
    private View getShareView(int parentPosition) {
        final StudyModule studyModule = moduleOutLineLists.get(parentPosition);
        final String shareTitle = studyModule.getName();
        final String shareUrl = Constants.net_url;
        final String shareContent = studyModule.getDescription();
        final String shareImageUrl =  studyModule.getShareImg();
        shareLockId = studyModule.getId();
        View shareView = View.inflate(getActivity(), R.layout.dialog_share_lock, null);
        LinearLayout dialog_share_ll_copy_link = (LinearLayout)shareView.findViewById(R.id.dialog_share_ll_copy_link);
        LinearLayout rlWexin = (LinearLayout) shareView.findViewById(R.id.dialog_share_ll_wechat);
        LinearLayout rlWeiChat = (LinearLayout) shareView.findViewById(R.id.dialog_share_ll_friend_circle);
        LinearLayout rlQQ = (LinearLayout) shareView.findViewById(R.id.dialog_share_ll_qq);
        LinearLayout rlWeiBo = (LinearLayout) shareView.findViewById(R.id.dialog_share_ll_weibo);
        TextView  tv_cancel = (TextView)shareView. findViewById(R.id.tv_cancel);
        //复制链接

        dialog_share_ll_copy_link.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               // Only the link goes to the clipboard, not the title or description. A toast
               // confirms the copy and the sheet closes.
               String text =  shareUrl ;
                ClipboardManager myClipboard = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData myClip = ClipData.newPlainText("text", text);
                myClipboard.setPrimaryClip(myClip);
                Toast.makeText(getActivity(),"复制成功",Toast.LENGTH_SHORT).show();
                shareDialog.dismiss();
            }
        });
        //微信好友
        rlWexin.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The loading view shown here is hidden by platformActionListener on completion,
                // error or cancel.
                showLoadingView();
                isSharing = true;
                // With no share image, a web page card is shared with title, link, description and
                // a fixed icon. Otherwise only the image is shared, under a fixed title.
                if (StringUtil.isEmpty(shareImageUrl)) {//分享链接
                    Platform.ShareParams sp = new Platform.ShareParams();
                    sp.setShareType(Platform.SHARE_WEBPAGE);
                    sp.setTitle(shareTitle);
                    sp.setTitleUrl(shareUrl);
                    sp.setUrl(shareUrl);
                    sp.setText(shareContent);
                    sp.setImageUrl("http://img.example/share_icon.png");

                    Platform qzone = ShareSDK.getPlatform(Wechat.NAME);
                    // Every entry registers the same listener field, so any share that completes
                    // unlocks whatever shareLockId holds at that moment.
                    qzone.setPlatformActionListener(platformActionListener);
                    qzone.share(sp);
                    shareDialog.dismiss();
                }else {//分享图片
                    Platform.ShareParams sp = new Platform.ShareParams();
                    sp.setShareType(Platform.SHARE_IMAGE);

                    sp.setTitle("图片");
                    sp.setImageUrl(shareImageUrl);
                    Platform qzone = ShareSDK.getPlatform(Wechat.NAME);
                    qzone.setPlatformActionListener(platformActionListener);
                    qzone.share(sp);
                    shareDialog.dismiss();
                }
            }
        });
        //微信朋友圈
        rlWeiChat.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                showLoadingView();
                isSharing = true;
                if (StringUtil.isEmpty(shareImageUrl)) {//分享链接
                    Platform.ShareParams sp = new Platform.ShareParams();
                    sp.setShareType(Platform.SHARE_WEBPAGE);
                    sp.setTitle(shareTitle);
                    sp.setTitleUrl(shareUrl);
                    sp.setUrl(shareUrl);
                    sp.setText(shareContent);
                    sp.setImageUrl("http://img.example/share_icon.png");

                    Platform qzone = ShareSDK.getPlatform(WechatMoments.NAME);
                    qzone.setPlatformActionListener(platformActionListener);
                    qzone.share(sp);
                    shareDialog.dismiss();
                }else {//分享图片
                    Platform.ShareParams sp = new Platform.ShareParams();
                    sp.setShareType(Platform.SHARE_IMAGE);
                    sp.setTitle("图片");
                    sp.setImageUrl(shareImageUrl);
                    Platform qzone = ShareSDK.getPlatform(WechatMoments.NAME);
                    qzone.setPlatformActionListener(platformActionListener);
                    qzone.share(sp);
                    shareDialog.dismiss();
                }
            }
        });
        //qq
        rlQQ.setOnClickListener(new View.OnClickListener() {
            // The QQ entry makes the same link-or-image choice as the WeChat entries.
            public void onClick(View v) {
                showLoadingView();
                if (StringUtil.isEmpty(shareImageUrl)) {//分享链接
                    Platform.ShareParams sp = new Platform.ShareParams();
                    sp.setShareType(Platform.SHARE_WEBPAGE);
                    sp.setTitle(shareTitle);
                    sp.setTitleUrl(shareUrl);
                    sp.setUrl(shareUrl);
                    sp.setText(shareContent);
                    sp.setImageUrl("http://img.example/share_icon.png");

                    Platform qzone = ShareSDK.getPlatform(QQ.NAME);
                    qzone.setPlatformActionListener(platformActionListener);
                    qzone.share(sp);
                    shareDialog.dismiss();
                }else {//分享图片
                    Platform.ShareParams sp = new Platform.ShareParams();
                    sp.setShareType(Platform.SHARE_IMAGE);

                    sp.setTitle("图片");
                    sp.setImageUrl(shareImageUrl);
                    Platform qzone = ShareSDK.getPlatform(QQ.NAME);
                    qzone.setPlatformActionListener(platformActionListener);
                    qzone.share(sp);
                    shareDialog.dismiss();
                }
            }
        });
        //微博
        rlWeiBo.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                showLoadingView();
                if (StringUtil.isEmpty(shareImageUrl)) {//分享链接
                    Platform.ShareParams sp = new Platform.ShareParams();
                    sp.setShareType(Platform.SHARE_WEBPAGE);
                    sp.setTitle(shareTitle);
                    sp.setTitleUrl(shareUrl);
                    sp.setUrl(shareUrl);
                    sp.setText(shareContent);
                    sp.setImageUrl("http://img.example/share_icon.png");


                    Platform qzone = ShareSDK.getPlatform(Wechat.NAME);
                    qzone.setPlatformActionListener(platformActionListener);
                    qzone.share(sp);
                    shareDialog.dismiss();
                }else {//分享图片
                    Platform.ShareParams sp = new Platform.ShareParams();
                    sp.setShareType(Platform.SHARE_IMAGE);

                    sp.setTitle("图片");
                    sp.setImageUrl(shareImageUrl);
                    Platform qzone = ShareSDK.getPlatform(Wechat.NAME);
                    qzone.setPlatformActionListener(platformActionListener);
                    qzone.share(sp);
                    shareDialog.dismiss();
                }
            }
        });
        //取消
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareDialog.dismiss();
            }
        });


        return shareView;
    }

    /**
     * Shared by all share entries. onComplete hides the loading view and asks the presenter to
     * unlock shareLockId. Error and cancel only hide the loading view and leave the module locked.
     */
    private PlatformActionListener platformActionListener = new PlatformActionListener() {
        @Override
        public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
            hideLoadingView(false);
            getPresenter().unLockShare(shareLockId);
        }

        @Override
        public void onError(Platform platform, int i, Throwable throwable) {

            hideLoadingView(false);
        }

        @Override
        public void onCancel(Platform platform, int i) {

            hideLoadingView(false);
        }
    };


    /**
     * Fills the pay dialog with the price, an optional link to the tab's course, and a buy button
     * whose label and action depend on VIP status. The OrderConfirm bundle is built before any
     * click, so the button only has to start the activity.
     */
    @Override
    public void OnClickPayHover(BlurLayout.ItemViewDelegate itemViewDelegate, int parentPosition) {
        this.itemViewDelegate = itemViewDelegate;
        View view = View.inflate(getActivity(), R.layout.dialog_state_module_pay, null);
        TextView tvPrice = (TextView) view.findViewById(R.id.tv_buy_price);

        LinearLayout ll_seek = (LinearLayout) view.findViewById(R.id.ll_seek);
        TextView tv_stab_name = (TextView) view.findViewById(R.id.tv_stab_name);
        Button btn_seek = (Button) view.findViewById(R.id.btn_seek);
        // The course link row shows only when the tab's edition id is above zero. With 0 or a
        // negative id it is hidden.
        if (studyTab_.getEdtionId() > 0) {
            ll_seek.setVisibility(View.VISIBLE);
            String str = studyTab_.getCourseName() + studyTab_.getEdtionName();
            // Names over 16 characters show their first 16 plus "...". A 20-character name shows
            // characters 1 to 16 followed by "...".
            if (str.length() > 16) {
                tv_stab_name.setText("\"" + str.substring(0, 16) + "...\"");
            } else {
                tv_stab_name.setText("\"" + str + "\"");
            }
        } else {
            ll_seek.setVisibility(View.GONE);
        }
        final Button btn_buy = (Button) view.findViewById(R.id.btn_buy);
        // The label reflects VIP status when the dialog opens. The click handler reads VipInfoPref
        // again, so a change in between decides the action.
        VipInfo vipInfo = VipInfoPref.get(getActivity());
        if (vipInfo.isVip() || vipInfo.isTiKuVip()) {
            btn_buy.setText("VIP免费解锁");
        } else {
            btn_buy.setText("立即购买");
        }
        final Bundle bundle = new Bundle();
        String subjectName = moduleNewActivity.getSubjectName();

        final StudyModule studyModule = moduleOutLineLists.get(parentPosition);
        // The order uses pay type 3, edition 0 and no address, with the module id, price and
        // validity days as text (30 days becomes "30"). Its name joins the subject name and the
        // tab name with a full-width colon, and its description is the module name.
        OrderConfirm orderConfirm = OrderConfirm.builder()
                .setTypePay(3)
                .setId(studyModule.getId())
                .setEditionId(0)
                .setCoverImg("imgpath")
                .setNeedAddr(false)
                .setName(subjectName + "：" + studyTab_.getName())
                .setDesc(studyModule.getName())
                .setPriceYuan(studyModule.getPrice())
                .setValidityDate("" + studyModule.getValidDays()).build();
        bundle.putParcelable("orderConfirm", orderConfirm);
        btn_buy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogState.dismiss();
                VipInfo vipInfo = VipInfoPref.get(getActivity());
                if (vipInfo.isVip() || vipInfo.isTiKuVip()) {
                    // Either VIP flag unlocks directly through the presenter, passing the module
                    // id and Constants.GmtVip as strings.
                    getPresenter().moduleVipUnlock("" + studyModule.getId(), "" + Constants.GmtVip, 0);

                } else {
                    // A non-VIP user goes through order confirmation with REQUEST_BUY_MODULE, not
                    // a direct unlock.
                    OrderConfirmActivity.startForResult(getActivity(), bundle, ModuleNewActivity.REQUEST_BUY_MODULE);
                }


            }
        });

        btn_seek.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the course detail for the tab's course and edition, then closes the pay
                // dialog.
                CourseDetailActivity.start(getActivity(), studyTab_.getCourseId(), 0, 0, studyTab_.getEdtionId());
                dialogState.dismiss();
            }
        });
        // The price is divided by 100 as a double for display: 1990 shows as 19.9 and 2000 as
        // 20.0.
        tvPrice.setText("" + studyModule.getPrice() / 100d);

        unlockStataDialog(3,parentPosition, view);
    }

    /**
     * Marks the row at the stored delegate's current position as authorized, either updating its
     * existing AuthInfo or attaching a new one, then refreshes only that row. It needs
     * itemViewDelegate to have been set by a prior hover handler.
     */
    public void notifyItemChanged() {
        AuthInfo auth = moduleOutLineLists.get(itemViewDelegate.getItemViewPosition()).getAuth();
        if (auth != null) {
            auth.setAuthorized(true);
        } else {
            AuthInfo authInfo = new AuthInfo();
            authInfo.setAuthorized(true);
            moduleOutLineLists.get(itemViewDelegate.getItemViewPosition()).setAuth(authInfo);

        }
        // Passing a payload makes RecyclerView hand it to the adapter's payload bind instead of
        // doing a full rebind, so the adapter can update the lock state in place.
        moduleNewAdapter.notifyItemChanged(itemViewDelegate.getItemViewPosition(), "sdfsg");
    }

    /**
     * Offers an unlock that depends on the previous module, so parentPosition must be at least 1
     * because the row before it is read.
     */
    @Override
    public void OnClickOrderHover(BlurLayout.ItemViewDelegate itemViewDelegate, int parentPosition) {
        this.itemViewDelegate = itemViewDelegate;

        final StudyModule studyModule_ = moduleOutLineLists.get(parentPosition);
        StudyModule studyModuleLast = moduleOutLineLists.get(parentPosition - 1);
        View view = View.inflate(getActivity(), R.layout.dialog_state_module_order, null);
        final StudyModule studyModuleLast_ = studyModuleLast;
        Button btn_buy = (Button) view.findViewById(R.id.btn_buy);
        btn_buy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog closes before the check. With 10 items and 10 exercises done, the
                // presenter unlocks the module; with 9 done, a toast asks the user to finish the
                // previous task first.
                dialogState.dismiss();
                // 上一模块的题目做完后才可解锁
                if (studyModuleLast_.getExerciseCount() >= studyModuleLast_.getItemCount()) {
                    getPresenter().unLockOrder(studyModule_.getId());
                } else {
                    showToast("请先完成上一任务");
                }
            }
        });
        unlockStataDialog(1,parentPosition, view);
    }

    /**
     * An authorized row opens its content directly. A row with no AuthInfo, or an unauthorized
     * one, opens the start dialog, whose button asks the presenter for a free unlock of that
     * position.
     */
    @Override
    public void onClick(View v, final int position) {
        AuthInfo auth = moduleOutLineLists.get(position).getAuth();
        Bundle bundle = new Bundle();
        if (auth != null && auth.isAuthorized()) {
            // Directory type 6 opens the custom module screen with the key "title_". Any other
            // type opens the second-level module screen with "title", the tab's subject id and
            // request code 12023. freeUnlockSucc repeats the same routing.
            if (moduleOutLineLists.get(position).getDirectoryType() == 6) {
                StudyModule studyModule = moduleOutLineLists.get(position);
                bundle.putInt("parentId", studyModule.getId());
                bundle.putString("title_", studyModule.getName());
                CoustomeModuleActivity.startForResult(getActivity(), bundle, CoustomeModuleActivity.REQUEST_CUSTOM_MODULE_SECOND);

            } else {
                StudyModule studyModule = moduleOutLineLists.get(position);
                bundle.putString("title", studyModule.getName());
                bundle.putInt("parentId", studyModule.getId());
                bundle.putInt("subjectId", studyTab_.getSubjectId());
                ModuleSecondActivity.startForResult(getActivity(), bundle, 12023);
            }
        } else {
            View view = View.inflate(getActivity(), R.layout.dialog_state_module_start, null);
            Button btn_buy = (Button) view.findViewById(R.id.btn_buy);
            btn_buy.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // freeUnlock takes the position along with the id. freeUnlockSucc receives a
                    // position and uses it as an index into moduleOutLineLists.
                    getPresenter().freeUnlock(moduleOutLineLists.get(position).getId(), position);
                    dialogState.dismiss();
                }
            });
            unlockStataDialog(1,position, view);
        }

    }

    /**
     * Same marking as notifyItemChanged, applied to whichever row itemViewDelegate last pointed
     * at. A later hover on another row changes that target.
     */
    @Override
    public void shwoShareSuss() {

        AuthInfo auth = moduleOutLineLists.get(itemViewDelegate.getItemViewPosition()).getAuth();
        if (auth != null) {
            auth.setAuthorized(true);
        } else {
            AuthInfo authInfo = new AuthInfo();
            authInfo.setAuthorized(true);
            moduleOutLineLists.get(itemViewDelegate.getItemViewPosition()).setAuth(authInfo);

        }
        moduleNewAdapter.notifyItemChanged(itemViewDelegate.getItemViewPosition(), "sdfsg");
    }

    /**
     * Marks the given position authorized and refreshes it, then navigates exactly as onClick does
     * for an authorized row. After a free unlock the user lands directly in the module.
     */
    @Override
    public void freeUnlockSucc(int position) {

        AuthInfo auth = moduleOutLineLists.get(position).getAuth();
        if (auth != null) {
            auth.setAuthorized(true);
        } else {
            AuthInfo authInfo = new AuthInfo();
            authInfo.setAuthorized(true);
            moduleOutLineLists.get(position).setAuth(authInfo);

        }
        moduleNewAdapter.notifyItemChanged(position, "sdfsg");
        Bundle bundle = new Bundle();
        StudyModule studyModule = moduleOutLineLists.get(position);
        if (studyModule.getDirectoryType() == 6) {

            bundle.putInt("parentId", studyModule.getId());
            bundle.putString("title_", studyModule.getName());
            CoustomeModuleActivity.startForResult(getActivity(), bundle, CoustomeModuleActivity.REQUEST_CUSTOM_MODULE_SECOND);
        } else {
            bundle.putString("title", studyModule.getName());
            bundle.putInt("parentId", studyModule.getId());
            bundle.putInt("subjectId", studyTab_.getSubjectId());
            ModuleSecondActivity.startForResult(getActivity(), bundle, 12023);
        }
    }

    /**
     * Unlike the other success callbacks, this always attaches a new AuthInfo with only the
     * authorized flag set, replacing any AuthInfo the row already had.
     */
    @Override
    public void shwoOrderSuss() {

        AuthInfo authInfo = new AuthInfo();
        authInfo.setAuthorized(true);
        moduleOutLineLists.get(itemViewDelegate.getItemViewPosition()).setAuth(authInfo);

        moduleNewAdapter.notifyItemChanged(itemViewDelegate.getItemViewPosition(), "sdfsg");
    }

    /**
     * Same marking as notifyItemChanged, applied to the row last stored in itemViewDelegate.
     */
    @Override
    public void moduleViplockScc() {

        AuthInfo auth = moduleOutLineLists.get(itemViewDelegate.getItemViewPosition()).getAuth();
        if (auth != null) {
            auth.setAuthorized(true);
        } else {
            AuthInfo authInfo = new AuthInfo();
            authInfo.setAuthorized(true);
            moduleOutLineLists.get(itemViewDelegate.getItemViewPosition()).setAuth(authInfo);

        }

        moduleNewAdapter.notifyItemChanged(itemViewDelegate.getItemViewPosition(), "sdfsg");
    }

    /**
     * Treats content made only of digits as a QQ number and opens a chat with it through the
     * mqqwpa scheme, provided checkApkExist finds the QQ package. Any other content opens in the
     * web view titled for customer service. A null appContent does nothing.
     */
    @Override
    public void updateAppContent(AppContent appContent) {
        if (appContent != null) {
            // matches requires the whole string to be digits: "12345" passes and "12345a" does
            // not. getContent must not return null here.
            boolean result = appContent.getContent().matches("[0-9]+");
            if (result) {//整数
                if (checkApkExist(getActivity(),"com.tencent.mobileqq")){
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("mqqwpa://im/chat?chat_type=wpa&uin=" + appContent.getContent() + "&version=1")));
                }else{
                    showToast("你还没有安装QQ客户端");
                }

            } else {
                WebViewActivity.start(getActivity(), "联系客服", "" + appContent.getContent(), "2");

            }
        }
    }
}
