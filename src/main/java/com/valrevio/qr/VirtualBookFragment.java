/*
 * Shows a code as a book: its name, its creator as the author, and its resources in list order as
 * chapters. setQrCode must be called before the view is created, because onCreateView reads crcode
 * without a null check. Once the activity exists, the host, which must implement QRUpdateListener,
 * receives either the code or, when there are no resources, the failure signal.
 */
package com.valrevio.qr;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.valrevio.kdtk.R;
import com.valrevio.kdtk.fragment.BaseFragment;
import com.valrevio.kdtk.util.PermissionRequester;
import com.yt.ytdeep.client.dto.CrCodeDTO;
import com.yt.ytdeep.client.dto.ResourceDTO;

import java.util.ArrayList;
import java.util.List;

/**
 * 虚拟书: 书名、作者和按顺序排列的各篇(二维码的资源), 点一篇(有权限时)打开。没有任何一篇时
 * 页面改为失败提示。
 */
public class VirtualBookFragment extends BaseFragment {

    private Integer errorCode;
    private CrCodeDTO crcode;

    /**
     * errorCode: 使用资源还缺的权限; review: 预览(本页不区分)
     */
    public void setQrCode(Integer errorCode, CrCodeDTO crcode, boolean review) {
        this.errorCode = errorCode;
        this.crcode = crcode;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_virtual_book, container, false);
        ((TextView) root.findViewById(R.id.tv_book_name)).setText(crcode.getCrName());
        ((TextView) root.findViewById(R.id.tv_book_author)).setText("作者：" + crcode.getCreateUserName());
        // A null resource list becomes an empty one, so the list simply has no rows; the empty
        // case is reported to the host in onActivityCreated.
        final List<ResourceDTO> chapters = crcode.getRess() == null ? new ArrayList<ResourceDTO>() : crcode.getRess();
        List<String> names = new ArrayList<String>();
        for (ResourceDTO res : chapters) {
            names.add(res.getName());
        }
        ListView list = (ListView) root.findViewById(R.id.lv_book_chapters);
        list.setAdapter(new ArrayAdapter<String>(inflater.getContext(), android.R.layout.simple_list_item_1, names));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (ResultHelper.checkPermission(new PermissionRequester(getActivity()), crcode, errorCode)) {
                    // chapters and the adapter's names share one order, so the row position picks
                    // the matching resource.
                    ResultHelper.displaySingleResource(getActivity(), chapters.get(position), crcode.getId(),
                            crcode.getCrName(), null);
                }
            }
        });
        return root;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The cast is unchecked: a host that does not implement QRUpdateListener throws
        // ClassCastException here.
        QRUpdateListener listener = (QRUpdateListener) getActivity();
        // A null list and an empty list both count as having no chapters.
        if (crcode.getRess() == null || crcode.getRess().isEmpty()) {
            listener.showErrorAndExit();
        } else {
            listener.onQRCodeUpdated(crcode);
        }
    }
}
