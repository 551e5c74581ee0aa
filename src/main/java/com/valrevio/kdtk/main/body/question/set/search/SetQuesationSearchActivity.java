/*
 * Lets the user pick an application college, or a major of one college, from a searchable list.
 * type, read from the extras with "1" as default, decides which presenter request runs, which list
 * backs the rows and which event is posted on a tap. Typing goes through OptionSearch, so a
 * request is made only after input pauses, while an empty keyword is requested at once on open.
 * Each answer replaces the row texts, and a tap posts the chosen item on RxBus and finishes.
 */
package com.valrevio.kdtk.main.body.question.set.search;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valrevio.kdtk.R;
import com.valrevio.kdtk._backbone.bus.RxBus;
import com.valrevio.kdtk.main.model.ApplyCollege;
import com.valrevio.kdtk.main.model.ApplyMajor;
import com.valrevio.kdtk.main.model.event.ApplyCollegeEvent;
import com.valrevio.kdtk.main.model.event.ApplyMajorEvent;
import com.valrevio.kdtk.main.module.contract.SetCollegeSearchContract;
import com.valrevio.kdtk.main.module.presenter.SetCollegeSearchPresenter;
import com.valrevio.kdtk.main.mvp.AppMvpActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 设置考研目标时搜索报考院校（type "1"）或该院校的专业（type "2"，带 collegeCode）；
 * 选中一项后经 RxBus 发出 ApplyCollegeEvent / ApplyMajorEvent 并关闭
 */
public class SetQuesationSearchActivity extends AppMvpActivity<SetCollegeSearchContract.Presenter> implements SetCollegeSearchContract.View, OptionSearch.IFinishListener {

    /**
     * "2" means majors; any other value falls through to colleges.
     */
    private String type = "1";
    /**
     * Sent only with major requests, and stays empty when not given.
     */
    private String collegeCode = "";
    private OptionSearch optionSearch;
    private ArrayAdapter<String> adapter;
    /**
     * Kept in the same order as the adapter's rows, so a row position indexes straight into the
     * list behind it.
     */
    private List<ApplyCollege> colleges = new ArrayList<>();
    private List<ApplyMajor> majors = new ArrayList<>();

    public static void start(Context context, Bundle bundle) {
        Intent starter = new Intent(context, SetQuesationSearchActivity.class);
        starter.putExtras(bundle);
        context.startActivity(starter);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_set_quesation_search);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            type = bundle.getString("type", "1");
            collegeCode = bundle.getString("collegeCode", "");
        }
        RelativeLayout rlLeftBack = findViewById(R.id.rl_left_back);
        TextView tvTitle = findViewById(R.id.tv_title);
        EditText etSearch = findViewById(R.id.et_search);
        ListView lvList = findViewById(R.id.lv_list);
        tvTitle.setText("2".equals(type) ? "选择报考专业" : "选择报考院校");
        rlLeftBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<String>());
        lvList.setAdapter(adapter);
        lvList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if ("2".equals(type)) {
                    // Uses the list for the current type. Both lists start empty and are replaced
                    // by the answers.
                    RxBus.getDefault().post(new ApplyMajorEvent(majors.get(position)));
                } else {
                    RxBus.getDefault().post(new ApplyCollegeEvent(colleges.get(position)));
                }
                finish();
            }
        });
        // Built on the main Looper so that getKeyword, and the presenter call it makes, run on the
        // UI thread.
        optionSearch = new OptionSearch(getMainLooper());
        optionSearch.setListener(this);
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Trimmed so that surrounding spaces alone don't change the keyword; every edit
                // still restarts the 500 ms wait.
                optionSearch.optionSearch(s.toString().trim());
            }
        });
        // Requests with an empty keyword right away, bypassing the debounce, so a first list is
        // asked for before any typing.
        getKeyword("");
    }

    @Override
    public SetCollegeSearchContract.Presenter createPresenter() {
        return new SetCollegeSearchPresenter();
    }

    @Override
    public void getKeyword(String keyword) {
        if ("2".equals(type)) {
            getPresenter().requestApplyMajor(collegeCode, keyword);
        } else {
            getPresenter().requestApllyCollege(keyword);
        }
    }

    @Override
    public void updateApplyCollege(List<ApplyCollege> list) {
        // A null answer is treated as no results: the rows are cleared and the backing list is
        // empty.
        colleges = list == null ? new ArrayList<ApplyCollege>() : list;
        adapter.clear();
        for (ApplyCollege college : colleges) {
            adapter.add(college.getName());
        }
    }

    @Override
    public void updateApplyMajor(List<ApplyMajor> list) {
        majors = list == null ? new ArrayList<ApplyMajor>() : list;
        adapter.clear();
        for (ApplyMajor major : majors) {
            adapter.add(major.getName());
        }
    }

    @Override
    protected void onDestroy() {
        // Drops a pending debounced search so that it can't call the presenter after the screen is
        // gone.
        optionSearch.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
