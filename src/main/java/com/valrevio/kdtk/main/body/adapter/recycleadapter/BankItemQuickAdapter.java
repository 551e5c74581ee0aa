/*
 * Fills a mixed question-bank list in which each row's item type selects one of nine layouts
 * registered in the constructor. convert then binds each type and wires its clicks to screen
 * launches or to the MultiItemClickListener. The practice list (type 17) and the ad banner (type
 * 18) are each built once in onCreateDefViewHolder and kept in fields, and convert later writes
 * data into those kept views. replaceData swaps the shown rows and also stores a separate
 * question-bank list that getQuestionBanks hands back. Attaching to a RecyclerView, and attaching
 * each holder, passes the sticky-head type number 4 to FullSpanUtil.
 */
package com.valrevio.kdtk.main.body.adapter.recycleadapter;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.valrevio.kdtk.R;
import com.valrevio.kdtk._backbone.customview.ratioimageview.RoundTopDoubleCornersTransformation;
import com.valrevio.kdtk._backbone.util.UiUtils;
import com.valrevio.kdtk.fragment.MoKaoMainFragment;
import com.valrevio.kdtk.main.body.course.mainfragment.allcourse.MultipleItem;
import com.valrevio.kdtk.main.body.personal.classes.wrong.WrongQuestion2Activity;
import com.valrevio.kdtk.main.body.personal.collect.QuestionKnowledgeCollectActivity;
import com.valrevio.kdtk.main.body.question.practice.CoursePracticeActivity;
import com.valrevio.kdtk.main.body.webview.WebViewActivity;
import com.valrevio.kdtk.main.constant.VipControl;
import com.valrevio.kdtk.main.inter.MultiItemClickListener;
import com.valrevio.kdtk.main.model.Advertisement;
import com.valrevio.kdtk.main.model.QuestionBankMoKao;
import com.valrevio.kdtk.main.model.QuestionBankSubject;
import com.valrevio.kdtk.main.module.view.activity.SetTargetActivity;
import com.valrevio.kdtk.main.module.view.activity.SetTargetCollegeActivity;
import com.valrevio.kdtk.main.widget.anotherheader.utils.FullSpanUtil;
import com.valrevio.kdtk.main.widget.bannerview.BannerItemClickListener;
import com.valrevio.kdtk.main.widget.bannerview.recyclebanner.RecyclerViewBanner;
import com.valrevio.kdtk.main.widget.itemdecoration.BottomItemDecoration;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class BankItemQuickAdapter extends BaseMultiItemQuickAdapter<MultipleItem, BaseViewHolder> {
    private int SEL_HEAD_SUM = 1;
    private View practiseView;
    private static final int EMPTYVIEW_SUM = 1;
    private int EMPTY = 291;
    /**
     * The single banner view, created for the first type-18 holder. It is null until then, and
     * convert skips banner binding while it is null.
     */
    private RecyclerViewBanner bvRecommend_;
    /**
     * Backing list the nested PractiseAdapter is built with. The nested click handler indexes this
     * list by row position.
     */
    private List<QuestionBankMoKao> practises = new ArrayList<>();
    private RecyclerView practiseRecyclerView;
    private PractiseAdapter nestAdapter;
    /**
     * May be null. Every callback through it is guarded, so taps on practice rows and banner ads
     * do nothing until setMultiItemClickListener is called.
     */
    private MultiItemClickListener multiItemClickListener;
    /**
     * Kept apart from the displayed rows. It is set by replaceData or setMyQuestionBank and
     * returned as is by getQuestionBanks.
     */
    private List<? extends MultipleItem> myQuestionBank;

    public BankItemQuickAdapter(Context context, List data) {
        super(data);
        // Each addItemType call maps an item type number to the layout inflated for rows of that
        // type, so an item's type must be one of these nine numbers to get a layout.
        addItemType(4, R.layout.item_question_bank_sticky_head);
        addItemType(14, R.layout.item_information);
        addItemType(24, R.layout.item_layout_advertisement);
        addItemType(15, R.layout.item_question_bank);
        addItemType(19, R.layout.item_question_bank_empty);
        addItemType(16, R.layout.item_collections);
        addItemType(17, R.layout.layout_practise_recycle);
        addItemType(18, R.layout.item_footer_banner_layout);
        addItemType(25, R.layout.question_bank_footer);
    }

    @Override
    protected BaseViewHolder onCreateDefViewHolder(ViewGroup parent, int viewType) {
        BaseViewHolder coursesbaseviewholder;
        // The practise list and the footer banner are created only once and reused
        if (viewType == 17 && practiseRecyclerView == null) {
            View practiseRecycle = getItemView(R.layout.layout_practise_recycle, parent);
            practiseRecyclerView = (RecyclerView) practiseRecycle.findViewById(R.id.pic_recycler);
            practiseRecyclerView.setLayoutManager(new LinearLayoutManager(parent.getContext()));
            nestAdapter = new PractiseAdapter(practises);
            // Both decoration arguments are 12 dp, converted to pixels for the current screen
            // density.
            practiseRecyclerView.addItemDecoration(new BottomItemDecoration(UiUtils.dp2px(mContext, 12), UiUtils.dp2px(mContext, 12)));
            practiseRecyclerView.setNestedScrollingEnabled(false);
            nestAdapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    if (multiItemClickListener != null) {
                        // Hands over the tapped row's position and the entry at that position in
                        // practises, the list the nested adapter was built with.
                        multiItemClickListener.footBannerClick(position, practises.get(position));
                    }
                }
            });
            practiseRecyclerView.setHasFixedSize(true);
            practiseRecyclerView.setAdapter(nestAdapter);
            coursesbaseviewholder = new BaseViewHolder(practiseRecycle);
        } else if (viewType == 18 && bvRecommend_ == null) {
            // The root of layout_courser_banner is cast directly to the banner, and that layout
            // differs from the one registered for type 18.
            bvRecommend_ = (RecyclerViewBanner) getItemView(R.layout.layout_courser_banner, parent);
            bvRecommend_.setIsSetLayoutParams(false);
            coursesbaseviewholder = new BaseViewHolder(bvRecommend_);
        } else {
            coursesbaseviewholder = super.onCreateDefViewHolder(parent, viewType);
        }
        return coursesbaseviewholder;
    }

    /**
     * Replaces the shown rows with zipData through the library, then keeps questionBanks only as a
     * reference for getQuestionBanks. This adapter never renders questionBanks itself.
     */
    public void replaceData(@NonNull Collection<? extends MultipleItem> zipData, @NonNull List<? extends MultipleItem> questionBanks) {
        super.replaceData(zipData);
        myQuestionBank = questionBanks;
    }

    public List<? extends MultipleItem> getQuestionBanks() {
        return myQuestionBank;
    }

    @Override
    protected void convert(BaseViewHolder helper, final MultipleItem item) {
        switch (helper.getItemViewType()) {
            case 4:
                helper.setText(R.id.tv_groupname, item.getText());
                // Only the two practice headings "公共课练习" and "专业课练习" show the rl_all entry, and
                // every other heading hides it. Heading text must not be null, or equals is called
                // on null.
                if (item.getText().equals("公共课练习") || item.getText().equals("专业课练习")) {
                    helper.getView(R.id.rl_all).setVisibility(View.VISIBLE);
                } else {
                    helper.getView(R.id.rl_all).setVisibility(View.GONE);
                }
                // The handler is attached for every heading but only starts CoursePracticeActivity
                // for those two texts. It passes type as the string "1" or "2" in the bundle.
                helper.getView(R.id.rl_all).setOnClickListener(new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View view) {
                        VdsAgent.onClick(this, view);
                        if (item.getText().equals("公共课练习")) {
                            Bundle bundle = new Bundle();
                            bundle.putString("type", "1");
                            CoursePracticeActivity.start(mContext, bundle);
                        } else if (item.getText().equals("专业课练习")) {
                            Bundle bundle = new Bundle();
                            bundle.putString("type", "2");
                            CoursePracticeActivity.start(mContext, bundle);
                        }
                    }
                });
                break;
            case 14:
                View tv_information = helper.getView(R.id.ll_information);
                // The view is made focusable in touch mode first, because requestFocus does not
                // take effect on a view that cannot hold focus in touch mode. The info block
                // therefore takes focus on every bind.
                tv_information.setFocusableInTouchMode(true);
                tv_information.requestFocus();
                // Four entries each launch a different screen. The school entry passes turnType
                // "1", the web entry passes "9" with two empty strings, and the rank entry opens
                // SetTargetCollegeActivity with 1.
                helper.getView(R.id.tv_xuexiao).setOnClickListener(new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View view) {
                        VdsAgent.onClick(this, view);
                        Bundle bundle = new Bundle();
                        bundle.putString("turnType", "1");
                        SetTargetActivity.start(view.getContext(), bundle);
                    }
                });
                helper.getView(R.id.tv_zixun).setOnClickListener(new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View view) {
                        VdsAgent.onClick(this, view);
                        WebViewActivity.start(view.getContext(), "", "", "9");
                    }
                });
                helper.getView(R.id.tv_mokao).setOnClickListener(new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View view) {
                        VdsAgent.onClick(this, view);
                        MoKaoMainFragment.start(view.getContext());
                    }
                });
                helper.getView(R.id.ll_rank_list).setOnClickListener(new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View view) {
                        VdsAgent.onClick(this, view);
                        SetTargetCollegeActivity.start(mContext, 1);
                    }
                });
                break;
            case 15:
                // Rows of type 15 must be QuestionBankSubject.AppliesBean objects. Any other
                // MultipleItem class with this type throws ClassCastException here.
                QuestionBankSubject.AppliesBean questionBank = (QuestionBankSubject.AppliesBean) item;
                helper.setText(R.id.tv_subject_name, questionBank.getName());
                // The score is appended as is after the prefix, so a score of 75 shows "预测分: 75".
                helper.setText(R.id.tv_predict_score, "预测分: " + questionBank.getScore());
                ImageView iv_subject_avatar = helper.getView(R.id.it_iv_avatar);
                // The same drawable serves as the placeholder while loading and as the fallback
                // when the load fails. The corner transformation is given 2.
                Glide.with(mContext)
                        .load(questionBank.getIcon())
                        .placeholder(R.drawable.zheng_zhi)
                        .error(R.drawable.zheng_zhi)
                        .bitmapTransform(new RoundTopDoubleCornersTransformation(mContext, 2))
                        .into(iv_subject_avatar);
                break;
            case 19:
                helper.setText(R.id.tv_subject_name, item.getText());
                break;
            case 16:
                // The collection screen receives an int type here (2 for ll_rank_list, 1 for
                // rl_download), unlike the string type used by the practice headings.
                helper.getView(R.id.ll_order).setOnClickListener(new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View view) {
                        VdsAgent.onClick(this, view);
                        WrongQuestion2Activity.start(mContext);
                    }
                });
                helper.getView(R.id.ll_rank_list).setOnClickListener(new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View view) {
                        VdsAgent.onClick(this, view);
                        Bundle bundle = new Bundle();
                        bundle.putInt("type", 2);
                        QuestionKnowledgeCollectActivity.start(mContext, bundle);
                    }
                });
                helper.getView(R.id.rl_download).setOnClickListener(new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View view) {
                        VdsAgent.onClick(this, view);
                        Bundle bundle = new Bundle();
                        bundle.putInt("type", 1);
                        QuestionKnowledgeCollectActivity.start(mContext, bundle);
                    }
                });
                break;
            case 17:
                // With no nested list there is nowhere to put the rows, so binding stops after a
                // log entry.
                if (practiseRecyclerView == null) {
                    Log.i(TAG, "practiseRecyclerView==null");
                    return;
                }
                // Focus is requested on the nested list after making it unfocusable in touch mode.
                practiseRecyclerView.setFocusableInTouchMode(false);
                practiseRecyclerView.requestFocus();
                // item.getContent() goes straight to the one nested adapter, whichever holder is
                // being bound.
                nestAdapter.replaceData(item.getContent());
                break;
            case 18:
                List<Advertisement> bannerContent = item.getContent();
                final List<Advertisement> bvRecommend_one = new ArrayList<>(bannerContent);
                // A copy of the list gets the list appended once more, so three ads a, b, c become
                // six (a, b, c, a, b, c). The item's own list is not changed, and the banner
                // indexes i below run over the longer list.
                bvRecommend_one.addAll(bannerContent);
                // Nothing is built when the item has no ads or the banner view was never created.
                // The doubled list is empty only when the original is.
                if (!bvRecommend_one.isEmpty() && bvRecommend_ != null) {
                    // Each bind rebuilds the banner and replaces both listeners, so they always
                    // read from the newest doubled list.
                    bvRecommend_.delayTime(5).build(bvRecommend_one);
                    bvRecommend_.setOnSwitchRvBannerListener(new RecyclerViewBanner.OnSwitchRvBannerListener() {
                        @Override
                        public void switchBanner(int i, ImageView imageView) {
                            // Here i indexes the doubled list, so with ads a, b, c an i of 4 loads
                            // b's image from its repeated copy.
                            Glide.with(imageView.getContext()).load(bvRecommend_one.get(i).getImage()).into(imageView);
                        }
                    });
                    bvRecommend_.setBannerItemClickListener(new BannerItemClickListener() {
                        @Override
                        public void bannerItemClick(int i) {
                            if (multiItemClickListener != null) {
                                // The tapped ad is looked up in the same doubled list and handed
                                // to hotBannerClick.
                                multiItemClickListener.hotBannerClick(bvRecommend_one.get(i));
                            }
                        }
                    });
                }
                break;
            case 24:
                ImageView imageView = helper.getView(R.id.img_vip_icon);
                // A new VipControl is made on every bind and given the icon view to set its
                // visibility.
                VipControl vipControl = new VipControl(mContext, imageView);
                vipControl.setVipVisible();
                break;
            case 25:
                helper.getView(R.id.tv_endload).setOnClickListener(new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View view) {
                        VdsAgent.onClick(this, view);
                        MoKaoMainFragment.start(mContext);
                    }
                });
                break;
            default:
                break;
        }
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // Passes 4, the same number as the sticky-head item type, together with this adapter.
        FullSpanUtil.onAttachedToRecyclerView(recyclerView, this, 4);
    }

    @Override
    public void onViewAttachedToWindow(BaseViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        // Uses the same type number as on attach, applied to each holder as it is attached to the
        // window.
        FullSpanUtil.onViewAttachedToWindow(holder, this, 4);
    }

    /**
     * Replaces any earlier listener. Passing null silences the practice-row and banner callbacks.
     */
    public void setMultiItemClickListener(final MultiItemClickListener multiItemClickListener) {
        this.multiItemClickListener = multiItemClickListener;
    }

    public void setMyQuestionBank(List<? extends MultipleItem> myQuestionBank) {
        this.myQuestionBank = myQuestionBank;
    }

}
