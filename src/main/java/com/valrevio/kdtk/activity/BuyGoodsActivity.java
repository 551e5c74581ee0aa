/*
 * Purchase screen for a single goods item. toActivity passes the order type and item id. onCreate
 * validates them, registers for the home-update broadcast and hosts a ContentDetailFragment that
 * loads the item and reports an OrderInfo through loadListener. The buy button then shows either
 * the balance or the shortfall. Tapping it opens a confirm dialog that either calls
 * UserOrderService.buycr or sends the user to ServiceActivity to recharge; a successful recharge
 * reopens the dialog with the refreshed balance, and a successful purchase returns the item id
 * with RESULT_OK.
 */
package com.valrevio.kdtk.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.cqtouch.entity.BaseType;
import com.example.androidbase.beanmanager.BeanManager;
import com.example.androidbase.net.INetDataHandler;
import com.example.androidbase.net.NetResponse;
import com.example.androidbase.sdk.RPCResult;
import com.example.androidbase.tool.CustomToast;
import com.yt.ytdeep.client.dto.UserOrderDTO;
import com.valrevio.kdtk.BaseActivity4;
import com.valrevio.kdtk.R;
import com.valrevio.kdtk.fragment.ContentDetailFragment;
import com.valrevio.kdtk.fragment.GoodsDetailFragment;
import com.valrevio.kdtk.manager.EncourageManager;
import com.valrevio.kdtk.sdk.service.UserOrderService;
import com.valrevio.kdtk.util.AnimUtil;
import com.valrevio.kdtk.util.AppBroadcastActions;
import com.valrevio.kdtk.util.DialogManager;
import com.valrevio.kdtk.util.SpanUtil;

public class BuyGoodsActivity extends BaseActivity4 implements OnClickListener {
	
	private static final int REQUEST_RECHARGE = 1001;
	
