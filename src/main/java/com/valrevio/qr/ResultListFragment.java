/*
 * Shows a scanned code's content resources split by type, one ListView page per type in a
 * ViewPager, with a tab strip when there is more than one type. setQrCode must be called before
 * the view is created, because onCreateView builds types and pages from those fields. After
 * creation, the host gets the code through QRUpdateListener, and the delegate is told the type of
 * the first page and of every page the user turns to. refreshListViewByEdit switches video pages
 * between plain and multi-choice lists, and item clicks check permission before opening a
 * resource.
 */
package com.valrevio.qr;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.valrevio.kdtk.R;
import com.valrevio.kdtk.fragment.BaseFragment;
import com.valrevio.kdtk.ui.PagerSlidingTabStrip;
import com.valrevio.kdtk.util.PermissionRequester;
import com.yt.ytdeep.client.dto.CrCodeDTO;
import com.yt.ytdeep.client.dto.ResourceDTO;

import java.util.ArrayList;
import java.util.List;

/**
 * 扫码结果的分类列表: 二维码的内容资源按类别分页(视频、模块...), 点一项(有权限时)打开该资源。
 * 翻到某类时告诉页面(OnTypeSelectedListener); 视频页可切到缓存编辑(多选)。
 */
public class ResultListFragment extends BaseFragment {

    /**
     * 显示的资源类别变了
     */
    public interface OnTypeSelectedListener {
        void onPageSelectedType(CrCodeDTO qrcode, Integer type);
    }

    private OnTypeSelectedListener delegate;
    private String description;
    private Integer errorCode;
    private CrCodeDTO crcode;

    /**
     * types and pages are parallel lists: pages.get(i) lists the resources of types.get(i).
     */
    private List<Integer> types = new ArrayList<Integer>();
    private final List<ListView> pages = new ArrayList<ListView>();
    private ViewPager viewPager;
    private boolean editing;

    public void setDelegate(OnTypeSelectedListener delegate) {
        this.delegate = delegate;
    }

    /**
     * description: 扫码时带来的说明(可为空); errorCode: 使用资源还缺的权限; review: 预览(列表不区分)
     */
    public void setQrCode(String description, Integer errorCode, CrCodeDTO crcode, boolean review) {
        this.description = description;
        this.errorCode = errorCode;
        this.crcode = crcode;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_qr_result_list, container, false);
        TextView tvDesc = (TextView) root.findViewById(R.id.tv_qr_desc);
        tvDesc.setVisibility(TextUtils.isEmpty(description) ? View.GONE : View.VISIBLE);
        tvDesc.setText(description);
        types = ResultHelper.contentTypes(crcode);
        // An empty type list leaves the pager with no pages and shows the empty message.
        root.findViewById(R.id.tv_qr_empty).setVisibility(types.isEmpty() ? View.VISIBLE : View.GONE);

        // pages is cleared because onCreateView runs again when the view is recreated, and old
        // ListViews must not pile up.
        pages.clear();
        for (Integer type : types) {
            pages.add(createPage(inflater, type));
        }
        viewPager = (ViewPager) root.findViewById(R.id.qr_result_pager);
        viewPager.setAdapter(new TypePagerAdapter());
        PagerSlidingTabStrip tabStrip = (PagerSlidingTabStrip) root.findViewById(R.id.qr_result_tabs);
        tabStrip.setViewPager(viewPager);
        // A single type needs no tabs; the pager still holds its one page.
        tabStrip.setVisibility(types.size() > 1 ? View.VISIBLE : View.GONE);
        tabStrip.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                typeSelected(position);
            }
        });
        return root;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The host is told about the code only if it implements QRUpdateListener.
        if (getActivity() instanceof QRUpdateListener) {
            ((QRUpdateListener) getActivity()).onQRCodeUpdated(crcode);
        }
        // ViewPager does not call onPageSelected for the initial page, so the delegate is told its
        // type here. This is skipped when there are no types, because types.get would fail.
        if (!types.isEmpty()) {
            typeSelected(viewPager.getCurrentItem());
        }
    }

    private void typeSelected(int position) {
        if (delegate != null) {
            delegate.onPageSelectedType(crcode, types.get(position));
        }
    }

    /**
     * tag为1时视频页进入缓存编辑(多选), 为0时回到普通列表
     */
    public void refreshListViewByEdit(int tag) {
        // Any tag other than 1 ends editing.
        editing = tag == 1;
        // Only video pages are refilled, because they are the only pages that enter choice mode.
        for (int i = 0; i < types.size(); i++) {
            if (ResourceDTO.RESOURCE_TYPE_VIDEO.equals(types.get(i))) {
                fillPage(pages.get(i), types.get(i));
            }
        }
    }

    private ListView createPage(LayoutInflater inflater, final Integer type) {
        final ListView list = new ListView(inflater.getContext());
        fillPage(list, type);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (editing && ResourceDTO.RESOURCE_TYPE_VIDEO.equals(type)) {
                    return; // 编辑时点击只勾选
                }
                // A new PermissionRequester on the current activity is built for each click. A
                // false result means a login request, an auth request or a message has already
                // been shown.
                if (ResultHelper.checkPermission(new PermissionRequester(getActivity()), crcode, errorCode)) {
                    // position indexes resourcesOf(type), which keeps the order of getRess and so
                    // matches the rows fillPage built.
                    ResultHelper.displaySingleResource(getActivity(), resourcesOf(type).get(position),
                            crcode.getId(), crcode.getCrName(), null);
                }
            }
        });
        return list;
    }

    private void fillPage(ListView list, Integer type) {
        // For example, editing on a video page gives multiple-choice rows; any other page, or not
        // editing, gives plain rows.
        boolean choose = editing && ResourceDTO.RESOURCE_TYPE_VIDEO.equals(type);
        List<String> names = new ArrayList<String>();
        for (ResourceDTO res : resourcesOf(type)) {
            names.add(res.getName());
        }
        // Old checks are cleared so that leaving and re-entering edit mode starts with nothing
        // selected.
        list.clearChoices();
        list.setChoiceMode(choose ? ListView.CHOICE_MODE_MULTIPLE : ListView.CHOICE_MODE_NONE);
        list.setAdapter(new ArrayAdapter<String>(list.getContext(), choose
                ? android.R.layout.simple_list_item_multiple_choice : android.R.layout.simple_list_item_1, names));
    }

    private List<ResourceDTO> resourcesOf(Integer type) {
        List<ResourceDTO> out = new ArrayList<ResourceDTO>();
        // getRess is not null-checked here. This is only reached for types found by contentTypes,
        // which requires a non-null list.
        for (ResourceDTO res : crcode.getRess()) {
            if (type.equals(res.getType())) {
                out.add(res);
            }
        }
        return out;
    }

    private static String typeName(Integer type) {
        if (ResourceDTO.RESOURCE_TYPE_VIDEO.equals(type)) {
            return "视频";
        }
        if (ResourceDTO.RESOURCE_TYPE_MODULE.equals(type)) {
            return "模块";
        }
        return "资源";
    }

    private class TypePagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return pages.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return typeName(types.get(position));
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            container.addView(pages.get(position));
            return pages.get(position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // A detached ListView stays in pages, so its adapter and check state survive until it
            // is shown again.
            container.removeView((View) object);
        }
    }
}
