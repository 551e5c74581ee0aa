/*
 * Turns a scanned QR code text into a resource screen. It takes its input from intent extras, then
 * gets a CRCodeResult from saved state, from BeanManager or from CrCodeService, and shows it in
 * one of three fragments. If it gets no result, it shows the raw text on a failure page.
 * onQRCodeUpdated, the QRUpdateListener callback, builds the title-bar popup menu once; for
 * class-type codes it adds a follow/unfollow item whose Boolean tag and look are kept current by
 * AttentionCallback. ResultListFragment reports tab changes through typeListener, which can swap
 * the more button for a video download edit toggle.
 */
package com.valrevio.qr;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cqtouch.entity.BaseType;
import com.example.androidbase.beanmanager.BeanManager;
import com.example.androidbase.net.INetDataHandler;
import com.example.androidbase.net.NetResponse;
import com.example.androidbase.sdk.RPCResult;
import com.example.androidbase.tool.CustomToast;
import com.nineoldandroids.animation.Animator;
import com.yt.ytdeep.client.dto.CRCodeResult;
import com.yt.ytdeep.client.dto.CrCodeDTO;
import com.yt.ytdeep.client.dto.ResourceDTO;
import com.yt.ytdeep.client.dto.UserDTO;
import com.valrevio.kdtk.BaseActivity4;
import com.valrevio.kdtk.R;
import com.valrevio.kdtk.config.SettingsManager;
import com.valrevio.kdtk.event.AttentionChangedEvent;
import com.valrevio.kdtk.event.EventBus;
import com.valrevio.kdtk.manager.EncourageManager;
import com.valrevio.kdtk.sdk.service.CrCodeService;
import com.valrevio.kdtk.ui.CustomDialog;
import com.valrevio.kdtk.ui.MenuPopup;
import com.valrevio.kdtk.ui.ShareDialog;
import com.valrevio.kdtk.ui.ShareMedia;
import com.valrevio.kdtk.util.AnimUtil;
import com.valrevio.kdtk.util.DensityUtil;
import com.valrevio.kdtk.util.DensityUtil2;
import com.valrevio.kdtk.util.DrawableUtil;
import com.valrevio.kdtk.util.ExerciseAnalysisLauncher;
import com.valrevio.kdtk.util.PermissionRequester;
import com.valrevio.kdtk.view.AttentionTipView;

import java.util.List;

/**
 * Suppressed because the menu items are aligned with Gravity.LEFT rather than START.
 */
@SuppressLint("RtlHardcoded")
public class QRResultActivity extends BaseActivity4 implements View.OnClickListener, QRUpdateListener {
	/**
	 * Required text from the "qrcode" extra; onCreate finishes when it is empty, and the failure
	 * page displays it.
	 */
	private String qrCodeText;
	private ImageView moreButton;
	/**
	 * Null until restored, taken from BeanManager or loaded; showContentFragment treats null as
	 * failure and shows the error page.
	 */
	private CRCodeResult qrResult;
	private String qrDescription;
	/**
	 * Passed to the query and to every fragment; when true, a loaded result is not saved to
	 * history.
	 */
	private boolean reviewMode; // 是否复习模式

	/**
	 * The fragment placed in content_layout; the more button ignores clicks while it is null, and
	 * onTypeSelected casts it to ResultListFragment.
	 */
	protected Fragment contentFragment;
	/**
	 * Built on the first setupMenu call only; later calls reuse it and just refresh the button
	 * visibility.
	 */
	private MenuPopup menuPopup;

	/**
	 * Follow/unfollow item for class codes; a tag of Boolean.TRUE means the user already follows,
	 * and any other tag, including none, means not following.
	 */
	private MenuPopup.MenuItem attentionItem;
	private AttentionTipView tipView;

	/**
	 * onDestroy logs a download statistic only for values 0 and 1, so -1 logs nothing.
	 */
	private int videoDownloadMode = -1;

