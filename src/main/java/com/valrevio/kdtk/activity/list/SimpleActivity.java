/*
 * A single-container screen inflated from simple_activity: content_layout receives a fragment
 * chosen by the "type" extra, and the header gets a matching title. Each branch checks the extras
 * its fragment needs and finishes when they are missing. Otherwise it creates the fragment, keeps
 * it in currentFragment and commits a replace. currentFragment is also what the header help button
 * passes to ActivityLauncher with request code 1001. showResourceList is a static way to open type
 * 9.
 */
package com.valrevio.kdtk.activity.list;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.cqtouch.tool.StringUtil;
import com.yt.ytdeep.client.dto.GoodsDTO;
import com.yt.ytdeep.client.dto.UserOrderDTO;
import com.valrevio.kdtk.BaseActivity4;
import com.valrevio.kdtk.R;
import com.valrevio.kdtk.activity.ActivityLauncher;
import com.valrevio.kdtk.helper.PaymentStateHelper;
import com.valrevio.kdtk.fragment.BookDetailFragment;
import com.valrevio.kdtk.fragment.GoodsDetailFragment;
import com.valrevio.kdtk.fragment.OrderListFragment;
import com.valrevio.kdtk.fragment.OrderPaymentFragment;
import com.valrevio.kdtk.fragment.ResourceFragment;
import com.valrevio.kdtk.fragment.ShippingAddressFragment;
import com.valrevio.kdtk.fragment.onlineclassroom.ClassroomFragment;
import com.valrevio.kdtk.model.AddressInfo;
import com.valrevio.kdtk.util.DensityUtil2;
import com.valrevio.qr.QrResourceFragment;

public class SimpleActivity extends BaseActivity4 {

	protected Fragment currentFragment;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The inflated layout must hold both content_layout and common_head_id, which the branches
		// below look up.
		LinearLayout layout = (LinearLayout) getLayoutInflater().inflate(R.layout.simple_activity, null);
        setContentView(layout);
	    int type = getIntent().getIntExtra("type",-1);
	    
