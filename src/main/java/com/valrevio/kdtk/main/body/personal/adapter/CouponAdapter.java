/*
 * Lists the user's coupons in a load-more RecyclerView, with one item_coupon_list card per
 * MyCouponModel. Each holder's bind splits the yuan amount into a whole part and a one-digit
 * decimal part, formats the start and end timestamps, and picks the category label. It then
 * restyles the card by status: full colours and a use button when unused, grey with a used or
 * expired label otherwise. Only the use button is wired to the click listener, and it is visible
 * only on unused coupons.
 */
package com.valrevio.kdtk.main.body.personal.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valrevio.kdtk.R;
import com.valrevio.kdtk._backbone.customview.recyclerview.ClickableViewHolder;
import com.valrevio.kdtk._backbone.customview.recyclerview.LoadMoreRecyclerAdapter;
import com.valrevio.kdtk._backbone.customview.recyclerview.OnRecyclerItemClickListener;
import com.valrevio.kdtk.main.model.MyCouponModel;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class CouponAdapter extends LoadMoreRecyclerAdapter<CouponAdapter.ViewHolder> {
    /**
     * Passed to each holder at creation, so it must be set before rows are built.
     */
    private OnRecyclerItemClickListener listener;
    private List<MyCouponModel> couponModelLists = new ArrayList<>();

    public void setItemClickListener(OnRecyclerItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Replaces the list reference without copying it or notifying the view.
     */
    public void setCouponModelLists(List<MyCouponModel> couponModelLists) {
        this.couponModelLists = couponModelLists;
    }

    @Override
    public ViewHolder onCreatePlainViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_coupon_list, parent, false), listener);
    }

    @Override
    public void onBindPlainViewHolder(ViewHolder holder, int position) {
        holder.bind(couponModelLists.get(position));
    }

    @Override
    public int getPlainItemCount() {
        return couponModelLists.size();
    }

    static final class ViewHolder extends ClickableViewHolder {
        /**
         * Context of the item view, used in bind to load drawables and colours.
         */
        private Context context;
        private RelativeLayout rlBackroundUp;
        private RelativeLayout rlBackroundDown;
        private TextView tv_points;
        private TextView tv_subject_name;
        private TextView tv_first_title;
        private TextView tv_danwei;
        private TextView tv_price;
        private TextView tv_price_point;
        private TextView tv_use_immediately;
        private ImageView img_selected;
        private TextView tv_bottom_time;
        private TextView tv_bottom_title;
        private TextView tv_use_not;

        public ViewHolder(View itemView, OnRecyclerItemClickListener clickListener) {
            super(itemView, clickListener);
            context = itemView.getContext();
            rlBackroundUp = (RelativeLayout) itemView.findViewById(R.id.rl_backround_up);
            rlBackroundDown = (RelativeLayout) itemView.findViewById(R.id.rl_backround_down);
            tv_points = (TextView) itemView.findViewById(R.id.tv_points);
            tv_subject_name = (TextView) itemView.findViewById(R.id.tv_subject_name);
            tv_first_title = (TextView) itemView.findViewById(R.id.tv_first_title);
            tv_danwei = (TextView) itemView.findViewById(R.id.tv_danwei);
            tv_price = (TextView) itemView.findViewById(R.id.tv_price);
            tv_price_point = (TextView) itemView.findViewById(R.id.tv_price_point);
            tv_use_immediately = (TextView) itemView.findViewById(R.id.tv_use_immediately);
            img_selected = (ImageView) itemView.findViewById(R.id.img_selected);
            tv_bottom_time = (TextView) itemView.findViewById(R.id.tv_bottom_time);
            tv_bottom_title = (TextView) itemView.findViewById(R.id.tv_bottom_title);
            tv_use_not = (TextView) itemView.findViewById(R.id.tv_use_not);
            // Only the use button reports clicks, not the whole card, and bind hides it unless the
            // status is 0.
            setOnViewClickListener(tv_use_immediately);
        }

        void bind(MyCouponModel myCouponModel) {
            tv_first_title.setText(myCouponModel.getCouponName());
            new DecimalFormat("#.#");
            double price1 = myCouponModel.getCouponBillYuan();
            // The cast applies to price1 before the multiply, so this shows only the whole part:
            // for 12.5 it gives 12 * 10 / 10 = 12.
            tv_price.setText((int) price1 * 10 / 10 + "");
            // Exactly one decimal digit is shown: 12.5 * 10 = 125.0, 125.0 % 10 = 5.0, cast to 5,
            // giving ".5"; further digits are dropped, so 12.56 also gives ".5", and a whole
            // amount gives ".0".
            tv_price_point.setText("." + (int) (price1 * 10 % 10) + "");

            tv_bottom_title.setText(myCouponModel.getCouponDescription());
            // The formatter uses the device's default time zone and locale.
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            // The start and end fields are strings parsed as epoch milliseconds; a non-numeric or
            // null value makes Long.parseLong throw NumberFormatException.
            String time_start = format.format(Long.parseLong(myCouponModel.getGmtStart()));
            String time_end = format.format(Long.parseLong(myCouponModel.getGmtEnd()));
            // Splitting on "-" yields the year, the month and "day time", so rejoining with dots
            // turns yyyy-MM-dd HH:mm:ss into yyyy.MM.dd HH:mm:ss, and the time part stays.
            String strt_time = time_start.split("-")[0] + "." + time_start.split("-")[1] + "." + time_start.split("-")[2];
            String end_time = time_end.split("-")[0] + "." + time_end.split("-")[1] + "." + time_end.split("-")[2];
            tv_bottom_time.setText(strt_time + " - " + end_time);
            // Types 1 and 2 get the course-coupon label, and every other type value gets the
            // question-bank label.
            if (myCouponModel.getCouponType() ==1 || myCouponModel.getCouponType() ==2) {
                tv_subject_name.setText("课程券");
            } else {
                tv_subject_name.setText("题库券");
            }
            // Each branch sets visibility, both background halves and every text colour, because
            // holders are recycled and must not keep the previous coupon's look. A status other
            // than 0, 1 or 2 changes none of these, so the card keeps what the last bind set.
            if (myCouponModel.getStatus() == 0) {//未使用
                img_selected.setVisibility(View.GONE);
                tv_use_not.setVisibility(View.GONE);
                tv_use_immediately.setVisibility(View.VISIBLE);

                // Valid artwork and red accents mark an unused coupon; the used and expired
                // branches share the expired artwork and grey text and differ only in their label.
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

            } else if (myCouponModel.getStatus() == 1) {//已使用
                img_selected.setVisibility(View.GONE);
                tv_use_not.setVisibility(View.VISIBLE);
                tv_use_not.setText("已使用");
                // Hiding the use button also removes the card's only click target.
                tv_use_immediately.setVisibility(View.GONE);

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
            } else if (myCouponModel.getStatus() == 2) {//已过期
                img_selected.setVisibility(View.GONE);
                tv_use_not.setVisibility(View.VISIBLE);
                tv_use_not.setText("已过期");
                tv_use_immediately.setVisibility(View.GONE);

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
