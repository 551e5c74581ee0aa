/*
 * Shows one category of search results. search sends the keyword and category to
 * ExamItemService.searchbytype for page 1 of PAGE_SIZE items, and each result's title is listed in
 * a plain ArrayAdapter. The current keyword field stops repeat searches and lets late responses
 * for an older keyword be dropped. A failure clears the field so the same keyword can be tried
 * again.
 */
package com.valrevio.kdtk.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.example.androidbase.beanmanager.BeanManager;
import com.example.androidbase.net.INetDataHandler;
import com.example.androidbase.net.NetResponse;
import com.example.androidbase.sdk.RPCResult;
import com.valrevio.kdtk.R;
import com.valrevio.kdtk.sdk.service.ExamItemService;
import com.yt.ytdeep.client.dto.SearchResultDTO;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页搜索(SearchInHomeActivity)的一页结果: 按类别(题目item/知识点knowledge)搜索关键字, 列出第一页结果。
 */
public class SearchResultFragment extends Fragment {

    /**
     * Number of results per request. Only page 1 is ever requested.
     */
    private static final int PAGE_SIZE = 20;

    private ListView listView;
    private TextView emptyView;
    private String keyword;

    public static SearchResultFragment newInstance(String type) {
        SearchResultFragment fragment = new SearchResultFragment();
        Bundle args = new Bundle();
        args.putString("type", type);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_text_list, container, false);
        listView = (ListView) view.findViewById(R.id.lv_text_list);
        emptyView = (TextView) view.findViewById(R.id.tv_text_empty);
        listView.setEmptyView(emptyView);
        return view;
    }

    /**
     * 搜索关键字; 同一关键字已搜过时不再搜。
     */
    public void search(final String keyword, String type) {
        // keyword must not be null, since equals is called on it. A repeat of the current keyword
        // sends nothing.
        if (keyword.equals(this.keyword)) {
            return;
        }
        // Stored before the request, so the checks in both callbacks compare against the newest
        // keyword.
        this.keyword = keyword;
        ExamItemService service = (ExamItemService) BeanManager.getBean(ExamItemService.class);
        service.searchbytype(keyword, PAGE_SIZE, 1, type, new INetDataHandler<List<SearchResultDTO>>() {
            @Override
            public void bizSuccess(List<SearchResultDTO> results) {
                // Searching "a" and then "b" makes a late reply for "a" fail this check, so it is
                // ignored.
                if (!keyword.equals(SearchResultFragment.this.keyword)) {
                    return;
                }
                showResults(results);
            }

            @Override
            public boolean bizFail(RPCResult<List<SearchResultDTO>> result, NetResponse<List<SearchResultDTO>> response) {
                // 失败后同一关键字可以再搜
                if (keyword.equals(SearchResultFragment.this.keyword)) {
                    SearchResultFragment.this.keyword = null;
                }
                return false;
            }
        });
    }

    private void showResults(List<SearchResultDTO> results) {
        // Results that arrive before onCreateView, or after the fragment has detached, are
        // dropped.
        if (listView == null || getActivity() == null) {
            return;
        }
        List<String> titles = new ArrayList<String>();
        if (results != null) {
            for (SearchResultDTO dto : results) {
                titles.add(dto.getTitle());
            }
        }
        // The empty message is set only here, once a search has answered, so an empty list before
        // any search does not show it.
        emptyView.setText(R.string.v1qr_search_empty);
        // Each result set gets a new adapter, which replaces the previous list entirely.
        listView.setAdapter(new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, titles));
    }
}
