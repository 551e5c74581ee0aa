/*
 * Builds the practice home screen: a VIP promotion area above a pager with three tabs for the
 * question bank, courses and mock exams. The data-driven work happens in uodateVipInfo, which is
 * both the contract View callback and the handler for VipInfo events on the bus. Its first call
 * builds the pager and tabs, and every call switches between the member badge and a two-card
 * promotion carousel, then saves the VipInfo and VipAdvertisement preferences. onClick reads those
 * saved values and the stored url to open VipProductActivity at the right page. The bus
 * registration made in onCreateView and the ButterKnife binding are both released in onDestroy.
 */
package com.valrevio.kdtk.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PagerSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SnapHelper;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.shuyu.gsyvideoplayer.utils.CommonUtil;
import com.valrevio.kdtk.R;
import com.valrevio.kdtk._backbone.mvp.BaseImmerseFragment;
import com.valrevio.kdtk.been.TurnIndex;
import com.valrevio.kdtk.contract.TiShuaTiContract;
import com.valrevio.kdtk.main.body.adapter.TabAdapter;
import com.valrevio.kdtk.main.body.course.mainfragment.mycourse.MyCourseFragment;
import com.valrevio.kdtk.main.body.question.vip.VipProductActivity;
import com.valrevio.kdtk.main.model.Advertisement;
import com.valrevio.kdtk.main.model.VipAdvertisement;
import com.valrevio.kdtk.main.model.VipInfo;
import com.valrevio.kdtk.main.pref.FirstBigVipPref;
import com.valrevio.kdtk.main.pref.VipAdvertisementPref;
import com.valrevio.kdtk.main.pref.VipInfoPref;
import com.valrevio.kdtk.presenter.ShuaTiPresenter;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import io.rong.eventbus.EventBus;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

public class ShuaTiFragment extends BaseImmerseFragment<TiShuaTiContract.Presenter> implements TiShuaTiContract.View {
    private static final String TAG = ShuaTiFragment.class.getSimpleName();

    private Unbinder unbinder;

