/*
 * Receives WeChat Pay results from the WeChat open SDK and reacts according to the purchase type
 * held in the shared static Constants.BIZBUY_TYPE. The SDK handle is created in onCreate and
 * reused in onNewIntent; both pass the intent to handleIntent, which calls back onResp on this
 * activity. On a successful payment response it posts events on EventBus or RxBus, may open
 * OrderSuccessActivity with order details read from Constants, and finishes. On any failed payment
 * it shows a dialog whose button closes the activity. The Constants fields must be filled in
 * before payment starts, because they are only read here.
 */
package com.valrevio.kdtk.wxapi;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.valrevio.kdtk.R;
import com.valrevio.kdtk._backbone.bus.RxBus;
import com.valrevio.kdtk.core.util.ToastUtil;
import com.valrevio.kdtk.main.body.course.order.succ.OrderSuccessActivity;
import com.valrevio.kdtk.main.constant.Constants;
import com.valrevio.kdtk.main.model.event.IndexEvent;
import com.valrevio.kdtk.main.model.event.UpdateCourseEvent;
import com.valrevio.kdtk.main.model.event.WXPaySuccEvent;

import io.rong.eventbus.EventBus;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

	private static final String TAG = "MicroMsg.SDKSample.WXPayEntryActivity";

	private IWXAPI api;
	private Dialog dialog;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The handle is kept in a field because onNewIntent reuses it; handleIntent parses the
		// SDK's extras and calls onReq or onResp on this object.
		api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
		api.handleIntent(getIntent(), this);
	}

	@Override
	@Instrumented
	protected void onNewIntent(Intent intent) {
		VdsAgent.onNewIntent(this, intent);
		super.onNewIntent(intent);
		// setIntent makes later getIntent calls return the newest intent. This relies on api
		// already being set in onCreate.
		setIntent(intent);
		api.handleIntent(intent, this);
	}

	/**
	 * Requests from WeChat are ignored; only payment responses are acted on.
	 */
	@Override
	public void onReq(BaseReq req) {
	}

	@Override
	public void onResp(BaseResp resp) {
		// 5: pay-by-WeChat response
		if (resp.getType() == 5) {
			// errCode 0 is success. Any other code, such as a user cancel (-2), goes to the
			// failure dialog.
			if (resp.errCode == 0) {
				// Types 1, 6 and 36 share one branch, and it is the only one that sends
				// courseType. A type that matches no branch posts nothing and leaves the activity
				// open.
				if(Constants.BIZBUY_TYPE.equals("1")||Constants.BIZBUY_TYPE.equals("6")||Constants.BIZBUY_TYPE.equals("36")){
					EventBus.getDefault().post(new UpdateCourseEvent("1"));
					EventBus.getDefault().post(new WXPaySuccEvent("1"));
					ToastUtil.showShort(WXPayEntryActivity.this,"购买课程成功");
					Bundle bundle = new Bundle();
					// parseInt is given only the values matched above, so "36" becomes the int 36.
					bundle.putInt("bizTypePay", Integer.parseInt(Constants.BIZBUY_TYPE));
					bundle.putString("orderId", Constants.WXPay_orderId + "");
					bundle.putString("courseId", Constants.WXPay_courseId + "");
					bundle.putInt("courseType", Constants.WXPay_courseType);
					OrderSuccessActivity.start(WXPayEntryActivity.this, bundle);
					 finish();
				}else if(Constants.BIZBUY_TYPE.equals("2")){
					ToastUtil.showShort(WXPayEntryActivity.this,"购买题库成功");
					Bundle bundle = new Bundle();
					bundle.putString("orderId", Constants.WXPay_orderId + "");
					bundle.putString("courseId", Constants.WXPay_courseId + "");
					bundle.putInt("bizTypePay", 2);
					OrderSuccessActivity.start(WXPayEntryActivity.this, bundle);
					// Types 2 and 3 differ only in bizTypePay, and both also post IndexEvent("1")
					// on RxBus.
					RxBus.getDefault().post(new IndexEvent("1"));
					EventBus.getDefault().post(new WXPaySuccEvent("1"));
					finish();
				}else if(Constants.BIZBUY_TYPE.equals("3")){
					ToastUtil.showShort(WXPayEntryActivity.this,"购买题库成功");
					Bundle bundle = new Bundle();
					bundle.putString("orderId", Constants.WXPay_orderId + "");
					bundle.putString("courseId", Constants.WXPay_courseId + "");
					bundle.putInt("bizTypePay", 3);
					OrderSuccessActivity.start(WXPayEntryActivity.this, bundle);

					RxBus.getDefault().post(new IndexEvent("1"));
					EventBus.getDefault().post(new WXPaySuccEvent("1"));
					finish();
				}else if(Constants.BIZBUY_TYPE.equals("10")){
					ToastUtil.showShort(WXPayEntryActivity.this,"充值成功");
					// A top-up shows no success screen and posts "2" rather than "1", so
					// subscribers can tell it apart from a purchase.
					EventBus.getDefault().post(new WXPaySuccEvent("2"));
					finish();
				}else if(Constants.BIZBUY_TYPE.equals("20")){
					ToastUtil.showShort(WXPayEntryActivity.this,"购买专业课资料成功");
					Bundle bundle = new Bundle();
					bundle.putString("orderId", Constants.WXPay_orderId + "");
					bundle.putString("courseId", Constants.WXPay_courseId + "");
					bundle.putInt("bizTypePay", 20);
					OrderSuccessActivity.start(WXPayEntryActivity.this, bundle);
					EventBus.getDefault().post(new WXPaySuccEvent("1"));
					finish();
				}else if(Constants.BIZBUY_TYPE.equals("40")){
					Bundle bundle = new Bundle();
					bundle.putInt("bizTypePay", 40);
					bundle.putString("orderId", Constants.WXPay_orderId + "");
					bundle.putString("courseId", Constants.WXPay_courseId + "");
					OrderSuccessActivity.start(WXPayEntryActivity.this, bundle);
					// Type 40 posts no event. It reports success to the calling activity through
					// the result intent's isSuccess flag.
					Intent intent = new Intent();
					intent.putExtra("isSuccess", true);
					setResult(RESULT_OK, intent);
					finish();
				}else if(Constants.BIZBUY_TYPE.equals("50")||Constants.BIZBUY_TYPE.equals("35")||Constants.BIZBUY_TYPE.equals("30")||Constants.BIZBUY_TYPE.equals("37")){
					// These types only notify subscribers and close, with no toast or success
					// screen.
					EventBus.getDefault().post(new WXPaySuccEvent("1"));
					finish();
				}else if(Constants.BIZBUY_TYPE.equals("60")||Constants.BIZBUY_TYPE.equals("61")){
					EventBus.getDefault().post(new WXPaySuccEvent("1"));
					finish();
				}
			} else {
				showQuitDialog();
			}
		}
	}

	public void showQuitDialog() {
		// The dialog is kept in a field so the click listener can dismiss it.
		dialog = new Dialog(this, R.style.Mydialog);
		View v = View.inflate(WXPayEntryActivity.this,
				R.layout.dialog_commit_balance_pay, null);
		TextView title = (TextView) v.findViewById(R.id.tv_title);
		title.setText("支付失败");
		Button sure = (Button) v.findViewById(R.id.sure);
		sure.setOnClickListener(new View.OnClickListener() {
			@Override
			@Instrumented
			public void onClick(View v) {
				VdsAgent.onClick(this, v);
				dialog.dismiss();
				// Finishing after dismissing also closes this entry activity, so the user returns
				// to the screen that started the payment.
				finish();
			}
		});
		dialog.setContentView(v);
		if (!(dialog instanceof Dialog)) {
			dialog.show();
		} else {
			VdsAgent.showDialog(dialog);
		}
	}
}
