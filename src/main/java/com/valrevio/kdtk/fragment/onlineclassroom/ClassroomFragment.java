package com.valrevio.kdtk.fragment.onlineclassroom;

import android.app.Activity;
import android.content.Intent;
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
import com.valrevio.kdtk.fragment.BaseFragment;
import com.valrevio.kdtk.sdk.service.CrCodeService;
import com.yt.ytdeep.client.dto.CrCodeDTO;
import com.yt.ytdeep.client.dto.ResourceDTO;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的课堂或书籍: 参数"which"为2时列出我的书籍, 否则列出我加入的课堂(CrCodeService.myclasses)。
 * 加入新课堂回来(RESULT_OK)后重新取。
 */
public class ClassroomFragment extends BaseFragment {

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
        load();
        return root;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            load();
        }
    }

    private void load() {
        final boolean books = getArguments() != null && getArguments().getInt("which", 0) == 2;
        CrCodeService service = BeanManager.getBean(CrCodeService.class);
        service.myclasses(1, 20, new INetDataHandler<List<CrCodeDTO>>() {
            @Override
            public void bizSuccess(List<CrCodeDTO> list) {
                if (!isAdded()) {
                    return;
                }
                adapter.clear();
                if (list != null) {
                    for (CrCodeDTO dto : list) {
                        boolean classroom = ResourceDTO.RESOURCE_TYPE_VIRTUAL_CLASSES.equals(dto.getType());
                        if (books != classroom) {
                            adapter.add(dto.getCrName());
                        }
                    }
                }
                tvEmpty.setVisibility(adapter.getCount() == 0 ? View.VISIBLE : View.GONE);
            }

            @Override
            public boolean bizFail(RPCResult<List<CrCodeDTO>> result, NetResponse<List<CrCodeDTO>> response) {
                return true;
            }
        });
    }
}
