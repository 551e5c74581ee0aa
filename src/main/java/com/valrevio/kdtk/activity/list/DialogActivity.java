/*
 * Hosts one of several fragments in a full-window, dialog-style screen, chosen by the integer
 * "type" extra on the launching intent. onCreate makes a FrameLayout with id content_layout the
 * whole content and stretches the window to match the parent both ways. It then replaces that
 * container with the fragment for the type and sets a window background. A type of -1 finishes at
 * once, while a value with no case, such as 4, leaves the empty container showing.
 */
package com.valrevio.kdtk.activity.list;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.WindowManager.LayoutParams;
import android.widget.FrameLayout;

import com.valrevio.kdtk.BaseActivity4;
import com.valrevio.kdtk.R;
import com.valrevio.kdtk.fragment.AddressFormFragment;
import com.valrevio.kdtk.fragment.ImageListFragment;
import com.valrevio.kdtk.fragment.ResourceFragment;
import com.valrevio.kdtk.fragment.onlineclassroom.SearchClassroomFragment;

import java.util.ArrayList;

public class DialogActivity extends BaseActivity4 {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// -1 is the default returned when the "type" extra is absent, and it is checked next.
		int type = getIntent().getIntExtra("type",-1);
		
		if(type == -1){
			finish();
		} else {
			//填充界面
			FrameLayout fm = new FrameLayout(this);
			// Every fragment transaction below targets R.id.content_layout, so the container must
			// carry this id before any replace call.
			fm.setId(R.id.content_layout);
			android.widget.FrameLayout.LayoutParams lp = new android.widget.FrameLayout.LayoutParams(
					LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
			fm.setLayoutParams(lp);
			setContentView(fm);
			// Setting the window's own attributes to MATCH_PARENT makes it fill the screen,
			// whatever size the window's theme would give it.
			LayoutParams attributes = getWindow().getAttributes();
			attributes.height = LayoutParams.MATCH_PARENT;
			attributes.width = LayoutParams.MATCH_PARENT;
			getWindow().setAttributes(attributes);
			
			switch (type) {
				case 1:{
				//地址选择
					AddressFormFragment addressFormDialogFragment = new AddressFormFragment();
					Bundle bundle = new Bundle();
					// Only the "pcode" string is forwarded, so no other intent extra reaches the
					// address fragment.
					bundle.putString("pcode", getIntent().getStringExtra("pcode"));
					addressFormDialogFragment.setArguments(bundle);
					getSupportFragmentManager().beginTransaction().replace(R.id.content_layout,
							addressFormDialogFragment).commit();
					getWindow().setBackgroundDrawableResource(android.R.color.transparent);
					break;
				}
				case 2:{
					// 图片列表
					ArrayList<String> urls = getIntent()
							.getStringArrayListExtra("data");
					// Without a "data" list there is nothing to show, so the screen closes;
					// calling overridePendingTransition right after finish swaps the closing
					// animation for no_change.
					if (null == urls) {
						finish();
						overridePendingTransition(R.anim.no_change, R.anim.no_change);
						break;
					}
					ImageListFragment fragment = new ImageListFragment();
					// The whole extras bundle, including the "data" list, becomes the fragment's
					// arguments.
					fragment.setArguments(getIntent().getExtras());
					getSupportFragmentManager().beginTransaction()
							.replace(R.id.content_layout, fragment).commit();
					break;
				}
				case 3:{
					ResourceFragment sFragment = new ResourceFragment();
					getSupportFragmentManager().beginTransaction().replace(R.id.content_layout, sFragment).commit();
					getWindow().setBackgroundDrawable(new ColorDrawable(-854537));
					break;
				}
				case 5:{
					SearchClassroomFragment fragment = new SearchClassroomFragment();
					fragment.setArguments(getIntent().getExtras());
					getSupportFragmentManager().beginTransaction().replace(R.id.content_layout, fragment).commit();
					getWindow().setBackgroundDrawableResource(android.R.color.transparent);
					break;
				}
			}
		}
	}
	
	@Override
	public void onBackPressed() {
		// The animation override comes after super so the default exit animation is replaced by
		// no_change.
		super.onBackPressed();
		overridePendingTransition(R.anim.no_change, R.anim.no_change);
	}
	
}
