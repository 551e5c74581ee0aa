/*
 * A small dropdown popup with three action rows and three size rows. The constructor inflates the
 * layout, sizes the window to 120×100 dp, caches the row views and sets the first row's icon and
 * label from the collect flag. A click on any wired row reaches onClick, which maps the row id to
 * a MENUITEM and a digit string from "1" to "6", repaints the size icons for size rows, forwards
 * both values to the registered OnItemClickListener and then dismisses the popup. showLocation
 * anchors it below a view of the hosting activity, and setCollect and setGone adjust the first row
 * afterwards.
 */
package com.valrevio.kdtk.main.body.question.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.valrevio.kdtk.R;

public class PopupMenu extends PopupWindow implements View.OnClickListener {

    /**
     * ITEM1 to ITEM3 come from the collect, share and jiucuo rows; ITEM4 to ITEM6 come from the
     * small, middle and big rows, in that order.
     */
    public enum MENUITEM {
        ITEM1, ITEM2, ITEM3, ITEM4, ITEM5, ITEM6
    }

    private View popView;

    private Activity activity;


    private View v_item1;
    private View v_item2;
    private View v_item3;
    private ImageView v_item4;
    private ImageView v_item5;
    private ImageView v_item6;
    private ImageView v_item7;
    private TextView v_item8;
    private RelativeLayout v_item9;
    private RelativeLayout v_item10;
    private RelativeLayout v_item11;
    private View viewLine;

    /**
     * Holds the last value given to the constructor or setCollect; only the icon and label follow
     * it, and onClick never reads it.
     */
    private boolean isCollect;

    public PopupMenu(Activity context, boolean isCollect) {
        super(context);
        this.activity = context;
        this.isCollect = isCollect;
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // With a null root the layout's own size attributes are not applied, so the window size
        // set below decides the popup's dimensions.
        popView = inflater.inflate(R.layout.popwindow_menu, null);
        setContentView(popView);

        // The fixed dp sizes go through dip2px, so on a density-2.0 screen the window is 240×200
        // px.
        setWidth(dip2px(context, 120));
        setHeight(dip2px(context, 100));
        setFocusable(true);
        setTouchable(true);
        setOutsideTouchable(true);

        // A background drawable, here a transparent one, lets outside touches and the back key
        // dismiss the popup on older Android versions, while the inflated layout supplies the
        // visible look.
        ColorDrawable dw = new ColorDrawable(android.graphics.Color.TRANSPARENT);
        setBackgroundDrawable(dw);

        v_item1 = popView.findViewById(R.id.rl_collect);
        v_item2 = popView.findViewById(R.id.rl_share);
        v_item3 = popView.findViewById(R.id.rl_jiucuo);
        viewLine = popView.findViewById(R.id.view_one);

        v_item4 = (ImageView) popView.findViewById(R.id.img_small);
        v_item5 = (ImageView) popView.findViewById(R.id.img_middle);
        v_item6 = (ImageView) popView.findViewById(R.id.img_big);

        v_item7 = (ImageView) popView.findViewById(R.id.img_colect);
        v_item8 = (TextView) popView.findViewById(R.id.tv_collect);

        v_item9 = (RelativeLayout) popView.findViewById(R.id.rl_small);
        v_item10 = (RelativeLayout) popView.findViewById(R.id.rl_middle);
        v_item11 = (RelativeLayout) popView.findViewById(R.id.rl_big);

        // This is the same branch as setCollect, so keep the two in step when changing icons or
        // labels.
        if (isCollect) {
            v_item7.setBackgroundResource(R.drawable.ic_popmenu_collect_already);
            v_item8.setText("已收藏");
        } else {
            v_item7.setBackgroundResource(R.drawable.ic_popmenu_collect);
            v_item8.setText("收藏");
        }

        // Only the three action rows and the three size containers get listeners; the image and
        // text views inside them are repainted, not clicked.
        v_item1.setOnClickListener(this);
        v_item2.setOnClickListener(this);
        v_item3.setOnClickListener(this);

        v_item9.setOnClickListener(this);
        v_item10.setOnClickListener(this);
        v_item11.setOnClickListener(this);

    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        // An id matching no case leaves item null and fontSize empty, and the listener is still
        // called with those values.
        MENUITEM item = null;
        String fontSize = "";
        switch (v.getId()) {

            case R.id.rl_collect:
                item = MENUITEM.ITEM1;
                fontSize = "1";
                break;
            case R.id.rl_share:
                item = MENUITEM.ITEM2;
                fontSize = "2";
                break;
            case R.id.rl_jiucuo:
                item = MENUITEM.ITEM3;
                fontSize = "3";
                break;
            // Each size row shows its own icon with the _down drawable and resets the other two to
            // _nor, so one size looks selected after any size click.
            case R.id.rl_small:
                v_item4.setBackgroundResource(R.drawable.ic_ltitlea_down);
                v_item5.setBackgroundResource(R.drawable.ic_mdla_nor);
                v_item6.setBackgroundResource(R.drawable.ic_biga_nor);
                item = MENUITEM.ITEM4;
                fontSize = "4";
                break;
            case R.id.rl_middle:
                v_item4.setBackgroundResource(R.drawable.ic_ltitlea_nor);
                v_item5.setBackgroundResource(R.drawable.ic_mdla_down);
                v_item6.setBackgroundResource(R.drawable.ic_biga_nor);
                item = MENUITEM.ITEM5;
                fontSize = "5";
                break;
            case R.id.rl_big:
                v_item4.setBackgroundResource(R.drawable.ic_ltitlea_nor);
                v_item5.setBackgroundResource(R.drawable.ic_mdla_nor);
                v_item6.setBackgroundResource(R.drawable.ic_biga_down);
                item = MENUITEM.ITEM6;
                fontSize = "6";
                break;
        }
        if (onItemClickListener != null) {
            onItemClickListener.onClick(item, fontSize);
        }
        // The popup closes after every click, size rows included, so the highlighted size is only
        // seen if the same instance is shown again.
        dismiss();
    }

