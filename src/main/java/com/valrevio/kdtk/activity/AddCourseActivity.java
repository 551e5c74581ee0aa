/*
 * Lets the user pick subjects from two grids, public and specialized courses, filled by a
 * course-list RPC. initViews finds the grids and their labels by position from the end of the root
 * layout. initDatas starts the fetch and wires the click handlers, and the list callback splits
 * the result by type and installs one adapter per grid. Taps record overrides in checkedState on
 * top of the stored "my course" flag. Saving collects every checked course, broadcasts the list on
 * ADD_COURSE with type 2, and posts the comma-joined ids. Back and save success broadcast type 1,
 * while save failure broadcasts type -1.
 */
package com.valrevio.kdtk.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.example.androidbase.beanmanager.BeanManager;
import com.example.androidbase.net.BaseNetCallBack;
import com.example.androidbase.net.INetDataHandler;
import com.example.androidbase.net.NetResponse;
import com.example.androidbase.sdk.RPCEngine;
import com.example.androidbase.sdk.RPCResult;
import com.example.androidbase.tool.CustomToast;
import com.google.gson.reflect.TypeToken;
import com.yt.ytdeep.client.dto.CourseDTO;
import com.valrevio.kdtk.BaseActivity;
import com.valrevio.kdtk.R;
import com.valrevio.kdtk.cache.CacheKeys;
import com.valrevio.kdtk.model.CourseModel;
import com.valrevio.kdtk.util.DensityUtil2;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AddCourseActivity extends BaseActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener {

    private TextView publicLabel;
    private GridView publicGrid;
    private TextView specialLabel;
    private GridView specialGrid;
    private int gridSpacing;
    private int gridPadding;

    /**
     * Both lists are filled by CourseListCallback and read by CourseAdapter according to its type.
     */
    private List<CourseDTO> publicCourses = new ArrayList<CourseDTO>();
    private List<CourseDTO> specialCourses = new ArrayList<CourseDTO>();
    /**
     * Tap overrides, keyed by the CourseDTO stored as each grid cell's tag. A missing key falls
     * back to CourseModel.isMyCourse.
     */
    private Map<CourseDTO, Boolean> checkedState = new HashMap<CourseDTO, Boolean>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.add_course_view);
    }

    @Override
    protected void initViews() {
        gridSpacing = DensityUtil2.dipToPixels(getResources(), 5);
        gridPadding = DensityUtil2.dipToPixels(getResources(), 12);

        ((TextView) this.findViewById(R.id.title)).setText("添加科目");
        LinearLayout rootView = (LinearLayout) findViewById(R.id.root_view);
        // The last four children of the root layout must be, in order, the public label, the
        // public grid, the special label and the special grid; with 6 children, these are indices
        // 2 to 5.
        int size = rootView.getChildCount();
        specialGrid = (GridView) rootView.getChildAt(size - 1);
        specialLabel = (TextView) rootView.getChildAt(size - 2);
        specialLabel.setText("");
        publicGrid = (GridView) rootView.getChildAt(size - 3);
        publicLabel = (TextView) rootView.getChildAt(size - 4);
        publicLabel.setText("");
        // Save stays hidden until a non-null course list arrives.
        this.findViewById(R.id.tv_save).setVisibility(View.INVISIBLE);
    }

    private void markCourseSelected(RadioButton item) {
        item.setBackgroundResource(R.drawable.actionbar_arrows_btn_add_selecte_grey);
        item.setChecked(true);
        item.setTextColor(0xffc0c0c0);
        item.setEnabled(true);
        item.setFocusable(true);
        item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View paramView) {

            }
        });
    }

    private void setCourseChecked(RadioButton item, boolean isChecked) {
        item.setChecked(isChecked);
        item.setEnabled(false);
        item.setFocusable(false);
        if (isChecked) {
            item.setTextColor(0xFF474747);
        } else {
            item.setTextColor(0xFF474747);
        }
    }

    /**
     * The COURSE_ZHENGZHI course always counts as checked, so it is included in every save. For
     * any other course, a tap override wins over the stored flag.
     */
    private boolean isCourseChecked(CourseDTO vo) {
        if (CourseDTO.COURSE_ZHENGZHI.equals(vo.getId())) {
            return true;
        }
        Boolean checked = checkedState.get(vo);
        return checked != null ? checked : CourseModel.isMyCourse(vo.getId());
    }

    private void loadCourses() {
        this.showLoading();
        // The TypeToken keeps the generic element type, so the callback receives a List<CourseDTO>
        // and not raw maps.
        Type listType = new TypeToken<List<CourseDTO>>() {
        }.getType();
        RPCEngine rpcEngine = (RPCEngine) BeanManager.getBean(RPCEngine.class);
        rpcEngine.callPRC("/courseservice/list.do", null, null,
                new BaseNetCallBack<List<CourseDTO>>(new CourseListCallback(), listType));
    }

    @Override
    protected void initDatas() {
        loadCourses();
        publicGrid.setOnItemClickListener(this);
        specialGrid.setOnItemClickListener(this);
        this.findViewById(R.id.tv_save).setOnClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        RadioButton item = (RadioButton) view;
        // Stores the negation of the button's current checked flag, then sets the button to that
        // same value, so the map and the button agree after each tap.
        checkedState.put((CourseDTO) item.getTag(), !item.isChecked());
        if (item.isChecked()) {
            setCourseChecked(item, false);
        } else {
            setCourseChecked(item, true);
        }
    }

    /**
     * Adds each checked course of one grid to dataList, and its id followed by a comma to buf.
     * Calling it for both grids joins them; ids 3 and 7 give "3,7,".
     */
    private void collectChecked(GridView gridView, List<CourseDTO> dataList, StringBuffer buf) {
        // Reads every course in the grid's adapter, including cells not currently laid out.
        int size = gridView.getAdapter().getCount();

        for (int n = 0; n < size; n++) {
            CourseDTO vo = (CourseDTO) gridView.getAdapter().getItem(n);
            if (isCourseChecked(vo)) {
                dataList.add(vo);
                buf.append(vo.getId()).append(",");
            }
        }
    }

    @Override
    public void onClick(View paramView) {
        List<CourseDTO> result = new ArrayList<CourseDTO>();
        StringBuffer buf = new StringBuffer();
        collectChecked(publicGrid, result, buf);
        collectChecked(specialGrid, result, buf);
        // The type-2 broadcast carries the full checked list and is sent before the server save
        // starts.
        Intent intent = new Intent("ADD_COURSE");
        intent.putExtra("type", 2);
        intent.putExtra("result", (Serializable) result);
        sendBroadcast(intent);

        // Removes the trailing comma, so "3,7," becomes "3,7". An empty buffer stays empty and is
        // sent as an empty cids value.
        if (buf.length() > 1) {
            buf.deleteCharAt(buf.length() - 1);
        }

        saveCourses(buf.toString());
        // Calls the superclass directly, which skips this class's onBackPressed and its type-1
        // broadcast; the save callback sends its own broadcast later.
        super.onBackPressed();
    }

    @Override
    public void back(View view) {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        // Leaving without saving notifies listeners with type 1.
        Intent intent = new Intent("ADD_COURSE");
        intent.putExtra("type", 1);
        sendBroadcast(intent);
        super.onBackPressed();
    }

    class CourseListCallback implements INetDataHandler<List<CourseDTO>> {

        @Override
        public void bizSuccess(List<CourseDTO> t) {
            // Results that arrive after the activity is gone are dropped. A null list leaves the
            // grids without adapters and Save hidden.
            if (isAlive()) {
                publicCourses.clear();
                specialCourses.clear();
                if (t != null) {
                    for (CourseDTO each : t) {
                        // A course whose type is neither public nor special goes into neither
                        // grid.
                        if (each.getType().equals(CourseDTO.COURSE_TYPE_PUBLIC)) {
                            publicCourses.add(each);
                        } else if (each.getType().equals(CourseDTO.COURSE_TYPE_SPECIAL)) {
                            specialCourses.add(each);
                        }
                    }
                    publicGrid.setAdapter(new CourseAdapter(CourseDTO.COURSE_TYPE_PUBLIC));
                    specialGrid.setAdapter(new CourseAdapter(CourseDTO.COURSE_TYPE_SPECIAL));
                    publicLabel.setText("公共课");
                    specialLabel.setText("专业课");
                    findViewById(R.id.tv_save).setVisibility(View.VISIBLE);
                }
            }
        }

        @Override
        public boolean bizFail(RPCResult<List<CourseDTO>> bizRet, NetResponse<List<CourseDTO>> netRet) {
            isAlive();
            return false;
        }

    }

    class CourseAdapter extends BaseAdapter {

        int courseType;

        public CourseAdapter(int type) {
            this.courseType = type;
        }

        @Override
        public int getCount() {
            // Picks the backing list by comparing the adapter's int type with the public constant;
            // any other value uses the special list.
            if (courseType == CourseDTO.COURSE_TYPE_PUBLIC.intValue()) {
                return publicCourses.size();
            } else {
                return specialCourses.size();
            }
        }

        @Override
        public CourseDTO getItem(int position) {
            if (courseType == CourseDTO.COURSE_TYPE_PUBLIC.intValue()) {
                return publicCourses.get(position);
            } else {
                return specialCourses.get(position);
            }
        }

        @Override
        public long getItemId(int paramInt) {

            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Cells are recycled. Fixed styling is applied only when a new RadioButton is created,
            // while the background, padding, text, tag and checked look are reset for every
            // position.
            if (convertView == null) {
                RadioButton gridItem = new RadioButton(parent.getContext());
                gridItem.setButtonDrawable(android.R.color.white);
                gridItem.setClickable(false);
                gridItem.setFocusable(false);
                gridItem.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                        parent.getResources().getDimension(R.dimen.txt_size_small));
                gridItem.setSingleLine(true);
                gridItem.setEllipsize(TextUtils.TruncateAt.END);
                gridItem.setTextColor(0xFF474747);
                gridItem.setGravity(Gravity.CENTER);
                convertView = gridItem;

            }

            convertView.setBackgroundResource(R.drawable.course_item_btn);
            convertView.setPadding(gridSpacing, gridPadding, gridSpacing, gridPadding);
            RadioButton item = (RadioButton) convertView;
            CourseDTO vo = getItem(position);
            item.setText(vo.getName());
            item.setTag(vo);
            // The COURSE_ZHENGZHI cell gets the grey selected look instead of the normal checked
            // look.
            if (CourseDTO.COURSE_ZHENGZHI.equals(vo.getId())) {
                markCourseSelected(item);
            } else if (isCourseChecked(vo)) {
                setCourseChecked(item, true);
            } else {
                setCourseChecked(item, false);
            }

            return convertView;
        }
    }

    /**
     * cids is the comma-joined id string built in onClick.
     */
    private void saveCourses(String cids) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("cids", cids);
        RPCEngine rpcEngine = (RPCEngine) BeanManager.getBean(RPCEngine.class);
        Type listType = new TypeToken<List<CourseDTO>>() {
        }.getType();
        rpcEngine.callPRC("/courseservice/updatepcids.do", params, null,
                new BaseNetCallBack<List<CourseDTO>>(new CourseSaveCallback(), listType));
    }

    class CourseSaveCallback implements INetDataHandler<List<CourseDTO>> {

        @Override
        public void bizSuccess(List<CourseDTO> t) {
            // A non-null result is stored in BeanManager under CacheKeys.COURSE_LIST_KEY; in
            // either case listeners get a type-1 broadcast.
            if (t != null) {
                CustomToast.showToast("保存成功");
                BeanManager.addParam(CacheKeys.COURSE_LIST_KEY, t);
            } else {
                CustomToast.showToast("保存失败！！");
            }
            Intent intent = new Intent("ADD_COURSE");
            intent.putExtra("type", 1);
            sendBroadcast(intent);
        }

        @Override
        public boolean bizFail(RPCResult<List<CourseDTO>> bizRet, NetResponse<List<CourseDTO>> netRet) {
            CustomToast.showToast("保存失败");
            // The generic failure toast always appears. Non-system errors then also show the
            // server message, and listeners get type -1.
            if (!bizRet.isSystemLevelError()) {
                CustomToast.showToast(bizRet.getMsg());
            }
            Intent intent = new Intent("ADD_COURSE");
            intent.putExtra("type", -1);
            sendBroadcast(intent);
            return false;
        }

    }
}
