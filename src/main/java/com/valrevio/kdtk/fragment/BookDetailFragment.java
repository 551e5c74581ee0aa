/*
 * Loads one book through CrCodeService.queryById and turns each of its resources into one row of
 * the inherited text list via showRows. The "bookId" argument is used, or -1 when it is absent.
 * The fragment's arguments must be set, because they are read without a null check.
 */
package com.valrevio.kdtk.fragment;

import com.example.androidbase.beanmanager.BeanManager;
import com.example.androidbase.net.INetDataHandler;
import com.example.androidbase.net.NetResponse;
import com.example.androidbase.sdk.RPCResult;
import com.valrevio.kdtk.sdk.service.CrCodeService;
import com.yt.ytdeep.client.dto.CrCodeDTO;
import com.yt.ytdeep.client.dto.ResourceDTO;

import java.util.ArrayList;
import java.util.List;

/**
 * 书籍详情: 参数"bookId"的书(CrCodeService.queryById), 列出它的资源(书名在页面标题上)。
 */
public class BookDetailFragment extends TextListFragment {

    @Override
    protected void load() {
        CrCodeService service = BeanManager.getBean(CrCodeService.class);
        service.queryById(getArguments().getLong("bookId", -1L), new INetDataHandler<CrCodeDTO>() {
            @Override
            public void bizSuccess(CrCodeDTO book) {
                List<String> rows = new ArrayList<String>();
                // A null book or a null resource list still calls showRows, with an empty row
                // list.
                if (book != null && book.getRess() != null) {
                    for (ResourceDTO res : book.getRess()) {
                        rows.add(res.getName());
                    }
                }
                showRows(rows);
            }

            @Override
            public boolean bizFail(RPCResult<CrCodeDTO> result, NetResponse<CrCodeDTO> response) {
                return true;
            }
        });
    }
}
