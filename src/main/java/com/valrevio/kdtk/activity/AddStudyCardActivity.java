/*
 * Study-card screen that checks a typed card code and then binds the card to the signed-in user.
 * Anonymous users get the login dialog instead of the layout. Submitting queries the code through
 * an AuthCodeCallback of type 0. If the card is valid and unused, a confirm dialog offers binding,
 * which calls activecard with a type-1 callback. A bind counts as successful when the returned
 * user id matches the current user; the card then goes back as the "data" extra with RESULT_OK and
 * the screen finishes. The text watcher keeps the submit button enabled only while the input is
 * not blank.
 */
package com.valrevio.kdtk.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.cqtouch.tool.StringUtil;
import com.example.androidbase.beanmanager.BeanManager;
import com.example.androidbase.net.INetDataHandler;
import com.example.androidbase.net.NetResponse;
import com.example.androidbase.sdk.RPCResult;
import com.example.androidbase.tool.CustomToast;
import com.yt.ytdeep.client.dto.BookAuthDTO;
import com.valrevio.kdtk.BaseActivity;
import com.valrevio.kdtk.R;
import com.valrevio.kdtk.sdk.service.BookAuthService;
import com.valrevio.kdtk.util.DialogManager;

public class AddStudyCardActivity extends BaseActivity implements TextWatcher {

