/*
 * Shows a banner carousel of advertisements above a paged list of group chats, and lets the user
 * join a group either for free or through the order confirmation screen. onCreateView wires the
 * views and adapters and asks the presenter for the banner and the first page of groups. The
 * presenter answers through updateSliderAds, updateGroupLists and updaterRequestFail, where the
 * isClear flag separates a first-page reload from an appended page. Tapping a group stores its
 * position and opens the join dialog, and a successful free join comes back through
 * updateJionGroup, which reloads, scrolls and posts a MyGroupEvent. Pull-to-refresh, a
 * ConcentrateGorupEvent and a join all end in the same first-page request, and event listening
 * runs from onResume until onDestroy.
 */
package com.valrevio.kdtk.main.body.group.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.NestedScrollView;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.valrevio.kdtk.R;
import com.valrevio.kdtk._backbone.bus.RxBus;
import com.valrevio.kdtk._backbone.mvp.BaseFragment;
import com.valrevio.kdtk._backbone.util.UiUtils;
import com.valrevio.kdtk.main.body.course.coursedetail.CourseDetailActivity;
import com.valrevio.kdtk.main.body.course.coursedetail.livecourse.LiveCourseDetailActivity;
import com.valrevio.kdtk.main.body.course.mainfragment.allcourse.BannerAdapter;
import com.valrevio.kdtk.main.body.course.order.OrderConfirmActivity;
import com.valrevio.kdtk.main.body.webview.WebViewActivity;
import com.valrevio.kdtk.main.model.Advertisement;
import com.valrevio.kdtk.main.model.GroupChat;
import com.valrevio.kdtk.main.model.event.ConcentrateGorupEvent;
import com.valrevio.kdtk.main.model.event.MyGroupEvent;
import com.valrevio.kdtk.main.module.model.OrderConfirm;

import java.util.List;

import rx.functions.Action0;

public class ConcentrateGroupFragment extends BaseFragment<ConcentrateGroupFragmentContract.Presenter> implements ConcentrateGroupFragmentContract.View, SwipeRefreshLayout.OnRefreshListener{

    private ViewPager viewPager;
    private TabLayout tlBanner;
    private BannerAdapter sliderAdapter;
    private LinearLayout llVisiable;//整体的布局
    private RecyclerView fr_all_course_rv_coupon;//组包的数据
    private RelativeLayout rlNone;//没有数据的时候
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private ConcentrateGroupAdapter collectKnowledgeAdapter;//组包
    /**
     * Kept from the last banner update so that a clicked banner position can be mapped back to its
     * advertisement; it is null until updateSliderAds runs.
     */
    private List<Advertisement> advertisementLists;
    private List<GroupChat> collectDataLists;
    private NestedScrollView nestedScrollView;

    /**
     * Message code the refresh handler switches on; messages with any other code are ignored.
     */
    private static final int REFRESH_COMPLETE = 0X110;
    /**
     * The no-argument Handler binds to the Looper of the thread that constructs the fragment, so
     * the delayed refresh message is handled on that thread.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {

            switch (msg.what) {

                // Reached two seconds after a pull (see onRefresh): the spinner is hidden first,
                // then the first page is requested with isClear true so the list is replaced
                // rather than extended.
                case REFRESH_COMPLETE:
                    //更新数据
                    mSwipeRefreshLayout.setRefreshing(false);
                    getPresenter().requestConcentrateGroup(true,"");
                    break;

            }
        }

        ;
    };
    /**
     * Row index of the last tapped group, -1 until a row is tapped; updateJionGroup scrolls back
     * to it after the reload.
     */
    private int groupPostion = -1;
    private Dialog dialogJionGroup;
    private GroupChat groupChatUpdate;

