/*
 * Lists the names of a code's resources in a grid, with an empty message when there are none. The
 * code comes either from setQrCode, called before the view is created, or, when none was set, from
 * the arguments. In that case the fragment queries the server by code string and fills the grid
 * when the answer arrives. showResources rebuilds the adapter from crcode each time, so it can run
 * again after a late load.
 */
package com.valrevio.qr;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.example.androidbase.beanmanager.BeanManager;
import com.example.androidbase.net.INetDataHandler;
import com.example.androidbase.net.NetResponse;
import com.example.androidbase.sdk.RPCResult;
import com.valrevio.kdtk.R;
import com.valrevio.kdtk.fragment.BaseFragment;
import com.valrevio.kdtk.sdk.service.CrCodeService;
import com.yt.ytdeep.client.dto.CRCodeResult;
import com.yt.ytdeep.client.dto.CrCodeDTO;
import com.yt.ytdeep.client.dto.ResourceDTO;

import java.util.ArrayList;

/**
 * 二维码对应的资源, 以宫格显示。两种用法: 扫码结果页先用setQrCode交来已查到的二维码;
 * 资源列表页(SimpleActivity)只给参数"qrcode"和"review", 本页自己按码查(CrCodeService.queryBycrCode)。
 */
public class QrResourceFragment extends BaseFragment {

    private CrCodeDTO crcode;
    private boolean review;
    private ArrayAdapter<String> adapter;
    private TextView tvEmpty;

    /**
     * errorCode: 扫码结果的错误码(本页只显示资源); crcode: 查到的二维码; review: 预览(不记浏览)。
     */
    public void setQrCode(Integer errorCode, CrCodeDTO crcode, boolean review) {
        this.crcode = crcode;
        this.review = review;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_qr_resource, container, false);
        tvEmpty = (TextView) root.findViewById(R.id.tv_empty);
        GridView gridView = (GridView) root.findViewById(R.id.grid_view);
        adapter = new ArrayAdapter<String>(inflater.getContext(), R.layout.item_v1_shop_text, R.id.tv_name,
                new ArrayList<String>());
        gridView.setAdapter(adapter);
        Bundle args = getArguments();
        // A code set through setQrCode wins over the arguments. With neither, showResources runs
        // on a null code and shows the empty message.
        if (crcode == null && args != null && args.getString("qrcode") != null) {
            // review is read from the arguments before load because the query sends it.
            review = args.getBoolean("review", false);
            load(args.getString("qrcode"));
        } else {
            showResources();
        }
        return root;
    }

    private void load(String qrcode) {
        CrCodeService service = BeanManager.getBean(CrCodeService.class);
        service.queryBycrCode(qrcode, review, new INetDataHandler<CRCodeResult>() {
            @Override
            public void bizSuccess(CRCodeResult result) {
                // A null result clears the code, which leads to the empty message.
                crcode = result == null ? null : result.getCrcode();
                // The answer can arrive after the fragment is detached; skipping then avoids
                // updating views that are no longer shown.
                if (isAdded()) {
                    showResources();
                }
            }

            @Override
            public boolean bizFail(RPCResult<CRCodeResult> result, NetResponse<CRCodeResult> response) {
                return true;
            }
        });
    }

    private void showResources() {
        adapter.clear();
        if (crcode != null && crcode.getRess() != null) {
            for (ResourceDTO res : crcode.getRess()) {
                adapter.add(res.getName());
            }
        }
        // Visibility follows the adapter count, so a code whose resource list is empty also shows
        // the message.
        tvEmpty.setVisibility(adapter.getCount() == 0 ? View.VISIBLE : View.GONE);
    }
}
