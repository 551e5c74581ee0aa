/*
 * A two-tab note screen whose tabs carry type codes 6 and 7, each page built by
 * NoteFragment.newInstance for its tab's type. While the activity lives, a receiver collects
 * channel ids from "DELETE_NOTE_ITEM" broadcasts: state 0 adds an id and state 1 removes it. On
 * restart, a non-empty set goes to the current page's NoteFragment.onRestart and is then dropped.
 * The receiver is registered in onCreate and unregistered in onDestroy.
 */
package com.valrevio.kdtk.activity.list;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.valrevio.kdtk.fragment.NoteFragment;

import java.util.HashSet;
import java.util.Set;

public class SelfNoteActivity extends BaseTabActivity{

    @Override
    protected Fragment createFragment(int position) {
        return createNoteFragment(position);
    }

    @Override
    protected void initTabs() {
        // Labels and type codes pair by index, so the first tab gets 6 and the second 7;
        // createNoteFragment reads them back through tabs[position].
        this.setTabs(new String[] {
                "题目", "知识点"
        }, new int[] {
                6, 7
        });
    }
    
    private BroadcastReceiver noteReceiver = new BroadcastReceiver(){

		@Override
		public void onReceive(Context context, Intent intent) {
			if("DELETE_NOTE_ITEM".equals(intent.getAction())){
				// The long is boxed to Long so it matches the Set<Long> elements in add and
				// remove; -1 means no id was sent.
				Long cId = intent.getLongExtra("channelId",-1);
				if(cId!=-1){
					int state = intent.getIntExtra("state",-1);
					if(state!=-1){
						// The set is created lazily because onRestart sets it back to null after
						// each hand-off.
						if(SelfNoteActivity.this.channelIds==null){
							SelfNoteActivity.this.channelIds=new HashSet<Long>();
						}
						if(1 == state){
							//已存在
							SelfNoteActivity.this.channelIds.remove(cId);
						} else if(state ==  0) {
							SelfNoteActivity.this.channelIds.add(cId);
						}
					}
				}
			}
		}
		
	};
	private Set<Long> channelIds;//笔记被删除的channelId，onRestart时刷新
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	
    	IntentFilter deleteNoteItem = new IntentFilter("DELETE_NOTE_ITEM");
		deleteNoteItem.addCategory(getPackageName());
		registerReceiver(noteReceiver, deleteNoteItem);
    }
    
    @Override
    protected void onRestart() {
    	super.onRestart();
    	// Only the page on screen gets the ids, and clearing the set afterwards means each batch
    	// is passed on once.
    	if(channelIds!=null&&channelIds.size()>0){
    		((NoteFragment)pagerAdapter.getItem(viewPager.getCurrentItem())).onRestart(channelIds);
    		channelIds = null;
    	}
    }
    
    @Override
    protected void onDestroy() {
    	super.onDestroy();
    	unregisterReceiver(noteReceiver);
    }

    @Override
    protected void setupTitle() {
        super.setupTitle();
        setBarTitle("我的笔记");
    }

    protected NoteFragment createNoteFragment(int position) {
        return NoteFragment.newInstance(tabs[position].getType());
    }

}