	public static void toActivity(Context context, int orderType, long goodsID, int reqCode) {
		Intent i = new Intent(context, BuyGoodsActivity.class);
		i.putExtra("type", orderType);
		i.putExtra("id", goodsID);
		// From an Activity the result comes back to the caller under reqCode; other contexts
		// cannot receive a result and need FLAG_ACTIVITY_NEW_TASK to start an activity.
		if (context instanceof Activity) {
			((Activity) context).startActivityForResult(i, reqCode);
		} else {
			context.startActivity(i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
		}
	}
	GoodsDetailFragment contentFragment;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_goods_detail);
		int type = getIntent().getIntExtra("type", -1);
		// -1 is the default used when the "type" extra is absent, so a missing type closes the
		// page.
		if(Integer.valueOf(-1).equals(type)) {
			finish();
			return ;
		}
		buyButton = (TextView) findViewById(R.id.tv_buy);
		buyButton.setOnClickListener(this);
		// Broadcasts with the home-update action are forwarded to the fragment by receiver, which
		// is unregistered in onDestroy.
		registerReceiver(receiver, new IntentFilter(AppBroadcastActions.getHomeUpdateAction()));
		if(UserOrderDTO.USERORDER_ORDERTYPE_BUY_CR.equals(type)) {
			setTopTitle("内容");
            long id = getIntent().getLongExtra("id", -1);
            if(Long.valueOf(-1L).equals(id)) {
                finish();
                return ;
            }
			contentFragment = new ContentDetailFragment();
			((ContentDetailFragment) contentFragment).setDelegate(loadListener);
			contentFragment.setArguments(getIntent().getExtras());
		}
		getSupportFragmentManager().beginTransaction().replace(R.id.fl_content, contentFragment).commit();
	}
	
	/**
	 * Snapshot of the loaded item and the user's balance. remainCost is balance minus price and is
	 * negative when the user cannot afford the item, e.g. balance 80 and price 100 give -20.
	 */
	public static class OrderInfo {
		private long remainCost;
		private long balance;
		private long price;
		private String name;
		private long id;
		
		public long getRemainCost() {
			return remainCost;
		}
		public OrderInfo(long balance, long price, String name, long id) {
			this.balance = balance;
			this.price = price;
			this.name = name;
			this.id = id;
			this.remainCost = (balance - price);
		}
		public long getBalance() {
			return balance;
		}
		public void setBalance(long balance) {
			this.balance = balance;
			// Updating the balance recomputes remainCost, which is how a recharge turns a
			// shortfall into an affordable purchase.
			this.remainCost = (balance - price);
		}
		public long getPrice() {
			return price;
		}
		public void setPrice(long price) {
			this.price = price;
		}
		public String getName() {
			return name;
		}
		public void setName(String name) {
			this.name = name;
		}
		public long getId() {
			return id;
		}
		public void setId(long id) {
			this.id = id;
		}
	}
	
	public interface OnLoadCompleteListener {
		void onLoadComplete(OrderInfo params);
	}
	
	private OnLoadCompleteListener loadListener = new OnLoadCompleteListener() {
		@Override
		public void onLoadComplete(OrderInfo params) {
			// Keeps the latest OrderInfo for the dialog and the button, and makes the button
			// visible once details have arrived.
			goodsInfo = params;
			updateBuyButton();
			buyButton.setVisibility(View.VISIBLE);
		}
	};
	
	private BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			contentFragment.onActivityReceive(context, intent);
		}
	};
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(receiver);
	}
	
	//最后一次获取的货物详情
	OrderInfo goodsInfo;
	private TextView buyButton;
	
	@Override
	protected void onActivityResult(int reqCode, int resCode, Intent arg2) {
		// Only a confirmed result counts; a cancelled recharge keeps the old balance and opens no
		// dialog.
		if(RESULT_OK == resCode) {
			switch (reqCode) {
			case REQUEST_RECHARGE:
				// The new balance is read from EncourageManager and applied to goodsInfo, then the
				// dialog reopens so the user can buy straight away.
				long balance = EncourageManager.getInstance().getBalance();
				goodsInfo.setBalance(balance);
				updateBuyButton();
				showConfirmDialog();
				break;

			default:
				break;
			}
		}
	}
	
	private void updateBuyButton() {
		if(goodsInfo.getRemainCost() >= 0) {
			buyButton.setText("立即购买（余额" + goodsInfo.getBalance() + "学习币）");
		} else {
			// The shortfall is shown as a positive amount: a remainCost of -20 reads as 充值20.
			buyButton.setText("余额不足（充值" + Math.abs(goodsInfo.getRemainCost()) + "学习币）");
		}
	}
	
	
	private void showConfirmDialog() {
		Dialog dialog = null;
		if(goodsInfo.getRemainCost() >= 0) {
			String str = "购买“" + goodsInfo.getName() + "”";
			// Highlighting starts at index 2, after "购买“", so only the quoted name and closing
			// mark are red at 15sp; the price line starts at index 3, after "将支付", at 16sp.
			SpannableString title = buildTitleSpan(str, 2, 15);
			str = "将支付" + AnimUtil.fen2Yuan(goodsInfo.getPrice());
			SpannableString desc = buildTitleSpan(str, 3, 16);
			dialog = DialogManager.getInstance().getConfirmDialog(this, title, desc, new OnClickListener() {
				@Override
				public void onClick(View v) {
					// The clicked view's tag must hold the dialog so it can be dismissed before
					// the request starts.
					Dialog dialog = (Dialog) v.getTag();
					dialog.dismiss();
					showLoadingDialog("支付中...");
					UserOrderService service = BeanManager.getBean(UserOrderService.class);
					service.buycr(goodsInfo.getId(), new PurchaseHandler());
				}
			});
		} else {
			String str = "购买";
			SpannableString spanStr = SpanUtil.getSizeSpanSpToPx(this, str, 0, str.length(), 18);
			
			SpannableString desc = new SpannableString("学习币不足,是否进行充值");
			
			dialog = DialogManager.getInstance().getConfirmDialog(this, spanStr, desc, new OnClickListener() {
				@Override
				public void onClick(View v) {
					Dialog dialog = (Dialog) v.getTag();
					dialog.dismiss();
					Intent i = new Intent(BuyGoodsActivity.this, ServiceActivity.class);
					// The shortfall is passed as "need" to the recharge page, e.g. 20 when
					// remainCost is -20.
					i.putExtra("need", Math.abs(goodsInfo.getRemainCost()));
					startActivityForResult(i, REQUEST_RECHARGE);
				}
			});
		}
		dialog.show();
	}
	
	class PurchaseHandler implements INetDataHandler<BaseType> {
		@Override
		public boolean bizFail(RPCResult<BaseType> result,
				NetResponse<BaseType> response) {
			dismissLoadingDialog();
			return false;
		}

		@Override
		public void bizSuccess(BaseType t) {
			// The result is only processed when dismissLoadingDialog() returns true.
			if(dismissLoadingDialog()) {
				//result 用户余额,是否购买成功
				String[] result = t.getResult().split(",");
				if(BaseType.BOOLEAN_TRUE.equals(result[1])) {
					EncourageManager.getInstance().updateBanlance(Long.valueOf(result[0]));
					CustomToast.showToast("购买【" + goodsInfo.getName() + "】成功，请使用该资源~", 3900);
					Intent data = new Intent();
					data.putExtra("id", goodsInfo.getId());
					setResult(RESULT_OK, data);
					finish();
				} else {
					CustomToast.showToast("抱歉，购买【" + goodsInfo.getName() + "】失败~", 3900);
				}
			}
		}
	}
	
	@Override
	public void onClick(View arg0) {
		showConfirmDialog();
	}
	
	private SpannableString buildTitleSpan(String str, int start, int sp) {

		// Colours the text from start to the end of str with the opaque colour 0xFFF25D5D, then
		// sets the same range to the given sp size converted to pixels.
		SpannableString spanStr = SpanUtil.getForegroundColorSpan(BuyGoodsActivity.this, str, start, str.length(), 0xFFF25D5D);
		spanStr.setSpan(new AbsoluteSizeSpan(SpanUtil.sp2px(this, sp)), start, str.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		return spanStr;
	}
}