    /**
     * Hides the collect row and the view_one divider; the row keeps its listener but cannot be
     * tapped while gone.
     */
    public void setGone(){
        v_item1.setVisibility(View.GONE);
        viewLine.setVisibility(View.GONE);
    }

    /**
     * For a collect state that changes while the popup object is kept, for example after the
     * listener handles ITEM1.
     */
    public void setCollect(boolean isCollect) {
        this.isCollect = isCollect;
        if (isCollect) {
            v_item7.setBackgroundResource(R.drawable.ic_popmenu_collect_already);
            v_item8.setText("已收藏");
        } else {
            v_item7.setBackgroundResource(R.drawable.ic_popmenu_collect);
            v_item8.setText("收藏");
        }
    }

    /**
     * layoutId must name a view in the activity's current content. The offsets are 0 dp across and
     * -8 dp down, which pulls the popup 8 dp up over the anchor's bottom edge; at density 3.0, y
     * is (int)(-24 + 0.5) = -23.
     */
    public void showLocation(int layoutId) {
        View viewById = activity.findViewById(layoutId);

        int x = dip2px(activity,0f);
        int y = dip2px(activity,-8f);
        VdsAgent.showAsDropDown(this, viewById, x, y);

    }

    /**
     * Rounds by adding 0.5 before truncating: 100 dp at density 2.625 gives (int)263.0 = 263.
     * Truncation goes toward zero, so negative inputs round differently from positive ones.
     */
    public int dip2px(Context context, float dipValue) {
        float m = context.getResources().getDisplayMetrics().density;
        return (int) (dipValue * m + 0.5f);
    }

    /**
     * fontSize is set for all six rows, not just the size rows.
     */
    public interface OnItemClickListener {
        public void onClick(MENUITEM item, String fontSize);
    }

    /**
     * Holds a single listener, and a new one replaces the old; with null, clicks still dismiss the
     * popup but notify no one.
     */
    private OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener l) {
        this.onItemClickListener = l;
    }
}