    @BindView(R.id.home_app_bar)
    AppBarLayout appBarLayout;
    @BindView(R.id.iv_vip_card)
    ImageView ivVip;
    @BindView(R.id.iv_vip)
    ImageView ivVipRight;
    @BindView(R.id.rcy_vip)
    RecyclerView mRecyclerView;
    @BindView(R.id.collect_tab)
    TabLayout mTabLayout;
    @BindView(R.id.collect_vp)
    ViewPager collectVp;
    @BindView(R.id.cl_first_vip)
    ConstraintLayout clFirstVip;
    @BindView(R.id.v_vip_tab_bg)
    View vFirstVip;
    @BindView(R.id.iv_head)
    ImageView ivHead;
    @BindView(R.id.cl_top)
    ConstraintLayout clTop;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_time)
    TextView tv_time;
    /**
     * This is the carousel adapter's backing list. uodateVipInfo refills it in place and then
     * notifies mAdapter, so it must stay the same instance that initAdapter created.
     */
    private List<Advertisement> mList;
    /**
     * Set to true in onPause and back to false in onResume.
     */
    private boolean isPause;
    private CommonAdapter mAdapter;
    /**
     * The base address of the VIP product page from the latest VipInfo. Clicks append ?index=0 or
     * ?index=1 to it. Before the first update it is null, and string concatenation turns that into
     * the text "null".
     */
    private String url;
    private Context mContext;
    @BindView(R.id.tv_count)
    TextView tvCount;
    public static void start(Context context) {
        Intent starter = new Intent(context, ShuaTiFragment.class);
        context.startActivity(starter);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view =inflater.inflate(R.layout.fr_shuati, container, false);
        unbinder = ButterKnife.bind(this, view);
        mContext=getContext();
        // Registration is checked first because the bus is unregistered only in onDestroy.
        // onCreateView can run again for the same instance when its view is recreated.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initView runs here, after ButterKnife has bound mRecyclerView, because initAdapter
        // attaches the adapter and snap helper to it.
        initView();
    }

    @Override
    public void finishCreateView(Bundle state) {
        mImmersionBar.statusBarDarkFont(true,0.2f).init();

    }

    public void initView(){

        isPause = false;

        initAdapter();

    }



    private void initAdapter(){
        mList = new ArrayList<>();
        mAdapter = new CommonAdapter<Advertisement>(mContext, R.layout.item_vip_card, mList) {
            @Override
            protected void convert(ViewHolder holder, Advertisement item, int position) {
                ImageView iv = holder.getView(R.id.iv_vip);
                ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) iv.getLayoutParams();
                // Each card is five sixths of the screen width, for example 900 px on a screen
                // 1080 px wide.
                params.width = CommonUtil.getScreenWidth(mContext)*5/6;
                iv.setLayoutParams(params);

                // The image is loaded with all four corners rounded by a radius of 10 and no
                // margin.
                Glide.with(mContext).load(item.getImage())
                        .bitmapTransform(new RoundedCornersTransformation(mContext,10,0, RoundedCornersTransformation.CornerType.ALL))
                        .into(iv);
            }
        };
        mAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                Bundle bundle = new Bundle();
                bundle.putString("type","2");
                // Opens the product page with type "2" and the link of the card at the clicked
                // position in mList.
                bundle.putString("url",mList.get(position).getLinkUrlTurn());
                VipProductActivity.start(mContext,bundle);
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
        // PagerSnapHelper, together with the horizontal layout manager, makes the carousel settle
        // on one card per swipe.
        SnapHelper snapHelper = new PagerSnapHelper();
        snapHelper.attachToRecyclerView(mRecyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(mAdapter);
    }

    /**
     * Tab 的长度与文字长度一致
     */
    public void setIndicator(TabLayout tabs, int leftDip, int rightDip) {
        // Reads the private TabLayout fields "slidingTabIndicator" and each tab's "textView" by
        // reflection (their names in design 28.0.0, the version this build uses; "mTabStrip" and
        // "mTextView" before 28). It works only while the support library keeps those names. Each tab becomes its text
        // width plus leftDip, with leftDip and rightDip as margins.
        Class<?> tabLayout = tabs.getClass();
        Field tabStrip = null;
        try {
            tabStrip = tabLayout.getDeclaredField("slidingTabIndicator");
        } catch (NoSuchFieldException e) {
            ThrowableExtension.printStackTrace(e);
        }
        tabStrip.setAccessible(true);
        LinearLayout llTab = null;
        try {
            llTab = (LinearLayout) tabStrip.get(tabs);
        } catch (IllegalAccessException e) {
            ThrowableExtension.printStackTrace(e);
        }
        int left = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, (float) leftDip, Resources.getSystem().getDisplayMetrics());
        int right = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, (float) rightDip, Resources.getSystem().getDisplayMetrics());
        for (int i = 0; i < llTab.getChildCount(); ++i) {
            View child = llTab.getChildAt(i);
            try {
                Field textViewField = child.getClass().getDeclaredField("textView");
                textViewField.setAccessible(true);
                TextView textView = (TextView) textViewField.get(child);
                // Padding is cleared so that only the margins set below space the tabs apart.
                child.setPadding(0, 0, 0, 0);
                int width = textView.getWidth();
                // A width of 0 means the label has not been laid out yet, as happens right after
                // setupWithViewPager. measure(0, 0) passes UNSPECIFIED specs, so the measured
                // width is the text's natural width.
                if (width == 0) {
                    textView.measure(0, 0);
                    width = textView.getMeasuredWidth();
                }

                android.widget.LinearLayout.LayoutParams params = (android.widget.LinearLayout.LayoutParams) child.getLayoutParams();
                // For example, at density 1 a 120 px label with 50/50 gives a child 170 wide with
                // 50 on each side.
                params.width = width + left;
                params.leftMargin = left;
                params.rightMargin = right;
                child.setLayoutParams(params);
                child.invalidate();
            } catch (Exception e) {
                ThrowableExtension.printStackTrace(e);
            }
        }

    }

    @Override
    public void uodateVipInfo(VipInfo vipInfo) {
        // The null-adapter check makes this block run only on the first update, so later VipInfo
        // events do not rebuild the tab fragments.
        if(collectVp.getAdapter()==null) {
            List<Fragment> fragmentList=new ArrayList<>();
            TiKuMainFragment tiKuMainFragment=TiKuMainFragment.Companion.newInstance();
            fragmentList.add(tiKuMainFragment);
            MyCourseFragment myCourseFragment=MyCourseFragment.newInstance();
            fragmentList.add(myCourseFragment);
            MoKaoMainFragment moKaoMyJoinFragment=MoKaoMainFragment.newInstance();
            fragmentList.add(moKaoMyJoinFragment);
            List<String> titleList=new ArrayList<>();
            titleList.add("题库");
            titleList.add("课程");
            titleList.add("模考");
            TabAdapter tabAdapter=new TabAdapter(getChildFragmentManager(),fragmentList,titleList);
            collectVp.setAdapter(tabAdapter);
            // A limit of 2 keeps the other two pages alive whichever of the three pages is
            // showing.
            collectVp.setOffscreenPageLimit(2);

            mTabLayout.setupWithViewPager(collectVp);
            // This runs after setupWithViewPager, which creates the tab views that setIndicator
            // resizes.
            setIndicator(mTabLayout, 50, 50);
        }
        VipAdvertisement vipAdvertisement= VipAdvertisementPref.get(mContext);
        //目前有大会员||题库会员，不用显示提升页
        if(vipInfo.isTiKuVip()||vipInfo.isVip()) {
            // The saved advertisement is marked not to show. The carousel is hidden and the member
            // badge is shown instead.
            vipAdvertisement.setIsShow("false");
            mRecyclerView.setVisibility(View.GONE);
            ivVipRight.setVisibility(View.VISIBLE);
            //首次升级为大会员，显示一列
            if(FirstBigVipPref.get(mContext)){
                // The one-time banner and its background keep showing on every update until
                // onClick sets FirstBigVipPref to false.
                clFirstVip.setVisibility(View.VISIBLE);
                vFirstVip.setVisibility(View.VISIBLE);
            }else{
                clFirstVip.setVisibility(View.GONE);
                vFirstVip.setVisibility(View.GONE);
            }
        }else {
            //需要显示提升页
            mRecyclerView.setVisibility(View.VISIBLE);
            ivVipRight.setVisibility(View.GONE);
            // The list is cleared first so that repeated updates hold two cards: index=0 with the
            // main image and index=1 with the question-bank member image.
            mList.clear();
            Advertisement advertisement=new Advertisement();
            advertisement.setImage(vipInfo.getImg());
            advertisement.setLinkUrl(vipInfo.getUrl()+"?index=0");
            mList.add(advertisement);
            Advertisement advertisement2=new Advertisement();
            advertisement2.setImage(vipInfo.getQuestionVipConfigImg());
            advertisement2.setLinkUrl(vipInfo.getUrl()+"?index=1");
            mList.add(advertisement2);
            mAdapter.notifyDataSetChanged();
        }
        url=vipInfo.getUrl();
        // VipInfoPref is cleared and then set, and onClick reads it back when the badge is tapped.
        VipInfoPref.clear(mContext);
        VipInfoPref.set(mContext,vipInfo);
        // Saves the advertisement read at the start of this method, including the "false" show
        // flag set in the member branch.
        VipAdvertisementPref.set(mContext,vipAdvertisement);
    }



    /**
     * Formats milliseconds since the epoch as month.day.year in GMT+08:00, whatever the device's
     * time zone. For example, 0 gives "01.01.1970", because the epoch falls at 08:00 that day in
     * that zone.
     */
    String getTimeFormat(long timeStamp) {
        SimpleDateFormat formatter = new SimpleDateFormat("MM.dd.yyyy", Locale.CHINA);
        formatter.setTimeZone(TimeZone.getTimeZone("GMT+08:00"));
        Date date = new Date(timeStamp);
        return formatter.format(date);
    }

    @Override
    public TiShuaTiContract.Presenter createPresenter() {
        return new ShuaTiPresenter();
    }

    @OnClick({R.id.cl_first_vip,R.id.iv_vip_card,R.id.v_vip_tab_bg,R.id.cl_top,R.id.iv_vip})
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        Bundle bundle;
        switch (v.getId()){
            case R.id.cl_first_vip:
            case R.id.v_vip_tab_bg:
                clFirstVip.setVisibility(View.GONE);
                vFirstVip.setVisibility(View.GONE);
                // Storing false keeps the banner hidden on later updates too, because
                // uodateVipInfo checks this preference.
                FirstBigVipPref.set(mContext,false);
                break;
            case R.id.iv_vip_card:
            case R.id.cl_top:
                bundle = new Bundle();
                bundle.putString("type","2");
                // The banner card and the top bar always open the first page, index=0.
                bundle.putString("url",url+"?index=0");
                VipProductActivity.start(mContext,bundle);
                break;
            case R.id.iv_vip:
                // Only the member branch of uodateVipInfo makes this badge visible, and that
                // method saves VipInfoPref in the same pass, so the saved value matches the state
                // that showed the badge.
                VipInfo vipInfo=VipInfoPref.get(mContext);
                //没开过大会员
                String pageUrl=url+"?index=0";
                if(vipInfo.isTiKuVip()){
                    // Question-bank members are sent to the second page instead.
                    pageUrl=url+"?index=1";
                }
                bundle = new Bundle();
                bundle.putString("type","2");
                bundle.putString("url",pageUrl);
                VipProductActivity.start(mContext,bundle);
                break;
        }
    }

    public void onEventMainThread(VipInfo vipInfo) {
        // Bus events reuse the same update path as the presenter's View callback.
        uodateVipInfo(vipInfo);
    }
    public void onEventMainThread(TurnIndex turnIndex) {
        // Indexes from 0 up to, but not including, the pager's current child view count switch
        // tabs. Any other index is ignored.
        if(turnIndex.getIndex()>=0&&turnIndex.getIndex()<collectVp.getChildCount()){
            collectVp.setCurrentItem(turnIndex.getIndex());
        }
    }

    @Override
    public boolean isImmersionBarEnabled() {
        return true;
    }
    @Override
    public void onResume() {
        super.onResume();
        if (isPause) {
        }
        isPause = false;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Lets onResume tell that it is returning from a pause.
        isPause = true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the ButterKnife bindings and undoes the bus registration made in onCreateView.
        unbinder.unbind();
        EventBus.getDefault().unregister(this);
    }
}
