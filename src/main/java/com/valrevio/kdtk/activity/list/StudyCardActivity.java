/*
 * Lists the user's study cards (BookAuthDTO) and lets the user add more. CardAdapter reads the
 * cards field on every call, so appending to cards or replacing it, then calling
 * notifyDataSetChanged, is how the list changes. initDatas fetches the cards through
 * BookAuthService with BookAuthCallback, and an empty result or a failure shows a centred tip text
 * in the window's content frame. The add button opens AddStudyCardActivity for REQUEST_ADD_CARD,
 * and a RESULT_OK reply appends the returned card and removes the tip.
 */
package com.valrevio.kdtk.activity.list;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.androidbase.beanmanager.BeanManager;
import com.example.androidbase.net.INetDataHandler;
import com.example.androidbase.net.NetResponse;
import com.example.androidbase.sdk.RPCResult;
import com.yt.ytdeep.client.dto.BookAuthDTO;
import com.valrevio.kdtk.BaseActivity;
import com.valrevio.kdtk.R;
import com.valrevio.kdtk.activity.AddStudyCardActivity;
import com.valrevio.kdtk.activity.AppTextActivity;
import com.valrevio.kdtk.sdk.service.BookAuthService;
import com.valrevio.kdtk.util.DensityUtil2;

import java.util.ArrayList;
import java.util.List;

/**
 * @ClassName: StudyCardActivity
 * @Description: 学习卡
 */
public class StudyCardActivity extends BaseActivity implements View.OnClickListener {

    private ListView listView;
    /**
     * It starts as an empty list so getCount works before any reply arrives; bizSuccess later
     * swaps in the service's list object itself.
     */
    private List<BookAuthDTO> cards = new ArrayList<BookAuthDTO>();
    private CardAdapter adapter;

    /**
     * This request code is matched in onActivityResult to recognise the add-card reply.
     */
    public final static int REQUEST_ADD_CARD = 101;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_study_card);
    }
    @Override
    protected void initViews() {
        listView=(ListView) this.findViewById(R.id.list_view);
        adapter = new CardAdapter();
        listView.setAdapter(adapter);
        TextView title = (TextView)findViewById(R.id.title);
        title.setText("学习卡");
        addHelpButton();
    }

    @Override
    protected void initDatas() {
        showLoading();
        // The service instance comes from BeanManager, looked up by its class.
        BookAuthService authService = (BookAuthService) BeanManager.getBean(BookAuthService.class);
        authService.list(new BookAuthCallback());
    }

    @Override
    protected void bindActions() {
        this.findViewById(R.id.add_button).setOnClickListener(this);
    }

    class BookAuthCallback implements INetDataHandler<List<BookAuthDTO>> {

        @Override
        public boolean bizFail(RPCResult<List<BookAuthDTO>> result,
                               NetResponse<List<BookAuthDTO>> response) {
            // Each callback checks isAlive() before touching views, since the reply can arrive
            // after the screen has gone.
            if (isAlive()) {
                showTip(result.getMsg());
            }
            return false;
        }

        @Override
        public void bizSuccess(List<BookAuthDTO> authList) {
            if (isAlive()) {
                // null and empty are handled alike: the tip shows and cards keeps its current
                // contents, which start empty.
                if (authList == null || authList.size() == 0) {
                    showTip("还没有添加学习卡");
                } else {
                    // Assigning the field is enough because the adapter reads cards directly;
                    // later appends in onActivityResult go into this same list.
                    cards = authList;
                    adapter.notifyDataSetChanged();
                }
            }
        }

    }

    private void showTip(String tip) {
        // The content frame is reached through the decor view's first child and
        // android.R.id.content, so the tip sits above the activity's own layout.
        View view = getWindow().getDecorView();
        View child = ((ViewGroup) view).getChildAt(0);
        FrameLayout content = (FrameLayout) child.findViewById(android.R.id.content);
        TextView tipView = (TextView) content.findViewById(R.id.tip);
        // The tip is created only once and found again by id, so repeated calls just change its
        // text.
        if (tipView == null) {
            tipView = new TextView(child.getContext());
            tipView.setId(R.id.tip);
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            lp.gravity = Gravity.CENTER;
            // getDimension already returns pixels, which is why the size is set with
            // COMPLEX_UNIT_PX.
            tipView.setTextSize(TypedValue.COMPLEX_UNIT_PX,getResources().getDimension(R.dimen.txt_size_large));
            tipView.setLayoutParams(lp);
            content.addView(tipView);
        }
        tipView.setText(tip);
    }

    /**
     * The tip view is removed, not hidden, so the next showTip builds a new one.
     */
    private void hideTip() {
        View view = getWindow().getDecorView();
        View child = ((ViewGroup) view).getChildAt(0);
        FrameLayout content = (FrameLayout) child.findViewById(android.R.id.content);
        TextView tipView = (TextView) content.findViewById(R.id.tip);
        if (tipView != null) {
            content.removeView(tipView);
        }
    }

    class CardAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return cards.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Each recycled row keeps its ViewHolder as a tag, so findViewById runs only when a
            // row view is first inflated.
            if (convertView == null) {
                holder = new ViewHolder();
                Context context = parent.getContext();
                convertView = View.inflate(context, R.layout.study_card_item,null);
                holder.nameView = (TextView) convertView.findViewById(R.id.tv_name);
                holder.cardNumView = (TextView) convertView.findViewById(R.id.tv_card_num);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.nameView.setText(cards.get(position).getName());
            // The auth code is shown after the "卡号：" label.
            holder.cardNumView.setText("卡号：" + cards.get(position).getAuthCode());
            return convertView;
        }
    }

    static class ViewHolder {
        TextView nameView;
        TextView cardNumView;
    }

    private void addHelpButton() {
        RelativeLayout head = (RelativeLayout)findViewById(R.id.common_head_id);
        Context context = getLayoutInflater().getContext();
        ImageView help = new ImageView(context);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        params.addRule(RelativeLayout.CENTER_VERTICAL);
        help.setLayoutParams(params);
        // 20dp of left and 10dp of right padding, converted to pixels.
        help.setPadding(DensityUtil2.dipToPixels(getResources(), 20), 0, DensityUtil2.dipToPixels(getResources(), 10), 0);
        help.setImageResource(R.drawable.help_btn);
        head.addView(help);
        help.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(StudyCardActivity.this, AppTextActivity.class);
                // The same string is passed as both the title and the code extra for
                // AppTextActivity.
                intent.putExtra("title", "学习卡说明");
                intent.putExtra("code", "学习卡说明");
                startActivity(intent);
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Every click routed to this listener opens the add-card screen, and only add_button is
        // bound to it.
        Intent intent = new Intent(this,AddStudyCardActivity.class);
        startActivityForResult(intent,REQUEST_ADD_CARD);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Both the result code and the request code must match, and the reply's "data" extra is
        // read as the new card.
        if (RESULT_OK == resultCode && REQUEST_ADD_CARD == requestCode) {
            BookAuthDTO authDTO = (BookAuthDTO)data.getSerializableExtra("data");
            cards.add(authDTO);
            adapter.notifyDataSetChanged();
            // After the append the list has entries, so the tip is removed.
            if ((cards.size() > 0)) {
                hideTip();
            } else {
                showTip("还没有添加学习卡");
            }
        }

    }
}