	    if(type == -1){
	    	finish();
	    } else {
	    	
	    	switch (type) {
	    	case 1: {
	    		int which = getIntent().getIntExtra("which", 0);
	    		// which == 1 gives "课堂" plus the help button, which == 2 gives "书籍", and any other
	    		// value keeps "课堂" with no button.
	    		String barTitle = "课堂";
	    		if(which == 1){
	    			barTitle = "课堂";
	    			addHelpButton();
	    		} else if(which == 2){
	    			barTitle = "书籍";
	    		}
	    		setBarTitle(barTitle);
	    		currentFragment = new ClassroomFragment();
	    		currentFragment.setArguments(getIntent().getExtras());
	    		getSupportFragmentManager().beginTransaction().replace(R.id.content_layout, currentFragment).commit();//替换
	    		break;
	    	}
	    	case 2:
	    		//我的错题
	    		setBarTitle("我的错题");
	    		break;
	    	case 3:
	    		initAddress();
	    		break;
	    	case 5:
	    		initClassroom();
	    		break;
	    	case 6:
	    		initGoodsDetail();
	    		break;
	    	case 7:
	    		initOrderPayment();
	    		break;
	    	case 8:{
	    		//全部订单
	    		setBarTitle("全部订单");
	    		currentFragment = new OrderListFragment();
	    		getSupportFragmentManager().beginTransaction().replace(R.id.content_layout, currentFragment).commit();//替换
	    		break;
	    	}
	    	case 9: {
	    		//二维码使用的资源列表
	    		String qrcode = getIntent().getStringExtra("qrcode");
	    		// A blank qrcode closes the screen before any fragment is added.
	    		if(StringUtil.isBlank(qrcode)){
	    			finish();
	    			break;
	    		}
	    		setBarTitle("资源列表");
	    		currentFragment = new QrResourceFragment();
	    		currentFragment.setArguments(getIntent().getExtras());
	    		getSupportFragmentManager().beginTransaction().replace(R.id.content_layout, currentFragment).commit();//替换
	    		break;
	    	}
	    	case 10: {
	    		//书籍详情
	    		long bid = getIntent().getLongExtra("bookId", -1L);
	    		String bname = getIntent().getStringExtra("bookName");
	    		// bookId falls back to -1L when absent, and boxing bid for equals compares values
	    		// just as bid == -1 would. The name is needed too because it becomes the bar
	    		// title.
	    		if(Long.valueOf(-1L).equals(bid) || TextUtils.isEmpty(bname)){
	    			finish();
	    			break;
	    		}
	    		setBarTitle(bname);
	    		currentFragment = new BookDetailFragment();
	    		currentFragment.setArguments(getIntent().getExtras());
	    		getSupportFragmentManager().beginTransaction().replace(R.id.content_layout, currentFragment).commit();//替换
	    		break;
			}
		}
    }
	}
	

	/**
	 * isReview travels as the "review" extra.
	 */
	public static void showResourceList(Context context, final String qrcode, boolean isReview) {
		Intent i = new Intent(context, SimpleActivity.class);
		i.putExtra("qrcode", qrcode);
		i.putExtra("review", isReview);
		i.putExtra("type", 9);
		// Starting an activity from a context that is not an Activity, such as a service or the
		// application, needs FLAG_ACTIVITY_NEW_TASK, since there is no caller task to join.
		if(!(context instanceof Activity)){
			i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(i);
	}
	
	private void initClassroom() {
		// This writes into the activity's own intent, so anything that later reads getIntent()
		// sees canFinish as false.
		getIntent().putExtra("canFinish", false);
		// The common header is taken out of its parent, so this type shows no title bar and sets
		// no title.
		View head = findViewById(R.id.common_head_id);
		ViewGroup parent = (ViewGroup) head.getParent();
		parent.removeView(head);
		currentFragment = new ResourceFragment();
		getSupportFragmentManager().beginTransaction().replace(R.id.content_layout, currentFragment).commit();//替换
	}
	


	private void initAddress() {
		setBarTitle("收货地址");
		GoodsDTO goods = (GoodsDTO)getIntent().getSerializableExtra("data");
		if(goods==null){
			finish();
			return;
		}
		currentFragment = new ShippingAddressFragment();
		Bundle bundle = new Bundle();
		bundle.putSerializable("data", goods);
		// num falls back to 1 when the caller supplies none.
		bundle.putInt("num", getIntent().getIntExtra("num", 1));
		currentFragment.setArguments(bundle);
		getSupportFragmentManager().beginTransaction().replace(R.id.content_layout, currentFragment).commit();//替换
	}
	
	private void initOrderPayment() {
		AddressInfo ai = (AddressInfo)getIntent().getSerializableExtra("address");
		UserOrderDTO order = (UserOrderDTO) getIntent().getSerializableExtra("order");
		if(order == null || ai == null){
			finish();
			return;
		}
		// The title is derived from the order by PaymentStateHelper, not a fixed string.
		setBarTitle(PaymentStateHelper.getInstance().getOrderStateOfOnlinePayment(order));
		currentFragment = new OrderPaymentFragment();
		currentFragment.setArguments(getIntent().getExtras());
		getSupportFragmentManager().beginTransaction().replace(R.id.content_layout, currentFragment).commit();//替换
	}
	
	private void initGoodsDetail() {
		setBarTitle("资料详情");
		currentFragment = new GoodsDetailFragment();
		GoodsDTO goods = (GoodsDTO)getIntent().getSerializableExtra("data");
		if(goods==null){
			finish();
			return;
		}
		Bundle bundle = new Bundle();
		bundle.putSerializable("data", goods);
		currentFragment.setArguments(bundle);
		getSupportFragmentManager().beginTransaction().replace(R.id.content_layout, currentFragment).commit();//替换
	}
	/**
	 * addHelpButton calls both getHelpIconRes and onHelpClicked, so a subclass can override them
	 * to change the button's icon and action.
	 */
	protected int getHelpIconRes() {
		return R.drawable.icon_join_classroom;
	}
	protected void onHelpClicked() {
		// This reads currentFragment at click time; in type 1 the button is added before the
		// fragment is created, but it can only be tapped once onCreate has finished.
		ActivityLauncher.toActivity(currentFragment, 1001);
	}
	protected void addHelpButton() {
		RelativeLayout head = (RelativeLayout)findViewById(R.id.common_head_id);
		Context context = getLayoutInflater().getContext();
		ImageView help = new ImageView(context);
		// The button takes the header's full height, pinned to the right edge and centred
		// vertically.
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
		params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		params.addRule(RelativeLayout.CENTER_VERTICAL);
		help.setLayoutParams(params);
		// 20dp of left and 15dp of right padding are turned into pixels for the current screen
		// density.
		help.setPadding(DensityUtil2.dipToPixels(getResources(), 20), 0, DensityUtil2.dipToPixels(getResources(), 15), 0);
		help.setImageResource(getHelpIconRes());
		head.addView(help);
		help.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				onHelpClicked();
			}
		});
	}
}
