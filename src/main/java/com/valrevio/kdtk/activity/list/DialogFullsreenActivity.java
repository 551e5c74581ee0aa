/*
 * Shows a full-window list whose entries can be removed, and reports the removed positions back to
 * the caller. type is read in onCreate and kept in a field so that onBackPressed takes the same
 * branch. fragment holds the DeletableListFragment made there. Only type 1 is handled. On back, a
 * non-empty delete index list from the fragment is returned with RESULT_OK under "deleteIndexList"
 * before the activity finishes.
 */
package com.valrevio.kdtk.activity.list;

import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup.LayoutParams;
import android.widget.FrameLayout;

import com.valrevio.kdtk.BaseActivity4;
import com.valrevio.kdtk.R;
import com.valrevio.kdtk.fragment.DeletableListFragment;
import com.valrevio.kdtk.fragment.SelectableFragment;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 需要全屏来显示的Dialog Activity，包括：
 * 已选中的资料列表
 */
public class DialogFullsreenActivity extends BaseActivity4 {

	/**
	 * The switch in onBackPressed repeats the one in onCreate, so a new type must be added to
	 * both.
	 */
	private int type;
	/**
	 * Assigned only for type 1 with data present, and onBackPressed casts it to
	 * DeletableListFragment.
	 */
	private SelectableFragment fragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        type = getIntent().getIntExtra("type",-1);
        
        if(type == -1){
        	finish();
        } else {
        	//填充界面
        	FrameLayout fm = new FrameLayout(this);
        	fm.setId(R.id.content_layout);
			android.widget.FrameLayout.LayoutParams lp = new android.widget.FrameLayout.LayoutParams(
					LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
			fm.setLayoutParams(lp);
        	setContentView(fm);
        	
        	switch (type) {
        	case 1:
        		//已选中的资源列表
        		
    			@SuppressWarnings("unchecked")
    			ArrayList<String> urls = (ArrayList<String>) getIntent().getSerializableExtra("data");
    			// The cast above is unchecked, so any Serializable under "data" passes it; only
    			// null stops the screen here, and all extras then go to the fragment.
    			if(null == urls){
    				finish();
    				overridePendingTransition(R.anim.no_change, R.anim.no_change);
    				break;
    			}
    			fragment = new DeletableListFragment();
    			fragment.setArguments(getIntent().getExtras());
    			getSupportFragmentManager().beginTransaction().replace(R.id.content_layout, fragment).commit();//替换
        		break;
        	}
        }
        
    }
    
    @Override
    public void onBackPressed() {
    	switch(type){
    	case 1:
    		//已选中的资源列表
    		//返回删除的索引
    		List<Integer> delList = ((DeletableListFragment)fragment).getDeleteIndexList();
    		// With no deletions setResult is never called, and the caller gets the default
    		// RESULT_CANCELED.
    		if(delList.size()>0){
    			// The launching intent is reused as the result, so the caller gets back its
    			// original extras next to deleteIndexList.
    			Intent intent = getIntent();
    			intent.putExtra("deleteIndexList", (Serializable)delList);
    			setResult(RESULT_OK, intent);
    		}
    		break;
    	}
    	// setResult has to run before super.onBackPressed, which finishes the activity and fixes
    	// the result.
    	super.onBackPressed();
    	overridePendingTransition(R.anim.no_change, R.anim.no_change);
    }
}
