package com.valrevio.kdtk.fragment;

import android.os.Bundle;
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
import com.valrevio.kdtk.sdk.service.CrCodeService;
import com.yt.ytdeep.client.dto.CrCodeDTO;
import com.yt.ytdeep.client.dto.ResourceDTO;

import java.util.ArrayList;

/**
 * 书籍详情: 参数"bookId"的书(CrCodeService.queryById), 列出它的资源(书名在页面标题上)。
 */
public class BookDetailFragment extends BaseFragment {

    private ArrayAdapter<String> adapter;
    private TextView tvEmpty;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_v1_list, container, false);
        tvEmpty = (TextView) root.findViewById(R.id.tv_empty);
        ListView listView = (ListView) root.findViewById(R.id.list_view);
        adapter = new ArrayAdapter<String>(inflater.getContext(), R.layout.item_v1_shop_text, R.id.tv_name,
                new ArrayList<String>());
        listView.setAdapter(adapter);
        CrCodeService service = BeanManager.getBean(CrCodeService.class);
        service.queryById(getArguments().getLong("bookId", -1L), new INetDataHandler<CrCodeDTO>() {
            @Override
            public void bizSuccess(CrCodeDTO book) {
                if (!isAdded()) {
                    return;
                }
                adapter.clear();
                if (book != null && book.getRess() != null) {
                    for (ResourceDTO res : book.getRess()) {
                        adapter.add(res.getName());
                    }
                }
                tvEmpty.setVisibility(adapter.getCount() == 0 ? View.VISIBLE : View.GONE);
            }

            @Override
            public boolean bizFail(RPCResult<CrCodeDTO> result, NetResponse<CrCodeDTO> response) {
                return true;
            }
        });
        return root;
    }
}