	public void initTitle() {
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// 0.获取参数
		String title = getIntent().getStringExtra("title");
		String qrresult = getIntent().getStringExtra("qrresult");

		qrCodeText = getIntent().getStringExtra("qrcode");
		qrDescription = getIntent().getStringExtra("qrDesc");
		reviewMode = getIntent().getBooleanExtra("review", false);
		// Saved state takes priority over the intent parameter, so a recreated activity keeps its
		// result and does not query again.
		if (savedInstanceState != null) {
			qrResult = (CRCodeResult) savedInstanceState.getSerializable("qrResult");
		} else if (!TextUtils.isEmpty(qrresult)) {
			qrResult = (CRCodeResult) BeanManager.getParam(qrresult);
		}
		// Checked after restoring and before any view exists, so the activity finishes with only a
		// toast.
		if (TextUtils.isEmpty(qrCodeText)) {
			CustomToast.showToast("二维码内容为空");
			finish();
			return;
		}

		// 1.添加标题栏UI
		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		View.inflate(this, R.layout.activity_title_qr, root);

		FrameLayout content = new FrameLayout(this);
		content.setId(R.id.content_layout);
		// -1 is MATCH_PARENT, so the content frame takes all space below the title bar.
		content.setLayoutParams(new LinearLayout.LayoutParams(-1, -1));
		root.addView(content);

		setContentView(root);

		// 2.初始化UI

		moreButton = (ImageView) findViewById(R.id.btn_more);
		moreButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The popup toggles only once a fragment is shown and setupMenu has created the
				// menu; before that, taps do nothing.
				if (contentFragment != null && menuPopup != null) {
					if (menuPopup.isShowing()) {
						menuPopup.dismiss();
					} else {
						menuPopup.show(v, 0, 0);
					}
				}
			}
		});
		if (!TextUtils.isEmpty(title)) {
			setActionBarTitle(title);
		} else {
			setActionBarTitle("资源列表");
		}

		// 3.加载资源
		if (!TextUtils.isEmpty(qrresult) && qrResult == null) {
			showErrorAndExit();
		} else if (qrResult == null) {
			loadQrResult();
		} else {
			showContentFragment();
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// Stores the result so that onCreate can skip the network query after recreation.
		if (qrResult != null) {
			outState.putSerializable("qrResult", qrResult);
		}
		super.onSaveInstanceState(outState);
	}

	/**
	 * Asynchronous query by the scanned text. Both outcomes end in showContentFragment, and
	 * history is recorded only for a non-null result outside review mode.
	 */
	private void loadQrResult() {
		CrCodeService qrservice = (CrCodeService) BeanManager.getBean(CrCodeService.class);
		qrservice.queryBycrCode(qrCodeText, reviewMode, new INetDataHandler<CRCodeResult>() {

			@Override
			public void bizSuccess(CRCodeResult crCodeResult) {
				qrResult = crCodeResult;
				if (crCodeResult != null && !reviewMode) {
					ResultHelper.saveHistory(crCodeResult.getCrcode());
				}
				showContentFragment();
			}

			@Override
			public boolean bizFail(    
					RPCResult<CRCodeResult> result, NetResponse<CRCodeResult> response) {
				// A failure reuses the success path with null, so showContentFragment falls
				// through to the error page.
				bizSuccess(null);
				return true;
			}
		});
	}

	/**
	 * Does nothing without a crcode id; callback type 2 selects the leave branch in
	 * AttentionCallback.
	 */
	private void leaveClass() {
		Long crCodeId = getCrCodeId();
		if (crCodeId != null) {
			CrCodeService qrservice = (CrCodeService) BeanManager.getBean(CrCodeService.class);
			EncourageManager.getInstance().getUserName();
			qrservice.removeJoinClass(crCodeId, new AttentionCallback(2));
		}
	}

	/**
	 * Sends the id with the EncourageManager user name; callback type 1 selects the join branch.
	 */
	private void joinClass() {
		Long crCodeId = getCrCodeId();
		if (crCodeId != null) {
			CrCodeService qrservice = (CrCodeService) BeanManager.getBean(CrCodeService.class);
			String userName = EncourageManager.getInstance().getUserName();
			qrservice.joinClass(crCodeId, userName, new AttentionCallback(1));
		}
	}

	/**
	 * Runs only when EncourageManager.isUser() is true; callback type 0 sets the item's initial
	 * title, icon and tag from the server answer.
	 */
	private void checkJoinStatus() {
		if (EncourageManager.getInstance().isUser()) {
			Long crCodeId = getCrCodeId();
			if (crCodeId != null) {
				CrCodeService qrservice = (CrCodeService) BeanManager.getBean(CrCodeService.class);
				qrservice.isJoinClass(qrResult.getCrcode().getId(), new AttentionCallback(0));
			}
		}
	}

	/**
	 * Returns null when the result or its crcode is missing, which lets the callers skip the
	 * request.
	 */
	private Long getCrCodeId() {
		Long id = null;
		if (qrResult != null && qrResult.getCrcode() != null) {
			id = qrResult.getCrcode().getId();
		}
		return id;
	}

	/**
	 * Forwards ResultListFragment tab selections to onTypeSelected; only that fragment type gets
	 * this delegate.
	 */
	private ResultListFragment.OnTypeSelectedListener typeListener = new ResultListFragment.OnTypeSelectedListener() {
		@Override
		public void onPageSelectedType(CrCodeDTO qrcode, Integer type) {
			onTypeSelected(qrcode, type);
		}
	};

	private void showContentFragment() {
		// Picks the fragment in order: VirtualBookFragment for the virtual book type,
		// QrResourceFragment when ResultHelper asks for a grid, else ResultListFragment with the
		// description.
		if (qrResult == null) {
			showErrorAndExit();
		} else {
			setActionBarTitle(qrResult.getCrcode().getCrName());
			
			if (qrResult.getCrcode().getType().equals(ResourceDTO.RESOURCE_TYPE_VIRTUAL_BOOK)) {
				contentFragment = new VirtualBookFragment();
				((VirtualBookFragment) contentFragment).setQrCode(qrResult.getErrorCode(), qrResult.getCrcode(),
						reviewMode);
			} else {
				if (ResultHelper.needShowAsGridView(qrResult.getCrcode())) {
					contentFragment = new QrResourceFragment();
					((QrResourceFragment) contentFragment).setQrCode(qrResult.getErrorCode(), qrResult.getCrcode(),
							reviewMode);
				} else {
					contentFragment = new ResultListFragment();
					((ResultListFragment) contentFragment).setDelegate(typeListener);
					((ResultListFragment) contentFragment).setQrCode(qrDescription, qrResult.getErrorCode(),
							qrResult.getCrcode(), reviewMode);
				}
			}

			// commitAllowingStateLoss allows this to run from a network callback that may arrive
			// after the state was saved.
			getSupportFragmentManager().beginTransaction().replace(R.id.content_layout, contentFragment).commitAllowingStateLoss();
		}
	}

	@Override
	public void showErrorAndExit() {
		FrameLayout layoutContent = (FrameLayout) findViewById(R.id.content_layout);
		layoutContent.removeAllViews();
		layoutContent.addView(View.inflate(this, R.layout.qr_result_main_failure, null),
				new FrameLayout.LayoutParams(-1, -1));
		setActionBarTitle("提示");
		TextView tvBody = (TextView) findViewById(R.id.tvBody);
		tvBody.setText(qrCodeText);
		// The prefix test covers both http and https text, which opens through an ACTION_VIEW
		// intent.
		if (qrCodeText.startsWith("http")) {
			tvBody.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent viewIntent = new Intent("android.intent.action.VIEW");
					viewIntent.setData(Uri.parse(qrCodeText));
					startActivity(viewIntent);
				}
			});
		}
	}

	@Override
	public void onQRCodeUpdated(CrCodeDTO qrcode) {
		// Only virtual class, book QR code and module types get a menu; any other type or a null
		// code hides the more button.
		if (qrcode != null
				&& (qrcode.getType().equals(ResourceDTO.RESOURCE_TYPE_VIRTUAL_CLASSES)
						|| qrcode.getType().equals(ResourceDTO.RESOURCE_TYPE_BOOK_QRCODE)
						|| qrcode.getType().equals(ResourceDTO.RESOURCE_TYPE_MODULE))) {
			setupMenu(qrcode);
		} else {
			moreButton.setVisibility(View.GONE);
		}
	}

	/**
	 * Sets the title from the code, builds the menu once, then shows the more button only if the
	 * menu has items.
	 */
	private void setupMenu(CrCodeDTO qrcode) {
		if (qrcode != null) {
			int introIndex = -1;
			int applyIndex = -1;
			setActionBarTitle(qrcode.getCrName());
			List<ResourceDTO> ress = qrcode.getRess();
			if (ress != null) {
				// Records the last intro and last audit index seen until both are found. Example:
				// types intro, intro, audit at 0, 1, 2 give introIndex 1 and applyIndex 2, and the
				// loop stops at 2.
				for (int i = 0; i < qrcode.getRess().size(); i++) {
					ResourceDTO dto = ress.get(i);
					if (dto.getType().equals(ResourceDTO.RESOURCE_TYPE_BOOK_INTRO)
							|| dto.getType().equals(ResourceDTO.RESOURCE_TYPE_CLASSROOM_INTRO))
						introIndex = i;
					else if (dto.getType().equals(ResourceDTO.RESOURCE_TYPE_TEACHER_AUDIT))
						applyIndex = i;
					if (introIndex != -1 && applyIndex != -1)
						break;
				}
			}

			// Captured as finals for the apply item's intent extras "qrid" and "qrname".
			final Long qrid = qrcode.getId();
			qrcode.getCrCode();
			final String qrname = qrcode.getCrName();

			final ResourceDTO introResDTO = introIndex != -1 ? qrcode.getRess().get(introIndex) : null;
			final ResourceDTO applyResDTO = applyIndex != -1 ? qrcode.getRess().get(applyIndex) : null;

			// fromClass switches the wording between class and book in the menu, dialog and share
			// text.
			final boolean fromClass = qrcode.getType().equals(ResourceDTO.RESOURCE_TYPE_VIRTUAL_CLASSES);
			final boolean isModule = qrcode.getType().equals(ResourceDTO.RESOURCE_TYPE_MODULE);

			// 获取学生或老师身份
			ExerciseAnalysisLauncher.getLoginDTO().getType().equals(UserDTO.USER_TYPE_TEACHER);

			if (menuPopup == null) {
				menuPopup = new MenuPopup(this);

				MenuPopup.MenuItem item_info = null;
				MenuPopup.MenuItem item_apply = null;
				MenuPopup.MenuItem item_qrcode = null;
				MenuPopup.MenuItem item_share = null;

				// Module codes get no info, QR code, apply or share items, so their menu holds at
				// most the class-only attention item.
				if (!isModule) {
					if (introResDTO != null) {
						final ResourceDTO dto = introResDTO;
						item_info = new MenuPopup.MenuItem(this, 0) {
							@Override
							public void onClick(View v) {
								if (qrResult != null) {
									ResultHelper.displaySingleResource(QRResultActivity.this, dto,
											qrResult.getCrcode().getId(), qrResult.getCrcode().getCrName(), null);
								}
								menuPopup.dismiss();
							}
						};
						item_info.setIcon(R.drawable.booksintroduce);
						item_info.setTitle(fromClass ? "课堂介绍" : "书籍介绍");
						item_info.setGravity(Gravity.LEFT);
					}
				}

				if (!isModule) {
					// 二维码
					item_qrcode = new MenuPopup.MenuItem(this, 0) {
						@Override
						public void onClick(View v) {
							try {
								// The QR bitmap side is 200dp in pixels; for example, at density 2
								// this is 400 px square.
								int length = (int) DensityUtil.dp2px(getResources(), 200f);
								CustomDialog dialog = new CustomDialog.AlertDialogBuilder(QRResultActivity.this)
										.setContentView(R.layout.qr_popmenu_share).create();
								((TextView) dialog.findViewById(R.id.title)).setText(qrResult.getCrcode().getCrName());
								((TextView) dialog.findViewById(R.id.author))
										.setText((fromClass ? "老师： " : "作者：\u00A0") + qrResult.getCrcode().getCreateUserName());

								((ImageView) dialog.findViewById(R.id.image)).setImageBitmap(
										QRCodeUtil.generateQRCode(qrResult.getCrcode().getCrCode(), length, length));
								dialog.show();
								menuPopup.dismiss();
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					};
					item_qrcode.setIcon(R.drawable.zzm_classqrcode2x);
					item_qrcode.setTitle("二维码");
					item_qrcode.setGravity(Gravity.LEFT);
				}

				if (ResourceDTO.RESOURCE_TYPE_VIRTUAL_CLASSES.equals(qrcode.getType())) {
					attentionItem = new MenuPopup.MenuItem(this, 0) {
						@Override
						public void onClick(View v) {
							try {
								// A true tag leaves the class; a false or missing tag, as before
								// checkJoinStatus answers, joins it.
								boolean isCanceled = Boolean.TRUE.equals(attentionItem.getTag());
								if (isCanceled) {
									leaveClass();
								} else {
									joinClass();
								}
								menuPopup.dismiss();
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					};
					attentionItem.setIcon(R.drawable.icon_class_add);
					attentionItem.setTitle("关注课堂");
					attentionItem.setGravity(Gravity.LEFT);

					// 检查关注状态
					checkJoinStatus();

					// The tip overlay is shown only when the setting allows it. Posting delays
					// adding it to the window until the UI loop runs.
					if (SettingsManager.getInstance().showOnlineClassAttentionTip()) {
						// 添加提示浮层
						tipView = new AttentionTipView(this);
						tipView.bindActions(this);
						tipView.post(new Runnable() {
							@Override
							public void run() {
								AnimUtil.addToWindow(QRResultActivity.this, tipView);
								AnimUtil.animAlpha(tipView, true, 400, null);

								// Final margins are 22dp minus 2dp, which is 20dp, on top, and
								// 15dp plus 3.5dp, which is 18.5dp, on the left, each converted to
								// pixels.
								int top = DensityUtil2.dipToPixels(getResources(), 2);
								int left = DensityUtil2.dipToPixels(getResources(), 3.5f);
								top = DensityUtil2.dipToPixels(getResources(), 22) - top;
								left = DensityUtil2.dipToPixels(getResources(), 15) + left;
								tipView.renderImageMargin(0, top, left, 0);
							}
						});
					}
				}

				if (!isModule) {
					if (applyResDTO != null) {
						// 申请资源
						item_apply = new MenuPopup.MenuItem(this, 0) {
							@Override
							public void onClick(View v) {
								startActivity(new Intent(QRResultActivity.this, QRMenuDetailActivity.class)
										.setAction("com.valrevio.intent.action.RESOURCE_APPLY").putExtra("qrid", qrid)
										.putExtra("qrname", qrname));
								menuPopup.dismiss();
							}
						};
						item_apply.setIcon(R.drawable.requireresource);
						item_apply.setTitle("申请资源");
						item_apply.setGravity(Gravity.LEFT);
					}
				}

				if (!isModule) {
					item_share = new MenuPopup.MenuItem(this, 0) {
						// Created on the first click and reused afterwards.
						ShareDialog shareDialog;

						@Override
						public void onClick(View v) {
							try {
								if (shareDialog == null) {
									shareDialog = new ShareDialog(QRResultActivity.this) {
										@Override
										public ShareMedia getSocialShareMedia(int type) {
											ShareMedia media = new ShareMedia(QRResultActivity.this);
											media.setContent(new StringBuilder().append(qrResult.getCrcode().getCrName())
													.append("上线啦，").append(fromClass ? "快来加入吧！" : "快来看看有什么资源吧!")
													.toString());
											// The share link is the share host plus
											// "/qr.html?crcode=" plus the code text.
											media.setTargetUrl(new StringBuilder().append(getShareHost())
													.append("/qr.html?crcode=").append(qrResult.getCrcode().getCrCode())
													.toString());
											return media;
										}
									};
								}
								shareDialog.setTitle("分享资源");
								shareDialog.show();
								menuPopup.dismiss();
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					};
					item_share.setIcon(R.drawable.zuoti_ic_share2x);
					item_share.setTitle("分享资源");
					item_share.setGravity(Gravity.LEFT);
				}

				// Items are added as info, apply, share, QR code, then attention, which is not the
				// order they were built in.
				if (item_info != null) {
					menuPopup.addMenuItem(item_info);
				}
				if (item_apply != null) {
					menuPopup.addMenuItem(item_apply);
				}
				if (item_share != null) {
					menuPopup.addMenuItem(item_share);
				}
				if (item_qrcode != null) {
					menuPopup.addMenuItem(item_qrcode);
				}
				if (attentionItem != null) {
					menuPopup.addMenuItem(attentionItem);
				}
			}

			// 显示菜单按钮
			if (menuPopup.getMenuItemCount() > 0) {
				moreButton.setVisibility(View.VISIBLE);
			} else {
				moreButton.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * The type field selects the branch: 0 status query, 1 join, 2 leave. A null response changes
	 * nothing. Join and leave update the item only when the result equals BaseType.BOOLEAN_TRUE,
	 * and then post AttentionChangedEvent.
	 */
	class AttentionCallback implements INetDataHandler<BaseType> {
		int type;

		public AttentionCallback(int type) {
			this.type = type;
		}

		@Override
		public void bizSuccess(BaseType baseType) {
			if (baseType != null) {
				switch (type) {
				case 0:// 是否加入课堂
					boolean isAttention = BaseType.BOOLEAN_TRUE.equals(baseType.getResult());
					// The tag is kept in step with the title and icon so the item's onClick
					// chooses the right action.
					attentionItem.setTag(isAttention);
					attentionItem.setTitle(
							isAttention ? AnimUtil.getString(R.string.class_attention_cancel) : AnimUtil.getString(R.string.class_attention));
					attentionItem.setIcon(isAttention ? R.drawable.icon_class_remove : R.drawable.icon_class_add);
					break;
				case 1:// 加入课堂
					if (BaseType.BOOLEAN_TRUE.equals(baseType.getResult())) {
						CustomToast.showToast(AnimUtil.getString(R.string.class_attention_success));
						attentionItem.setTitle(AnimUtil.getString(R.string.class_attention_cancel));
						attentionItem.setIcon(R.drawable.icon_class_remove);
						attentionItem.setTag(true);
						EventBus.postEvent(new AttentionChangedEvent());
					}
					break;
				case 2:// 退出课堂
					if (BaseType.BOOLEAN_TRUE.equals(baseType.getResult())) {
						CustomToast.showToast(AnimUtil.getString(R.string.class_attention_canceled));
						attentionItem.setTitle(AnimUtil.getString(R.string.class_attention));
						attentionItem.setIcon(R.drawable.icon_class_add);
						attentionItem.setTag(false);
						EventBus.postEvent(new AttentionChangedEvent());
					}
					break;
				}
			}
		}

		@Override
		public boolean bizFail(RPCResult<BaseType> result, NetResponse<BaseType> response) {
			// Shows the server message unless it is a system-level error; returns false.
			if (!result.isSystemLevelError()) {
				CustomToast.showToast(result.getMsg());
			}
			return false;
		}
	}

	/**
	 * 跳转获取授权返回
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A true result from ResultHelper.checkPermissionResult triggers a fresh query.
		super.onActivityResult(requestCode, resultCode, data);
		if (ResultHelper.checkPermissionResult(requestCode, resultCode, data)) {
			loadQrResult();
		}
	}

	/**
	 * On the video tab, a student viewing a module gets the download edit button instead of the
	 * more button. On other tabs the edit button is hidden, and for a student in a module the more
	 * button is hidden too.
	 */
	private void onTypeSelected(CrCodeDTO qrcode, Integer type) {
		final boolean isModule = qrcode.getType().equals(ResourceDTO.RESOURCE_TYPE_MODULE);
		boolean isTeacher = ExerciseAnalysisLauncher.getLoginDTO().getType().equals(UserDTO.USER_TYPE_TEACHER);

		if (ResourceDTO.RESOURCE_TYPE_VIDEO.equals(type)) {
			if (isModule && !isTeacher) {
				TextView ivEdit = (TextView) findViewById(R.id.iv_download_edit);
				ivEdit.setVisibility(View.VISIBLE);
				// Width -2 is WRAP_CONTENT and height -1 is MATCH_PARENT, which places the button
				// centered vertically at the right of the bar.
				RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(-2, -1);
				lp.addRule(RelativeLayout.CENTER_VERTICAL);
				lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
				ivEdit.setLayoutParams(lp);
				// INVISIBLE rather than GONE keeps the more button's space in the title bar.
				moreButton.setVisibility(View.INVISIBLE);

				ivEdit.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {

						if (ResultHelper.checkPermission(new PermissionRequester(QRResultActivity.this), qrResult.getCrcode(),
								qrResult.getErrorCode())) {
							int tag = 0;
							// The tag toggles between 0 and 1. A first click finds no tag, takes
							// the else branch and enters edit mode with tag 1; a second click
							// restores the save icon and the code title.
							if (Integer.valueOf(1).equals(v.getTag())) {
								DrawableUtil.setDrawables(((TextView) v), R.drawable.ic_actionbar_save, 0);
								((TextView) v).setText("");
								tag = 0;

								setActionBarTitle(qrResult.getCrcode().getCrName());
							} else {
								DrawableUtil.setDrawables(((TextView) v), -1);
								tag = 1;

								((TextView) v).setText("取消");
								setActionBarTitle("视频缓存");
							}
							v.setTag(tag);

							((ResultListFragment) contentFragment).refreshListViewByEdit(tag);
						}
					}
				});
			}
		} else {
			if (isModule && !isTeacher) {
				moreButton.setVisibility(View.INVISIBLE);
			}
			View ivEdit = findViewById(R.id.iv_download_edit);
			ivEdit.setVisibility(View.INVISIBLE);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		switch (videoDownloadMode) {
		case 0:// 下载
			getStatistics().logClassroomVideoDownload("No");
			break;
		case 1:// 编辑
			getStatistics().logClassroomVideoDownload("Yes");
			break;
		}
	}

	// =======================================
	// OnClickListener
	// =======================================

	@Override
	public void onClick(View v) {
		// tipView is bound with this activity as its listener; its button fades the tip out over
		// 400 ms and removes it when the animation ends.
		switch (v.getId()) {
		case R.id.btn_tip:
			AnimUtil.animAlpha(tipView, false, 400, new Animator.AnimatorListener() {

				@Override
				public void onAnimationStart(Animator arg0) {
				}

				@Override
				public void onAnimationRepeat(Animator arg0) {
				}

				@Override
				public void onAnimationEnd(Animator arg0) {
					AnimUtil.removeView(tipView);
				}

				@Override
				public void onAnimationCancel(Animator arg0) {
				}
			});
			break;
		}
	}

}
