/*
 * Shows a list of wrong-question rows filled from fixed sample data, with an edit mode that lets
 * the user check rows and delete them. The right title button toggles isEdit between "1" and "2".
 * Entering edit mode marks every row to show its check box and reveals the delete button, while
 * leaving it clears all checks and the selection. The adapter reports each check change through
 * onShowItemClick with state 2, which builds selectList, and the delete button removes selectList
 * from dataList. The adapter was given dataList itself, so each change is followed by
 * notifyDataSetChanged.
 */
package com.valrevio.kdtk.main.body.personal.classes.wrong;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.valrevio.kdtk.R;
import com.valrevio.kdtk.main.body.personal.adapter.WrongQuestionSecondAdapter;
import com.valrevio.kdtk.main.model.ErrorChildren;
import com.valrevio.kdtk.main.model.WrongExam;
import com.valrevio.kdtk.main.model.WrongQuestion;
import com.valrevio.kdtk.main.model.WrongQuestionSecond;
import com.valrevio.kdtk.main.mvp.AppMvpActivity;

import java.util.ArrayList;
import java.util.List;

public class WrongQuestionSecondActivity extends AppMvpActivity<WrongQuestionContract.Presneter> implements WrongQuestionContract.View,View.OnClickListener,WrongQuestionSecondAdapter.OnShowItemClickListener {

    private static final String TAG = WrongQuestionSecondActivity.class.getSimpleName();
    private RelativeLayout rlLeftBack, rlBackRpund, rlRight;
    private TextView tvTitle, tvEdit;
    private ListView listView;
    private TextView tvDelete;

    private WrongQuestionSecondAdapter wrongQuestionSecondAdapter;
    /**
     * Rows the adapter displays; the adapter holds this same list, so changes here appear after
     * notifyDataSetChanged.
     */
    private List<WrongQuestionSecond> dataList;
    /**
     * Rows the user has checked; built by state 2 callbacks and emptied after a delete or when
     * edit mode is left.
     */
    private List<WrongQuestionSecond> selectList;
    /**
     * This flag is static, so all instances share it and it keeps its value for the life of the
     * process. It is reset when a new activity is created.
     */
    private static boolean isShow = false;
    /**
     * Only "1" and "2" are handled in onClick; each tap of the right button switches to the other
     * value.
     */
    private String isEdit = "1"; //1,进行编辑 2，可以取消  默认1


