/*
 * Searches groups by keyword and lets the user join one. A search from the button or the keyboard
 * action stores the keyword in searchStr and asks the presenter for a first page, and the
 * adapter's load-more asks for later pages with the same keyword. Results come back through
 * uodateGroupData or updateFail. Tapping a group not yet joined remembers its position and opens a
 * join dialog: free groups are joined through the presenter, and updateJionGroup then marks the
 * remembered item as joined, while paid groups go to the order confirmation screen.
 */
package com.valrevio.kdtk.main.body.group;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valrevio.kdtk.R;
import com.valrevio.kdtk._backbone.bus.RxBus;
import com.valrevio.kdtk._backbone.util.UiUtils;
import com.valrevio.kdtk.core.util.StringUtils;
import com.valrevio.kdtk.main.body.course.order.OrderConfirmActivity;
import com.valrevio.kdtk.main.body.group.fragment.ConcentrateGroupAdapter;
import com.valrevio.kdtk.main.model.GroupChat;
import com.valrevio.kdtk.main.model.event.MyGroupEvent;
import com.valrevio.kdtk.main.module.model.OrderConfirm;
import com.valrevio.kdtk.main.mvp.AppMvpActivity;

import java.util.List;

/**
 * 群聊圈-搜索
 */

public class SearchGroupActivity extends AppMvpActivity<SearchGroupContract.Presenter>
        implements SearchGroupContract.View, View.OnClickListener {
    private RecyclerView recyclerViewCompostion;
    private List<GroupChat> groupChatListsOne;
    private ConcentrateGroupAdapter concentrateGroupAdapter;
    /**
     * Position and group of the last tapped item. They stay -1 and null until a tap, and
     * updateJionGroup checks both before updating anything.
     */
    private int groupPostion = -1;
    private GroupChat groupChatUpdate;
    private Dialog dialogJionGroup;
    private RelativeLayout rl_left_back;
    private RelativeLayout rl_search;
    private LinearLayout ll_none;
    private LinearLayout ll_visibilty;
    private ImageView img_search_del;
    private EditText et_search;
    /**
     * Keyword of the last accepted search, reused by load-more; the delete icon resets it to "".
     */
    private String searchStr = "";

    public static void start(Context context) {
        Intent intent = new Intent(context, SearchGroupActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_search_group);
        initView();
    }

    /**
     * Registers the keyboard search action, then sets up a vertical list with load-more and the
     * join tap handler.
     */
    public void initView() {
        rl_left_back = (RelativeLayout) findViewById(R.id.rl_left_back);
        rl_search = (RelativeLayout) findViewById(R.id.rl_left_search);
        img_search_del = (ImageView) findViewById(R.id.img_delete);
        et_search = (EditText) findViewById(R.id.et_search_question);
        ll_none = (LinearLayout) findViewById(R.id.ll_none);
        ll_visibilty = (LinearLayout) findViewById(R.id.ll_visiable);
        recyclerViewCompostion = (RecyclerView) findViewById(R.id.id_recyclerview_horizontal);
        rl_left_back.setOnClickListener(this);
        img_search_del.setOnClickListener(this);
        rl_search.setOnClickListener(this);
        serachData();
        //RecyclerView
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerViewCompostion.setLayoutManager(linearLayoutManager);
        //设置适配器
        concentrateGroupAdapter = new ConcentrateGroupAdapter();
        // Load-more passes false so results are appended. It uses searchStr rather than the
        // field's current text, so edits that were not searched do not change later pages.
        concentrateGroupAdapter.enableLoadMore(recyclerViewCompostion, () -> getPresenter().requestSearchGroup(false, searchStr));
        concentrateGroupAdapter.setActionListener(new ConcentrateGroupAdapter.ActionListener() {
            @Override
            public void onShowStateCheckListener(GroupChat groupChat, int position) {
                // Stores the position and group before the dialog opens so a later join success
                // can update that item. Groups already joined only get a toast.
                groupPostion = position;
                groupChatUpdate = groupChat;
                if (!groupChat.isJoined()) {
                    autoLockDialog(groupChat);
                } else {
                    showToast("已加入");
                }

            }
        });
        recyclerViewCompostion.setAdapter(concentrateGroupAdapter);
    }

    public void serachData() {
        // Hides the keyboard, then validates like the search button: empty text gives a toast,
        // otherwise a first-page search runs. Returning true consumes the action for any action
        // id.
        et_search.setOnEditorActionListener((v, actionId, event) -> {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm.isActive()) {
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
            }
            if (StringUtils.isEmpty(et_search.getText().toString())) {
                showToast("请输入搜索内容");
            } else {
                searchStr = et_search.getText().toString();
                getPresenter().requestSearchGroup(true, et_search.getText().toString());
            }
            return true;
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_left_back:
                finish();
                break;
            case R.id.rl_left_search:
                if (StringUtils.isEmpty(et_search.getText().toString())) {
                    showToast("请输入搜索内容");
                } else {
                    searchStr = et_search.getText().toString();
                    getPresenter().requestSearchGroup(true, et_search.getText().toString());
                }
                break;
            case R.id.img_delete:
                // Clears only the keyword and the field; results already shown stay on screen.
                searchStr = "";
                et_search.setText("");
                break;
            default:
                break;
        }
    }

    @Override
    public void uodateGroupData(boolean isClear, List<GroupChat> groupChatList, int newItemNum) {
        // Keeps the presenter's list reference. The adapter receives it through setItems only on a
        // first page.
        groupChatListsOne = groupChatList;
        if (isClear) {
            // A first page switches between the list and the empty view depending on whether any
            // group came back.
            if (groupChatList.size() > 0) {
                ll_none.setVisibility(View.GONE);
                ll_visibilty.setVisibility(View.VISIBLE);
            } else {
                ll_visibilty.setVisibility(View.GONE);
                ll_none.setVisibility(View.VISIBLE);
            }
            concentrateGroupAdapter.setItems(groupChatList);
            concentrateGroupAdapter.notifyDataSetChanged();
        } else {
            // No list is passed to the adapter here. It only announces the last newItemNum entries
            // of groupChatList as inserted; for example, size 40 with 20 new means positions 20 to
            // 39.
            concentrateGroupAdapter.notifyItemRangeInserted(groupChatList.size() - newItemNum, newItemNum);
        }
        // A first page compares the whole list size; a later page compares the count of new
        // items, so a short or empty page ends load-more.
        concentrateGroupAdapter.loadMoreComplete(isClear ? groupChatList.size() >= 20 : newItemNum >= 20);
    }

    @Override
    public void updateFail(boolean isClear, String msg) {
        // An append failure stops load-more, and the message toast shows for both kinds of
        // failure.
        if (!isClear) {
            concentrateGroupAdapter.loadMoreComplete(false);
        }
        showToast(msg);
        // Only a first-page failure switches to the empty view.
        if (isClear) {
            ll_none.setVisibility(View.VISIBLE);
            ll_visibilty.setVisibility(View.GONE);
        }
    }

    @Override
    public void updateJionGroup(String msg) {
        showToast("加入成功");
        // Posts MyGroupEvent on the bus. Then, if a tapped item is remembered, it marks that item
        // joined, redraws the list and scrolls to its position.
        RxBus.getDefault().post(new MyGroupEvent());
        if (groupPostion > -1 && groupChatUpdate != null) {
            groupChatUpdate.setJoined(true);
            concentrateGroupAdapter.notifyDataSetChanged();
            recyclerViewCompostion.smoothScrollToPosition(groupPostion);
        }
    }

    @Override
    public SearchGroupContract.Presenter createPresenter() {
        return new SearchGroupPresenter();
    }

    /**
     * dialog
     */
    public void autoLockDialog(GroupChat groupChat) {
        dialogJionGroup = new Dialog(this, R.style.Mydialog);
        View inflate = View.inflate(this, R.layout.dialog_jion_group, null);
        TextView tv_title = (TextView) inflate.findViewById(R.id.tv_title);
        TextView tvJion = (TextView) inflate.findViewById(R.id.tv_jion_group);
        TextView tvContent = (TextView) inflate.findViewById(R.id.tv_content);
        tv_title.setText(groupChat.getName());
        UiUtils.fillTextViewWithHtml(tvContent, groupChat.getDescription());
        // A price of 0 means a free group; any other value puts getPriceYuan into the button
        // label.
        if (groupChat.getPrice() == 0) {
            tvJion.setText("免费加入");
        } else {
            tvJion.setText("支付 ¥" + groupChat.getPriceYuan() + " 立即加入");
        }
        tvJion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A free group sends a join request only if it is still not joined. A paid group
                // opens order confirmation with pay type 8 and no address, and is not marked
                // joined here. The dialog closes in both cases.
                if (groupChat.getPrice() == 0) {
                    if (!groupChat.isJoined()) {
                        getPresenter().jionGroup(groupChat.getId());
                    }
                } else {
                    //不免费需要去支付
                    Bundle bundle = new Bundle();
                    // The group id is cast to int and the sale price is set to 0.
                    OrderConfirm orderConfirm = OrderConfirm.builder()
                            .setTypePay(8)
                            .setId((int) groupChat.getId())
                            .setCoverImg(groupChat.getLogo())
                            .setNeedAddr(false)
                            .setName(groupChat.getName())
                            .setDesc(groupChat.getSlogen())
                            .setPriceYuan(groupChat.getPrice())
                            .setSalePriceYuan(0)
                            .build();
                    bundle.putParcelable("orderConfirm", orderConfirm);
                    OrderConfirmActivity.start(SearchGroupActivity.this, bundle);

                }
                dialogJionGroup.dismiss();
            }
        });
        dialogJionGroup.setContentView(inflate);
        dialogJionGroup.show();
    }
}
