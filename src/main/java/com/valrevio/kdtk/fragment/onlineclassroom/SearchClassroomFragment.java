/*
 * A search page that looks up classrooms by name and joins one when its row is tapped.
 * onCreateView overrides the base and does not call load, so nothing is fetched until the search
 * button is pressed. The results are held twice: as DTOs in found and as name strings in the base
 * list. A tap uses the row position as an index into found, so both must be refilled together. A
 * successful join sets RESULT_OK on the activity and closes it.
 */
package com.valrevio.kdtk.fragment.onlineclassroom;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import com.cqtouch.entity.BaseType;
import com.example.androidbase.beanmanager.BeanManager;
import com.example.androidbase.net.INetDataHandler;
import com.example.androidbase.net.NetResponse;
import com.example.androidbase.sdk.RPCResult;
import com.example.androidbase.tool.CustomToast;
import com.valrevio.kdtk.R;
import com.valrevio.kdtk.fragment.TextListFragment;
import com.valrevio.kdtk.manager.EncourageManager;
import com.valrevio.kdtk.sdk.service.CrCodeService;
import com.yt.ytdeep.client.dto.CrCodeDTO;

import java.util.ArrayList;
import java.util.List;

/**
 * 找课堂(对话框页): 按名称查课堂(CrCodeService.queryByName), 点一个课堂加入(joinClass),
 * 加入后交回RESULT_OK并关闭, 打开它的页面据此刷新。
 */
public class SearchClassroomFragment extends TextListFragment {

    /**
     * Kept parallel to the rows shown: entry i is the DTO behind row i.
     */
    private final List<CrCodeDTO> found = new ArrayList<CrCodeDTO>();
    private EditText etKeyword;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_search_classroom, container, false);
        etKeyword = (EditText) root.findViewById(R.id.et_keyword);
        // The shared list wiring must run on this layout, which also has list_view and tv_empty.
        bindList(root);
        ListView listView = (ListView) root.findViewById(R.id.list_view);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes found directly; this is correct only while found and the
                // shown rows have the same order and length.
                join(found.get(position));
            }
        });
        root.findViewById(R.id.btn_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                load();
            }
        });
        return root;
    }

    /**
     * 按输入的名称找课堂。
     */
    @Override
    protected void load() {
        // The text is trimmed, so input of only spaces counts as empty: a toast is shown, no
        // request is made, and the current results stay.
        String keyword = etKeyword.getText().toString().trim();
        if (TextUtils.isEmpty(keyword)) {
            CustomToast.showToast("请输入课堂名称");
            return;
        }
        CrCodeService service = BeanManager.getBean(CrCodeService.class);
        service.queryByName(keyword, 1, 20, new INetDataHandler<List<CrCodeDTO>>() {
            @Override
            public void bizSuccess(List<CrCodeDTO> list) {
                // The check comes before found changes, because showRows skips a detached
                // fragment; updating found alone would leave it out of step with the rows on
                // screen.
                if (!isAdded()) {
                    return;
                }
                found.clear();
                List<String> rows = new ArrayList<String>();
                if (list != null) {
                    for (CrCodeDTO dto : list) {
                        found.add(dto);
                        rows.add(dto.getCrName());
                    }
                }
                showRows(rows);
            }

            @Override
            public boolean bizFail(RPCResult<List<CrCodeDTO>> result, NetResponse<List<CrCodeDTO>> response) {
                CustomToast.showToast(result.getMsg());
                // The message is shown even when detached; the list is cleared only when attached,
                // for the same reason as in bizSuccess.
                if (isAdded()) {
                    found.clear();
                    showRows(new ArrayList<String>());
                }
                return true;
            }
        });
    }

    private void join(final CrCodeDTO classroom) {
        CrCodeService service = BeanManager.getBean(CrCodeService.class);
        // Joins using the classroom id and the current user's name from EncourageManager.
        service.joinClass(classroom.getId(), EncourageManager.getInstance().getUserName(), new INetDataHandler<BaseType>() {
            @Override
            public void bizSuccess(BaseType t) {
                // The toast is shown even if the page has left, but the result is set and the
                // activity finished only while attached, since getActivity is needed for both.
                CustomToast.showToast("已加入【" + classroom.getCrName() + "】");
                if (isAdded()) {
                    getActivity().setResult(Activity.RESULT_OK);
                    getActivity().finish();
                }
            }

            @Override
            public boolean bizFail(RPCResult<BaseType> result, NetResponse<BaseType> response) {
                // On failure the page stays open, so the user can tap another result.
                CustomToast.showToast(result.getMsg());
                return true;
            }
        });
    }
}