    /**
     * Creates the fragment with an empty arguments Bundle; nothing is read from it in this class.
     */
    public static ConcentrateGroupFragment newInstance() {
        ConcentrateGroupFragment fragment = new ConcentrateGroupFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    public ConcentrateGroupFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fr_concentrate_group, container, false);
        viewPager = (ViewPager) rootView.findViewById(R.id.fr_all_course_vp_banner);
        tlBanner = (TabLayout) rootView.findViewById(R.id.fr_all_course_tl_banner);
        llVisiable = (LinearLayout) rootView.findViewById(R.id.ll_visiable);
        mSwipeRefreshLayout=(SwipeRefreshLayout) rootView.findViewById(R.id.swipe_layout);
        nestedScrollView=(NestedScrollView) rootView.findViewById(R.id.vocabulary_nested_scroll);
        rlNone=(RelativeLayout) rootView.findViewById(R.id.rl_none);
        sliderAdapter = new BannerAdapter();
        sliderAdapter.setItemClickListener(new BannerAdapter.OnItemClickListener() {

            @Override
            public void onItemClick(int position) {
                // Links carrying courseType are split on '&': the value after '=' in the first
                // part is the course id and the value after '=' in the second part picks the
                // screen. For example, parts 'id=12' and 'courseType=1' open CourseDetailActivity
                // for id 12, while any other courseType value opens LiveCourseDetailActivity.
                if (advertisementLists.get(position).getLinkUrl().toString().contains("courseType") && advertisementLists.get(position).getLinkUrl().toString().contains("course") && advertisementLists.get(position).getLinkUrl().toString().contains("kdtkapp")) {
                    String[] str = advertisementLists.get(position).getLinkUrl().toString().split("&");
                    String[] objectIdStr = str[0].split("=");
                    String[] courseTypeStr = str[1].split("=");
                    if (courseTypeStr[1].equals("1")) {
                        long objectId = Long.parseLong(objectIdStr[1]);
                        CourseDetailActivity.start(getContext(), objectId, 0, 0);
                    } else {
                        long objectId = Long.parseLong(objectIdStr[1]);
                        LiveCourseDetailActivity.start(getContext(), objectId, 0, 0);
                    }
                } else if (advertisementLists.get(position).getLinkUrl().toString().contains("course") && advertisementLists.get(position).getLinkUrl().toString().contains("kdtkapp") && !advertisementLists.get(position).getLinkUrl().toString().contains("courseType")) {
                    String str[] = advertisementLists.get(position).getLinkUrl().toString().split("=");
                    long objectId = Long.parseLong(str[1]);
                    CourseDetailActivity.start(getContext(), objectId, 0, 0);
                } else if (advertisementLists.get(position).getLinkUrl().toString().contains("http")) {
                    WebViewActivity.start(getContext(), null, advertisementLists.get(position).getLinkUrl().toString(), "2");
                }
            }
        });
        // Because autoRefresh is true, the tab dots still pick up the adapter set on the next line
        // and follow its later data changes.
        tlBanner.setupWithViewPager(viewPager, true);
        viewPager.setAdapter(sliderAdapter);
        // The banner result arrives asynchronously in updateSliderAds, which fills sliderAdapter
        // and advertisementLists.
        getPresenter().requestTopBinner();//请求页面顶部的预览

        fr_all_course_rv_coupon = (RecyclerView) rootView.findViewById(R.id.fr_all_course_rv_coupon);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        fr_all_course_rv_coupon.setLayoutManager(linearLayoutManager);

        collectKnowledgeAdapter = new ConcentrateGroupAdapter();
        // Reaching the end of the list asks for the next page with isClear false, which lands in
        // the append branch of updateGroupLists.
        collectKnowledgeAdapter.enableLoadMore(fr_all_course_rv_coupon, new Action0() {
            @Override
            public void call() {
                getPresenter().requestConcentrateGroup(false,"");
            }
        });
        fr_all_course_rv_coupon.setAdapter(collectKnowledgeAdapter);

        collectKnowledgeAdapter.setActionListener(new ConcentrateGroupAdapter.ActionListener() {
            @Override
            public void onShowStateCheckListener(final GroupChat groupChat,int position) {
                // Position and group are stored before the dialog opens so that updateJionGroup
                // can scroll back to this row after a successful join.
                groupPostion=position;
                groupChatUpdate=groupChat;
                if(!groupChat.isJoined()){
                    //没有加入小组，弹出加入窗
                    if(dialogJionGroup!=null){
                        // The old dialog reference is dropped; autoLockDialog builds a fresh
                        // Dialog each time.
                        dialogJionGroup=null;
                    }
                    autoLockDialog(groupChat);
                }else{
                    //已经加入的小组
                    showToast("请到我的小组里进入该小组");
                }
            }
        });

