/*
 * Fills a tabbed pager with ranking lists, one request per tab. When a tab asks for data, its
 * index is read from the ViewPager and passed to ChartsService, together with a handler that
 * remembers that index. On success, the handler stores the list under the same index in
 * tabDataHolder and refreshes the pager view. The loading dialog is created once and reused after
 * that.
 */
package com.valrevio.kdtk.activity;

import android.os.Bundle;

import com.example.androidbase.beanmanager.BeanManager;
import com.example.androidbase.net.INetDataHandler;
import com.example.androidbase.net.NetResponse;
import com.example.androidbase.sdk.RPCResult;
import com.yt.ytdeep.client.dto.ChartsDTO;
import com.valrevio.kdtk.sdk.service.ChartsService;
import com.valrevio.kdtk.util.DialogManager;
import com.valrevio.kdtk.view.TabPagerView;

import java.util.List;

public class RankingActivity extends TabPagerActivity{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	protected TabPagerView.TabRequestListener createTabRequestListener() {
		return new TabPagerView.TabRequestListener() {
			
			// 按照当前标签来请求对应的模块内容
			@Override
			public void reqObtainData() {
				// The current page position is used directly as the tab index for both the request
				// and the stored result.
				int tabIndex = tabPagerView.getViewPager().getCurrentItem();
				loadRanking(tabIndex);
			}
		};
	}
	
	/**
     * 加载pager 数据方法 tabIndex 代表 标签索引
     * 
     */
    private void loadRanking(int tabIndex) {
       startLoading();
       ChartsService service = (ChartsService) BeanManager.getBean(ChartsService.class);
       service.rankinglist(tabIndex, new RankingDataHandler(tabIndex));
    }
    
    /**
     * Keeps the index of the tab that made the request. The result is then stored under that tab
     * even if the user has moved to another page before the response arrives.
     */
    class RankingDataHandler implements INetDataHandler<List<ChartsDTO>> {
		int tabIndex;
		public RankingDataHandler(int tabIndex){
			this.tabIndex = tabIndex;
		}
		@Override
		public void bizSuccess(List<ChartsDTO> t) {
			// If stopLoading returns false, the result is dropped and the view is not refreshed.
			if (!stopLoading())
				return;
			tabDataHolder.setTabDataList(tabIndex, t);
			tabPagerView.refreshView();
		}

		@Override
		public boolean bizFail(RPCResult<List<ChartsDTO>> result, NetResponse<List<ChartsDTO>> errResp) {
			stopLoading();
			return false;
		}
	}
	
	@Override
    protected void showLoading() {
        // The dialog is created only on the first call and reused after that.
        if (loadingDialog == null) {
            loadingDialog = DialogManager.getInstance().getDataLoading(this, "加载中", true);
        }
    }

}
