/*
 * Fragment that shows the questions of one discussion as plain text lines. loadDiscussById stores
 * the discussion id and starts a fetch. refreshQuestions repeats the fetch through CircleService,
 * and showQuestions puts the reply into a simple ArrayAdapter. Until an id is set, refreshing does
 * nothing.
 */
package com.valrevio.kdtk.circle;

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
import com.valrevio.kdtk.sdk.service.CircleService;
import com.yt.ytdeep.client.dto.CircleContentDTO;

import java.util.ArrayList;
import java.util.List;

/**
 * 一个讨论里的提问列表(问题详情页DisscussActivity的内容)
 */
public class CircleFragmentQuestion extends Fragment {

    private ListView listView;
    private TextView emptyView;
    /**
     * -1 means no discussion has been loaded yet; refreshQuestions treats any negative id as
     * unset.
     */
    private long disscussId = -1;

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
     * 加载这个讨论里的提问
     */
    public void loadDiscussById(long disscussId) {
        this.disscussId = disscussId;
        refreshQuestions();
    }

    /**
     * 重新加载(发表了新的提问后)
     */
    public void refreshQuestions() {
        // Guards against a call made before loadDiscussById, for example a refresh after posting
        // when no id was ever given.
        if (disscussId < 0) {
            return;
        }
        CircleService service = (CircleService) BeanManager.getBean(CircleService.class);
        service.questions(disscussId, new INetDataHandler<List<CircleContentDTO>>() {
            @Override
            public void bizSuccess(List<CircleContentDTO> questions) {
                showQuestions(questions);
            }

            @Override
            public boolean bizFail(RPCResult<List<CircleContentDTO>> result, NetResponse<List<CircleContentDTO>> response) {
                return false;
            }
        });
    }

    private void showQuestions(List<CircleContentDTO> questions) {
        // The reply can arrive after the view is destroyed or the fragment is detached; rendering
        // is skipped then, because the adapter needs getActivity().
        if (listView == null || getActivity() == null) {
            return;
        }
        List<String> lines = new ArrayList<String>();
        if (questions != null) {
            for (CircleContentDTO dto : questions) {
                // Each line is the nickname, a full-width colon, then the content, e.g.
                // nick：question text.
                lines.add(dto.getNickName() + "：" + dto.getContent());
            }
        }
        // The empty-list message is set only after a reply, so before the first load the empty
        // view shows whatever the layout gives it.
        emptyView.setText(R.string.v1qr_circle_empty);
        listView.setAdapter(new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, lines));
    }
}