    private EditText codeInput;
    private View submitButton;
    private String pendingCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Anonymous users are shown the login dialog and no content view is set.
        if (this.getLoginState().isAnyMouse()) {
            this.showLoginDialog();
        } else {
            setContentView(R.layout.activity_add_study_card);
        }
    }

    @Override
    protected void initViews() {
        ((TextView) findViewById(R.id.title)).setText("学习卡");

        codeInput = (EditText) this.findViewById(R.id.et_input);
        submitButton = this.findViewById(R.id.submit_button);
        // The password variation masks the typed card code.
        codeInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        codeInput.addTextChangedListener(this);
        // A preset pending code fills the input, puts the cursor at its end and is submitted at
        // once. Otherwise the soft keyboard is forced open after a 200 ms delay.
        if (StringUtil.isNotBlank(pendingCode)) {
            codeInput.setText(pendingCode);
            codeInput.setSelection(pendingCode.length());
            this.submitCode();
        } else {
            codeInput.postDelayed(new Runnable() {

                @Override
                public void run() {
                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    imm.showSoftInput(codeInput, InputMethodManager.SHOW_FORCED);
                }
            }, 200);
        }
    }

    @Override
    protected void initDatas() {
    }

    private void submitCode() {
        String authCode = codeInput.getText().toString();
        // A blank code is rejected locally with a toast, and no request is sent.
        if (StringUtil.isBlank(authCode)) {
            CustomToast.showToast("请输入学习卡号");
        } else {
            this.showLoading("验证中...");

            BookAuthService service = (BookAuthService) BeanManager.getBean(BookAuthService.class);
            service.querybyauthcode(authCode, new AuthCodeCallback(0));
        }
    }

    // type 0: 查询学习卡, 1: 绑定学习卡
    class AuthCodeCallback implements INetDataHandler<BookAuthDTO> {

        /**
         * 0 routes success to handleQueryResult; any other value routes it to
         * handleActivateResult.
         */
        int actionType;

        public AuthCodeCallback(int type) {
            this.actionType = type;
        }

        @Override
        public void bizSuccess(BookAuthDTO t) {
            if (isAlive()) {
                if (actionType == 0) {
                    handleQueryResult(t);
                } else {
                    handleActivateResult(t);
                }
            }
        }

        @Override
        public boolean bizFail(RPCResult<BookAuthDTO> bizRet, NetResponse<BookAuthDTO> netRet) {
            // Only non-system errors show the server message, and nothing is shown if the activity
            // is gone.
            if (isAlive()) {
                if (!bizRet.isSystemLevelError()) {
                    CustomToast.showToast(bizRet.getMsg());
                }
            }

            return false;
        }
    }

    private void handleActivateResult(BookAuthDTO t) {
        // Binding succeeds only when the returned card's user id equals the current user's.
        // Otherwise a used status gets the already-used message and any other status a generic
        // failure.
        if (this.getUserInfo().getUserId().equals(t.getUserId())) {
            CustomToast.showToast("绑定成功。");
            Intent intent = new Intent();
            intent.putExtra("data", t);
            setResult(RESULT_OK, intent);
            finish();
        } else {
            if (BookAuthDTO.BOOKAUTH_STATUS_USE.equals(t.getStatus())) {
                CustomToast.showToast("抱歉，该学习卡已经被使用，有任何疑问请通过【意见反馈】反馈给客服。");
            } else {
                CustomToast.showToast("绑定失败。");
            }
        }
    }

    private void handleQueryResult(final BookAuthDTO t) {
        // A null result or an invalid status means the code does not exist. A used card belongs
        // either to this user already or to someone else. Only a card that is valid and not used
        // reaches the confirm dialog.
        if (t != null && !BookAuthDTO.BOOKAUTH_STATUS_INVALID.equals(t.getStatus())) {
            if (BookAuthDTO.BOOKAUTH_STATUS_USE.equals(t.getStatus())) {
                if (this.getUserInfo().getUserId().equals(t.getUserId())) {
                    CustomToast.showToast("你已经绑定该卡，无需重复绑定！");
                } else {
                    CustomToast.showToast("抱歉，该学习卡已经被使用，有任何疑问请通过【意见反馈】反馈给客服。");
                }
            } else {
                String tipStr = "验证成功，该卡有效";
                // The gift text is added only when giveType is positive and a description exists;
                // giveType 1 with description D gives "验证成功，该卡有效，绑定成功将赠送 D。".
                if (t.getGiveType() != null && t.getGiveType().intValue() > 0 && t.getGiveDesc() != null) {
                    tipStr += "，绑定成功将赠送 " + t.getGiveDesc();
                }
                tipStr += "。";

                SpannableString spanStr = new SpannableString(tipStr);

                Dialog confirm = DialogManager.getInstance().getConfirmDialog(getLayoutInflater().getContext(),
                        new SpannableString("确认绑定?"), spanStr, new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                // The code reads the dialog from the clicked view's tag, casts it
                                // and dismisses it.
                                Dialog dialog = (Dialog) v.getTag();
                                dialog.dismiss();

                                // Re-reads the input when the user confirms, so any edit made
                                // while the dialog was open is the code that gets bound.
                                String authCode = codeInput.getText().toString();
                                if (StringUtil.isNotBlank(authCode)) {
                                    BookAuthService service = (BookAuthService) BeanManager
                                            .getBean(BookAuthService.class);
                                    showLoading("绑定中...");
                                    service.activecard(authCode, new AuthCodeCallback(1));
                                }
                            }
                        });
                confirm.show();
            }

        } else {
            CustomToast.showToast("学习卡验证码不存在，请仔细核对后输入");
        }
    }

    @Override
    protected void bindActions() {
        this.findViewById(R.id.submit_button).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View paramView) {
                submitCode();
            }
        });

        codeInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView paramTextView, int paramInt, KeyEvent paramKeyEvent) {
                // Any editor action submits. Returning false leaves the event unconsumed, so the
                // default editor action also runs.
                submitCode();
                return false;
            }
        });
    }

    @Override
    public void beforeTextChanged(CharSequence paramCharSequence, int paramInt1, int paramInt2, int paramInt3) {

    }

    @Override
    public void onTextChanged(CharSequence paramCharSequence, int paramInt1, int paramInt2, int paramInt3) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Blank input disables the button and gives it the grey background; any non-blank text
        // enables it with the blue background.
        if (StringUtil.isBlank(s.toString())) {
            submitButton.setEnabled(false);
            submitButton.setBackgroundResource(R.drawable.rect_grey_solid);
        } else {
            submitButton.setEnabled(true);
            submitButton.setBackgroundResource(R.drawable.button_blue);
        }
    }

}