    public static void start(Context context) {
        Intent starter = new Intent(context, WrongQuestionSecondActivity.class);
        context.startActivity(starter);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_wrong_question_second);
        initView();
    }

    public void initView() {
        rlLeftBack = (RelativeLayout) findViewById(R.id.rl_left_back);
        rlBackRpund = (RelativeLayout) findViewById(R.id.title_backround);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        rlRight = (RelativeLayout) findViewById(R.id.rl_right);
        tvEdit = (TextView) findViewById(R.id.tv_edit);

        listView = (ListView) findViewById(R.id.lv_list);
        tvDelete = (TextView) findViewById(R.id.tv_delete);

        rlBackRpund.setBackgroundColor(getResources().getColor(R.color.appTitleBackRoundBlue));

        rlLeftBack.setOnClickListener(this);
        rlRight.setOnClickListener(this);

        tvDelete.setOnClickListener(this);


        tvEdit.setVisibility(View.VISIBLE);
        // Must be false before the first edit tap, or entering edit mode would skip showing the
        // check boxes and the delete button.
        isShow = false;
        dataList = new ArrayList<>();
        selectList = new ArrayList<>();


        wrongQuestionSecondAdapter = new WrongQuestionSecondAdapter(this, dataList);
        listView.setAdapter(wrongQuestionSecondAdapter);
        wrongQuestionSecondAdapter.setOnShowItemClickListener(this);
        // Fills the same list the adapter was given, after the adapter is attached.
        testData();
    }

    /**
     * Adds five fixed sample rows, each created with both boolean flags false.
     */
    public void testData() {
        WrongQuestionSecond wrongQuestionFirst = new WrongQuestionSecond("1", "测试1", "30", "30", false, false);
        WrongQuestionSecond wrongQuestionFirst1 = new WrongQuestionSecond("1", "测试2", "31", "30", false, false);
        WrongQuestionSecond wrongQuestionFirst2 = new WrongQuestionSecond("1", "测试3", "32", "30", false, false);
        WrongQuestionSecond wrongQuestionFirst3 = new WrongQuestionSecond("1", "测试4", "34", "30", false, false);
        WrongQuestionSecond wrongQuestionFirst4 = new WrongQuestionSecond("1", "测试5", "36", "30", false, false);
        dataList.add(wrongQuestionFirst);
        dataList.add(wrongQuestionFirst1);
        dataList.add(wrongQuestionFirst2);
        dataList.add(wrongQuestionFirst3);
        dataList.add(wrongQuestionFirst4);

    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            //点击返回
            case R.id.rl_left_back:
                finish();
                break;
            //点击右侧编辑
            case R.id.rl_right:
                // Entering edit mode turns the label to cancel; if isShow is already true, only
                // the label and isEdit change, and no boxes or delete button are shown.
                if (isEdit.equals("1")) {
                    isEdit = "2";
                    tvEdit.setText("取消");


                    if (isShow) {
                    } else {
                        isShow = true;
                        for (WrongQuestionSecond bean : dataList) {
                            bean.setShow(true);
                        }
                        wrongQuestionSecondAdapter.notifyDataSetChanged();
                        tvDelete.setVisibility(View.VISIBLE);

                    }
                } else if (isEdit.equals("2")) {
                    // Leaving edit mode clears every check and the selection, so a later delete
                    // cannot remove rows that are no longer shown as chosen; the delete button is
                    // hidden even when isShow was false.
                    isEdit = "1";
                    tvEdit.setText("编辑");

                    if (isShow) {
                        selectList.clear();
                        for (WrongQuestionSecond bean : dataList) {
                            bean.setChecked(false);
                            bean.setShow(false);
                        }
                        wrongQuestionSecondAdapter.notifyDataSetChanged();
                        isShow = false;
                    }
                    tvDelete.setVisibility(View.GONE);
                }

                break;


            case R.id.tv_delete:
                // Example: with the five sample rows, checking 测试2 and 测试4 makes selectList size
                // 2, and delete leaves three rows and an empty selectList. With nothing selected,
                // a toast asks the user to choose rows instead.
                if (selectList != null && selectList.size() > 0) {
                    // removeAll drops every dataList element that equals one held in selectList.
                    dataList.removeAll(selectList);
                    wrongQuestionSecondAdapter.notifyDataSetChanged();
                    // Cleared so the rows just removed are not counted in the next delete.
                    selectList.clear();
                } else {
                    Toast.makeText(this, "请选择条目", Toast.LENGTH_SHORT).show();
                }

                break;

            default:
        }
    }

    @Override
    public WrongQuestionContract.Presneter createPresenter() {
        return null;
    }

    @Override
    public void updateIndexTop(WrongExam wrongExam) {

    }

    @Override
    public void updateExpandable(List<ErrorChildren> childrenListParent, List<List<ErrorChildren>> childrenListChildres) {

    }

    @Override
    public void updateMyWrongList(WrongQuestion questionsModelLists) {

    }

    /**
     * State 1 performs the same delete as the delete button. State 2, a row's box checked or
     * unchecked, adds the row to the selection or takes it out. Any other state is ignored.
     */
    @Override
    public void onShowItemClick(WrongQuestionSecond wrongQuestionFirst, int state) {
        switch (state) {
            case 1:
                if (selectList != null && selectList.size() > 0) {
                    dataList.removeAll(selectList);
                    wrongQuestionSecondAdapter.notifyDataSetChanged();
                    selectList.clear();
                } else {
                    Toast.makeText(this, "请选择条目", Toast.LENGTH_SHORT).show();
                }
                break;
            case 2:
                // The row's current checked flag decides the action: add on check, remove on
                // uncheck. add does not guard against duplicates, and remove takes out only one
                // matching element.
                if (wrongQuestionFirst.isChecked()) {
                    selectList.add(wrongQuestionFirst);
                } else {
                    selectList.remove(wrongQuestionFirst);
                }
                break;
        }
    }
}