        // 给SwipeRefreshLayout设置下拉监听器
        mSwipeRefreshLayout.setOnRefreshListener(this);
        // The spinner is drawn scaled and travels from 20px above the top edge to 100px below it.
        mSwipeRefreshLayout.setProgressViewOffset(true, -20, 100);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.white,R.color.appAquaMarine,R.color.appSunYellow,R.color.colorPrimary);
        nestedScrollView.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
            @Override
            public void onScrollChanged() {

                // Pull-to-refresh is enabled only while the scroll view sits at its very top, so a
                // downward swipe inside scrolled content scrolls back instead of refreshing.
                mSwipeRefreshLayout.setEnabled(nestedScrollView.getScrollY()==0);

            }
        });
        // First-page load; its result replaces the list in updateGroupLists.
        getPresenter().requestConcentrateGroup(true,"");//获取组包数据
        return rootView;
    }


    @Override
    public ConcentrateGroupFragmentContract.Presenter createPresenter() {
        return new ConcentrateGroupFragmentPresenter();
    }

    @Override
    public void updateSliderAds(List<Advertisement> advertisementList) {
        advertisementLists = advertisementList;
        sliderAdapter.setItems(advertisementList);
        sliderAdapter.notifyDataSetChanged();
    }

    @Override
    public void updateGroupLists(boolean isClear, List<GroupChat> groupChatList, int newItemsNum) {
        collectDataLists = groupChatList;
        // A first-page result replaces the adapter's items and switches between the list layout
        // and the empty placeholder: an empty list hides ll_visiable and shows rl_none.
        if (isClear) {
            if (groupChatList.size() > 0) {//更新数据
                llVisiable.setVisibility(View.VISIBLE);
                rlNone.setVisibility(View.GONE);
            } else {
                llVisiable.setVisibility(View.GONE);
                rlNone.setVisibility(View.VISIBLE);
            }
            collectKnowledgeAdapter.setItems(groupChatList);
            collectKnowledgeAdapter.notifyDataSetChanged();
        } else {
            // Appended pages only announce the new tail range, with no setItems call; with 30
            // entries of which 10 are new, positions 20 to 29 are reported as inserted.
            collectKnowledgeAdapter.notifyItemRangeInserted(groupChatList.size() - newItemsNum, newItemsNum);

        }
        // The flag passed here is true once the list holds 200 or more groups (200 gives true, 199
        // gives false); the failure path always passes false.
        collectKnowledgeAdapter.loadMoreComplete(groupChatList.size() >= 200);

    }

    @Override
    public void updaterRequestFail(boolean isClear, String message) {
        // A failed next-page request only ends the load-more state and keeps the shown rows; a
        // failed first-page request shows the empty placeholder instead.
        if (!isClear) {
            collectKnowledgeAdapter.loadMoreComplete(false);
        } else {
            llVisiable.setVisibility(View.GONE);
            rlNone.setVisibility(View.VISIBLE);
        }
        showErrorMessage(message);
    }

    @Override
    public void updateJionGroup(String message) {
        Toast.makeText(getActivity(),"加入成功",Toast.LENGTH_SHORT).show();
        // Reloads the first page so the joined state shows, scrolls toward the stored row, and
        // posts MyGroupEvent on the bus for its subscribers.
        getPresenter().requestConcentrateGroup(true,"");
        fr_all_course_rv_coupon.smoothScrollToPosition(groupPostion);
        RxBus.getDefault().post(new MyGroupEvent());
    }

    @Override
    public void updateEvent(ConcentrateGorupEvent concentrateGorupEvent) {
        // Each ConcentrateGorupEvent reported to this view triggers a full first-page reload.
        getPresenter().requestConcentrateGroup(true,"");
    }
    //加入组建的弹窗
    public void autoLockDialog(final GroupChat groupChat) {
        // Builds the join dialog for one group, filling the title and HTML description from that
        // group, with a button label that depends on whether the price is 0.
        dialogJionGroup = new Dialog(getActivity(), R.style.Mydialog);
        View contentView = View.inflate(getActivity(), R.layout.dialog_jion_group, null);
        TextView tv_title = (TextView) contentView.findViewById(R.id.tv_title);
        TextView tv_jion_group = (TextView) contentView.findViewById(R.id.tv_jion_group);
        TextView tv_content = (TextView) contentView.findViewById(R.id.tv_content);
        tv_title.setText(groupChat.getName());
        UiUtils.fillTextViewWithHtmlGroup(tv_content,groupChat.getDescription());
        // Free groups get a plain join label; paid ones show the yuan price from getPriceYuan
        // after the ¥ sign.
        if (groupChat.getPrice() == 0) {
            tv_jion_group.setText("免费加入");
        } else {
            tv_jion_group.setText("支付 \u00a5" + groupChat.getPriceYuan() + " 立即加入");
        }
        tv_jion_group.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Free groups not yet joined are joined directly through the presenter, whose
                // success arrives in updateJionGroup. Paid groups go to the order confirmation
                // screen with an OrderConfirm packed under the key 'orderConfirm'. The dialog is
                // dismissed on both paths.
                if (groupChat.getPrice() == 0) {
                    if (!groupChat.isJoined()) {//加入小组
                        getPresenter().jionGroup(groupChat.getId());
                    }
                } else {
                    Bundle b =new Bundle();
                    OrderConfirm orderConfirm = OrderConfirm.builder()
                            .setTypePay(8)
                            .setId((int)groupChat.getId())     // 课程、试卷、直播课程id
                            .setEditionId(0)//普通用户，没有版本信息传0
                            .setCoverImg(groupChat.getLogo())               // 封面
                            .setNeedAddr(false)                     // 是否需要填写收获地址“true”为快递教材，“false”为下载教材
                            .setName(groupChat.getName())                       // 名称
                            .setDesc(groupChat.getSlogen())                 // 描述
                            .setPriceYuan(groupChat.getPrice())           // 价格
                            .build();
                    b.putParcelable("orderConfirm", orderConfirm);
                    OrderConfirmActivity.start(getActivity(), b);
                }
                dialogJionGroup.dismiss();
            }
        });
        contentView.requestLayout();
        contentView.invalidate();
        dialogJionGroup.setContentView(contentView);
        dialogJionGroup.show();
    }
    @Override
    public void onResume() {
        // listenEvent runs on every resume, while stopListetenEvent is called only from onDestroy.
        super.onResume();
        //开始监听全部群数据更新
        getPresenter().listenEvent();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        getPresenter().stopListetenEvent();
    }

    @Override
    public void onRefresh() {
        // Pulling only schedules REFRESH_COMPLETE two seconds later; the handler then hides the
        // spinner and reloads the first page.
        mHandler.sendEmptyMessageDelayed(REFRESH_COMPLETE, 2000);
    }
}
