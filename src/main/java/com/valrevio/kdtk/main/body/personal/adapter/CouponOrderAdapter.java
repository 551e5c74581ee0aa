/*
 * Renders a list of coupon models as RecyclerView rows from the item_coupon_list layout. A caller
 * sets the list and the click listener, and each new holder gets whichever listener is set when it
 * is created, so a listener set later does not reach existing holders. For each row, bind writes
 * the name, the price split into whole and one-decimal parts, the validity period and a category
 * label. It then picks the usable or unusable look from the started and suitable flags, and both
 * branches set every view they touch, so recycled rows keep no styling from an earlier coupon.
 */
package com.valrevio.kdtk.main.body.personal.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valrevio.kdtk.R;
import com.valrevio.kdtk._backbone.customview.recyclerview.ClickableViewHolder;
import com.valrevio.kdtk._backbone.customview.recyclerview.OnRecyclerItemClickListener;
import com.valrevio.kdtk.main.model.MyCouponModel;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class CouponOrderAdapter extends RecyclerView.Adapter<CouponOrderAdapter.ViewHolder> {
    /**
     * Starts as an empty list so getItemCount returns 0 before any data is set; a null list passed
     * to the setter would make getItemCount throw.
     */
    private List<MyCouponModel> couponModelLists = new ArrayList<>();
    private OnRecyclerItemClickListener listener;

    public CouponOrderAdapter() {
    }

    public void setItemClickListener(OnRecyclerItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Stores the given list itself and does not notify the adapter, so the caller has to trigger a
     * refresh for the RecyclerView to redraw.
     */
    public void setCouponModelLists(List<MyCouponModel> myCouponModels) {
        this.couponModelLists = myCouponModels;
    }

    @Override
    public CouponOrderAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Rows are inflated with the parent for layout params but not attached, as RecyclerView
        // requires; the listener is captured here, at creation time.
        return new CouponOrderAdapter.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_coupon_list, parent, false), listener);
    }

    @Override
    public void onBindViewHolder(CouponOrderAdapter.ViewHolder holder, int position) {
        holder.bind(couponModelLists.get(position));
    }

    @Override
    public int getItemCount() {
        return couponModelLists.size();
    }

    /**
     * Static, so it holds no adapter reference; the item view's context is kept for looking up
     * drawables and colors in bind.
     */
    static final class ViewHolder extends ClickableViewHolder {
        private Context context;
        private LinearLayout ll_not_use;//新人优惠券时显示
        private RelativeLayout rlBackroundUp;
        private RelativeLayout rlBackroundDown;
        private TextView tv_points;
        private TextView tv_use_not;
        private TextView tv_subject_name;
        private TextView tv_first_title;
        private TextView tv_danwei;
        private TextView tv_price;
        private TextView tv_price_point;
        private TextView tv_use_immediately;
        private ImageView img_selected;
        private TextView tv_bottom_time;
        private TextView tv_bottom_title;

        public ViewHolder(View itemView, OnRecyclerItemClickListener listener) {
            super(itemView, listener);
            context = itemView.getContext();
            ll_not_use = (LinearLayout) itemView.findViewById(R.id.ll_not_use);
            rlBackroundUp = (RelativeLayout) itemView.findViewById(R.id.rl_backround_up);
            rlBackroundDown = (RelativeLayout) itemView.findViewById(R.id.rl_backround_down);
            tv_points = (TextView) itemView.findViewById(R.id.tv_points);
            tv_use_not = (TextView) itemView.findViewById(R.id.tv_use_not);
            tv_subject_name = (TextView) itemView.findViewById(R.id.tv_subject_name);
            tv_first_title = (TextView) itemView.findViewById(R.id.tv_first_title);
            tv_danwei = (TextView) itemView.findViewById(R.id.tv_danwei);
            tv_price = (TextView) itemView.findViewById(R.id.tv_price);
            tv_price_point = (TextView) itemView.findViewById(R.id.tv_price_point);
            tv_use_immediately = (TextView) itemView.findViewById(R.id.tv_use_immediately);
            img_selected = (ImageView) itemView.findViewById(R.id.img_selected);
            tv_bottom_time = (TextView) itemView.findViewById(R.id.tv_bottom_time);
            tv_bottom_title = (TextView) itemView.findViewById(R.id.tv_bottom_title);
            setOnItemViewClickListener();
        }

        void bind(MyCouponModel myCouponModel) {
            tv_first_title.setText(myCouponModel.getCouponName());
            DecimalFormat df = new DecimalFormat("#.#");
            double price1 = myCouponModel.getCouponBillYuan();
            // The cast binds before the multiply, so this is the integer part: 12.35 becomes 12,
            // then 12 * 10 / 10 = 12.
            tv_price.setText((int) (price1) * 10 / 10 + "");
            // Yields one truncated decimal digit: 12.35 * 10 = 123.5, 123.5 % 10 = 3.5, cast to 3,
            // shown as ".3"; a whole price shows ".0".
            tv_price_point.setText("." + (int) (price1 * 10 % 10));
            tv_bottom_title.setText(myCouponModel.getCouponDescription());
            //精确到时分秒
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            // The start and end fields are strings holding epoch milliseconds; a non-numeric or
            // null value throws here and the row fails to bind.
            String time_start = format.format(Long.parseLong(myCouponModel.getGmtStart()));
            String time_end = format.format(Long.parseLong(myCouponModel.getGmtEnd()));
            // Splitting "yyyy-MM-dd HH:mm:ss" on "-" gives year, month and "dd HH:mm:ss", so
            // rejoining with dots gives "yyyy.MM.dd HH:mm:ss"; the time part has no dashes, so
            // index 2 holds all of it.
            String strt_time = time_start.split("-")[0] + "." + time_start.split("-")[1] + "." + time_start.split("-")[2];
            String end_time = time_end.split("-")[0] + "." + time_end.split("-")[1] + "." + time_end.split("-")[2];
            // Start and end are joined with a dash, which cannot be confused with the
            // dot-separated dates.
            tv_bottom_time.setText(strt_time + "-" + end_time);

            // Coupon types 1 and 2 get the first label; every other value, including unknown ones,
            // gets the second.
            if (myCouponModel.getCouponType() == 1 || myCouponModel.getCouponType() == 2) {
                tv_subject_name.setText("课程券");
            } else {
                tv_subject_name.setText("题库券");
            }
            //判定是否是新人优惠券
            if (myCouponModel.isFrist()) {
                // Both states are set because the reused holder may have shown a new-user coupon
                // before.
                ll_not_use.setVisibility(View.VISIBLE);
            } else {
                ll_not_use.setVisibility(View.GONE);
            }
            //已开始且适用时优惠券可用，否则显示为不可用
            if (myCouponModel.getStarted() == 1 && myCouponModel.getSuitable() == 1) {
                //可以使用的优惠券
                //判断是否已选中
                if (myCouponModel.isSelected()) {
                    // The selection mark appears only on usable coupons; unusable rows hide it
                    // below whatever their selected flag says.
                    img_selected.setVisibility(View.VISIBLE);
                } else {
                    img_selected.setVisibility(View.GONE);
                }
                // Usable rows hide both the use-now text and the not-usable text; the red accent
                // marks the points and category label, while amounts and titles take the main dark
                // text color.
                tv_use_immediately.setVisibility(View.GONE);
                tv_use_not.setVisibility(View.GONE);
                rlBackroundUp.setBackground(context.getResources().getDrawable(R.drawable.icon_coupon_valid_up));
                rlBackroundDown.setBackground(context.getResources().getDrawable(R.drawable.icon_coupon_valid_down));
                tv_points.setTextColor(context.getResources().getColor(R.color.coupon_red));
                tv_subject_name.setTextColor(context.getResources().getColor(R.color.coupon_red));
                tv_danwei.setTextColor(context.getResources().getColor(R.color.appMainTextBlackThree));
                tv_price.setTextColor(context.getResources().getColor(R.color.appMainTextBlackThree));
                tv_price_point.setTextColor(context.getResources().getColor(R.color.appMainTextBlackThree));
                tv_first_title.setTextColor(context.getResources().getColor(R.color.appMainTextBlackThree));
                tv_bottom_time.setTextColor(context.getResources().getColor(R.color.appTextBlackSix));
                tv_bottom_title.setTextColor(context.getResources().getColor(R.color.appMainTextBlackThree));
            } else {
                // Any coupon not both started and suitable lands here: the not-usable text shows,
                // the expiration backgrounds are used and all text turns gray.
                img_selected.setVisibility(View.GONE);
                tv_use_immediately.setVisibility(View.GONE);
                tv_use_not.setVisibility(View.VISIBLE);
                img_selected.setVisibility(View.GONE);
                rlBackroundUp.setBackground(context.getResources().getDrawable(R.drawable.icon_coupon_expiration_up));
                rlBackroundDown.setBackground(context.getResources().getDrawable(R.drawable.icon_coupon_expiration_down));
                tv_points.setTextColor(context.getResources().getColor(R.color.coupon_gray_unuseless));
                tv_subject_name.setTextColor(context.getResources().getColor(R.color.coupon_gray_unuseless));
                tv_danwei.setTextColor(context.getResources().getColor(R.color.coupon_gray_unuseless));
                tv_price.setTextColor(context.getResources().getColor(R.color.coupon_gray_unuseless));
                tv_price_point.setTextColor(context.getResources().getColor(R.color.coupon_gray_unuseless));
                tv_first_title.setTextColor(context.getResources().getColor(R.color.coupon_gray_unuseless));
                tv_bottom_time.setTextColor(context.getResources().getColor(R.color.coupon_gray_unuseless));
                tv_bottom_title.setTextColor(context.getResources().getColor(R.color.coupon_gray_unuseless));
            }
        }
    }
}
