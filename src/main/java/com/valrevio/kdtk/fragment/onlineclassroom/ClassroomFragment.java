/*
 * Lists the names of the current user's entries from CrCodeService.myclasses, filtered by type
 * into either books or classrooms. The choice comes from the "which" argument, and load runs when
 * the view is created and again after a child page returns RESULT_OK. A failed request shows the
 * server message and an empty list.
 */
package com.valrevio.kdtk.fragment.onlineclassroom;

import android.app.Activity;
import android.content.Intent;

import com.example.androidbase.beanmanager.BeanManager;
import com.example.androidbase.net.INetDataHandler;
import com.example.androidbase.net.NetResponse;
import com.example.androidbase.sdk.RPCResult;
import com.example.androidbase.tool.CustomToast;
import com.valrevio.kdtk.fragment.TextListFragment;
import com.valrevio.kdtk.sdk.service.CrCodeService;
import com.yt.ytdeep.client.dto.CrCodeDTO;
import com.yt.ytdeep.client.dto.ResourceDTO;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的课堂或书籍: 参数"which"为2时列出我的书籍, 否则列出我加入的课堂(CrCodeService.myclasses)。
 * 加入新课堂回来(RESULT_OK)后重新取。
 */
public class ClassroomFragment extends TextListFragment {

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The request code is not checked, so any child page that finishes with RESULT_OK triggers
        // a reload.
        if (resultCode == Activity.RESULT_OK) {
            load();
        }
    }

    @Override
    protected void load() {
        // No arguments, or a missing "which" key, defaults to 0 and so lists classrooms.
        final boolean books = getArguments() != null && getArguments().getInt("which", 0) == 2;
        CrCodeService service = BeanManager.getBean(CrCodeService.class);
        // Only the first result batch is asked for, with arguments 1 and 20; entries beyond what
        // it returns are not shown.
        service.myclasses(1, 20, new INetDataHandler<List<CrCodeDTO>>() {
            @Override
            public void bizSuccess(List<CrCodeDTO> list) {
                List<String> rows = new ArrayList<String>();
                if (list != null) {
                    for (CrCodeDTO dto : list) {
                        // An entry is kept when its type matches the mode: with books false, a
                        // virtual-class entry gives classroom true and is kept; with books true,
                        // only non-virtual-class entries are kept.
                        boolean classroom = ResourceDTO.RESOURCE_TYPE_VIRTUAL_CLASSES.equals(dto.getType());
                        if (books != classroom) {
                            rows.add(dto.getCrName());
                        }
                    }
                }
                // showRows checks isAdded itself, so no check is needed here.
                showRows(rows);
            }

            @Override
            public boolean bizFail(RPCResult<List<CrCodeDTO>> result, NetResponse<List<CrCodeDTO>> response) {
                CustomToast.showToast(result.getMsg());
                // Clears the old rows, so a failed reload does not leave stale names on screen.
                showRows(new ArrayList<String>());
                return false;
            }
        });
    }
}
