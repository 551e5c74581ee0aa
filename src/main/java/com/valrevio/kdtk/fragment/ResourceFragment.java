/*
 * Shows a list of names from CrCodeService.myclasses inside its own layout, which has a close
 * button. onCreateView attaches the inherited list to that layout with bindList and starts the
 * first load at once. Each result item becomes one row holding its getCrName value.
 */
package com.valrevio.kdtk.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.example.androidbase.beanmanager.BeanManager;
import com.example.androidbase.net.INetDataHandler;
import com.example.androidbase.net.NetResponse;
import com.example.androidbase.sdk.RPCResult;
import com.valrevio.kdtk.R;
import com.valrevio.kdtk.sdk.service.CrCodeService;
import com.yt.ytdeep.client.dto.CrCodeDTO;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的课堂资源: 自带标题栏, 列出我的班级/书籍(CrCodeService.myclasses)。
 * 页面的"canFinish"为false时(放在SimpleActivity里)不显示关闭按钮, 否则(对话框页)关闭按钮结束页面。
 */
public class ResourceFragment extends TextListFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_v1_resource, container, false);
        View close = root.findViewById(R.id.btn_close);
        // A missing "canFinish" extra counts as true, so the button shows unless the host activity
        // sets the extra to false.
        boolean canFinish = getActivity().getIntent().getBooleanExtra("canFinish", true);
        close.setVisibility(canFinish ? View.VISIBLE : View.GONE);
        // The listener is set even when the button is hidden. It finishes the whole host activity,
        // not only this fragment.
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        bindList(root);
        // The first request starts as soon as the view is built, with no wait for a later
        // lifecycle step.
        load();
        return root;
    }

    @Override
    protected void load() {
        CrCodeService service = BeanManager.getBean(CrCodeService.class);
        service.myclasses(1, 20, new INetDataHandler<List<CrCodeDTO>>() {
            @Override
            public void bizSuccess(List<CrCodeDTO> list) {
                List<String> rows = new ArrayList<String>();
                // A null result still calls showRows, with an empty list.
                if (list != null) {
                    for (CrCodeDTO dto : list) {
                        rows.add(dto.getCrName());
                    }
                }
                showRows(rows);
            }

            @Override
            public boolean bizFail(RPCResult<List<CrCodeDTO>> result, NetResponse<List<CrCodeDTO>> response) {
                return true;
            }
        });
    }
}
