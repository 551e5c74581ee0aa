/*
 * Builds a password-reset form in code and sends the reset request. initViews fills
 * type_item_layout with three rows: phone, SMS code with a "获取" text button, and new password with
 * an eye toggle. The rows get fixed ids 1 to 5, and later lookups go through findViewById on those
 * ids. A tap on "获取" asks for an SMS and starts a countdown; SmsSendHandler cancels the countdown
 * when sending fails. Submitting validates all three fields in order, then calls
 * UserService.resetpwd. On success, ResetPwdHandler remembers the phone number and leaves the
 * screen.
 */
package com.valrevio.kdtk.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

import com.cqtouch.entity.BaseType;
import com.cqtouch.tool.StringUtil;
import com.example.androidbase.application.AndroidBase;
import com.example.androidbase.beanmanager.BeanManager;
import com.example.androidbase.net.BaseNetCallBack;
import com.example.androidbase.net.INetDataHandler;
import com.example.androidbase.net.NetResponse;
import com.example.androidbase.sdk.RPCResult;
import com.example.androidbase.tool.CustomToast;
import com.example.androidbase.tool.Logger;
import com.yt.ytdeep.client.dto.SendSmsDTO;
import com.valrevio.kdtk.BaseActivity;
import com.valrevio.kdtk.R;
import com.valrevio.kdtk.model.InputValidator;
import com.valrevio.kdtk.sdk.service.Systemsevice;
import com.valrevio.kdtk.sdk.service.UserService;
import com.valrevio.kdtk.util.DensityUtil2;
import com.valrevio.kdtk.util.DrawableUtil;
import com.valrevio.kdtk.util.SharedPreferenceStoreManager;
import com.valrevio.kdtk.util.ValidCodeCountdown;

public class ForgotPwdActivity extends BaseActivity implements OnClickListener {

	/**
	 * Ids given to the generated views; findViewById and onClick depend on them, so each id must
	 * stay unique in the layout.
	 */
	private static final int LOGIN_INPUT_1 = 1;
	private static final int LOGIN_INPUT_2 = 2;
	private static final int LOGIN_INPUT_3 = 3;
	private static final int LOGIN_TEXT = 4;
	private static final int LOGIN_EYE = 5;

	/**
	 * Padding in pixels for the "获取" and eye views; it stays 0 unless initViews sets it before
	 * those rows are built.
	 */
	private int padding;
	private ValidCodeCountdown countdownTimer;
	/**
	 * Counts every tap on "获取", including taps rejected for a bad number, so the first tap takes a
	 * different SMS call than later ones.
	 */
	private int clickCount;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.forgot_view);
	}

	/**
	 * The container only exists once forgot_view from onCreate is the content view.
	 */
	private LinearLayout getItemLayout() {
		return (LinearLayout) this.findViewById(R.id.type_item_layout);
	}

	/**
	 * Appends the phone row plus a divider. Input is capped at 11 characters and numeric only. It
	 * always assigns LOGIN_INPUT_1 whatever drawable is passed, so a second call would give two
	 * views the same id.
	 */
	private EditText addInputRow(int drawableId) {
		LinearLayout typeLayout = getItemLayout();
		RelativeLayout each = (RelativeLayout) View.inflate(typeLayout.getContext(),
				R.layout.login_item, null);
		EditText inputText = (EditText) each.findViewById(R.id.input_text);
		inputText.setFilters(new InputFilter[] { new InputFilter.LengthFilter(11) });
		DrawableUtil.setDrawables(inputText, drawableId);
		typeLayout.addView(each);
		typeLayout.addView(createDividerLine());
		inputText.setId(LOGIN_INPUT_1);
		inputText.setInputType(InputType.TYPE_CLASS_NUMBER);
		return inputText;
	}

	/**
	 * Thin separator of 0.5dp converted to pixels, filled with translucent black (alpha 0x1A).
	 */
	private View createDividerLine() {
		View hLine = new View(this.getLayoutInflater().getContext());
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil2.dp2px(getResources(), 0.5f));
		hLine.setLayoutParams(params);
		hLine.setBackgroundColor(Color.parseColor("#1A000000"));
		return hLine;
	}

	/**
	 * The "获取" text is added to the row's RelativeLayout at the right edge. The input is laid out
	 * LEFT_OF it, so typed digits stop before the button instead of running under it.
	 */
	private EditText createValidateCodeInput() {
		LinearLayout typeLayout = getItemLayout();
		RelativeLayout each = (RelativeLayout) View.inflate(this.getLayoutInflater()
				.getContext(), R.layout.login_item, null);
		EditText inputText = (EditText) each.findViewById(R.id.input_text);
		DrawableUtil.setDrawables(inputText, R.drawable.login_ic_verificationcode);
		inputText.setHint("请输入验证码");
		inputText.setId(LOGIN_INPUT_2);
		typeLayout.addView(each);
		typeLayout.addView(createDividerLine());
		inputText.setInputType(InputType.TYPE_CLASS_NUMBER);

		TextView gain = new TextView(this.getLayoutInflater().getContext());
		gain.setOnClickListener(this);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		gain.setId(LOGIN_TEXT);
		gain.setLayoutParams(params);
		gain.setPadding(padding, padding, padding, padding);
		gain.setText("获取");
		gain.setTextColor(Color.parseColor("#53BFFF"));
		each.addView(gain);

		RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		params1.addRule(RelativeLayout.LEFT_OF, gain.getId());
		params1.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		inputText.setLayoutParams(params1);
		return inputText;
	}

	/**
	 * The eye view's tag holds 0 while the password is masked and 1 while it is shown;
	 * togglePasswordVisibility reads and flips it. Unlike the other rows, this one adds no
	 * divider.
	 */
	private EditText createPasswordInput() {
		LinearLayout typeLayout = getItemLayout();
		RelativeLayout each = (RelativeLayout) View.inflate(this.getLayoutInflater()
				.getContext(), R.layout.login_item, null);
		EditText inputText = (EditText) each.findViewById(R.id.input_text);
		DrawableUtil.setDrawables(inputText, R.drawable.login_ic_password);
		inputText.setHint("请输入新密码，长度在6-18位之间");
		inputText.setSingleLine(true);
		inputText.setTransformationMethod(PasswordTransformationMethod.getInstance());
		inputText.setId(LOGIN_INPUT_3);
		inputText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		inputText.setImeOptions(EditorInfo.IME_ACTION_DONE);
		typeLayout.addView(each);
		ImageView eye = new ImageView(this.getLayoutInflater().getContext());
		eye.setTag(0);
		eye.setOnClickListener(this);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		eye.setImageResource(R.drawable.login_ic_noshow);
		eye.setId(LOGIN_EYE);
		eye.setLayoutParams(params);
		eye.setPadding(padding, padding, padding, padding);
		each.addView(eye);

		RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		params1.addRule(RelativeLayout.LEFT_OF, eye.getId());
		params1.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		inputText.setLayoutParams(params1);
		return inputText;
	}

	@Override
	protected void initViews() {
		// Must run before the code and password rows are created, since both read this padding.
		padding = DensityUtil2.dp2px(getResources(), 15);
		getItemLayout().setBackgroundDrawable(
				DrawableUtil.getDrawable(getResources(), 10, "#FFFFFF"));

		((TextView) findViewById(R.id.title)).setText("忘记密码");

		// ////////// 手机号
		EditText phone = addInputRow(R.drawable.login_ic_tel);
		final SharedPreferenceStoreManager share = (SharedPreferenceStoreManager) AndroidBase
				.getSignleBean(SharedPreferenceStoreManager.class);
		// /////////验证码
		EditText yzm = createValidateCodeInput();
		// ////////密码
		EditText pwd = createPasswordInput();
		// Any editor action, such as the DONE key, submits the form. Returning false lets the
		// keyboard handle the action as well.
		pwd.setOnEditorActionListener(new OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView paramTextView, int paramInt, KeyEvent paramKeyEvent) {
				submitResetPwd();
				return false;
			}
		});

		Button button = (Button) findViewById(R.id.submit_button);
		button.setBackgroundDrawable(DrawableUtil.getDrawable(getResources(), 10, "#36FFFFFF"));
		button.setOnClickListener(this);
		// Found by id, so this only works after createValidateCodeInput has added the view.
		TextView gain = (TextView) findViewById(LOGIN_TEXT);
		gain.setOnClickListener(this);

		countdownTimer = new ValidCodeCountdown(gain, InputValidator.COUNTDOWN_TIME);
		// Prefills the last saved user name and puts the cursor at its end. If that name is a
		// valid mobile number, focus skips straight to the code field.
		phone.setText(share.getLastUserName());
		phone.setSelection(phone.getText().length());
		EditText focus = phone;
		if (InputValidator.isLegalMobile(share.getLastUserName())) {
			focus = yzm;
		}
		focus.requestFocus();
	}

	public EditText getEditTextById(int id) {
		return (EditText) this.findViewById(id);
	}

	/**
	 * Switches between the plain and masked transformation and updates the icon and tag. Switching
	 * the method resets the cursor, so it is moved back to the end.
	 */
	private void togglePasswordVisibility(ImageView eye) {
		EditText pwd = getEditTextById(LOGIN_INPUT_3);
		if (eye.getTag().equals(0)) {
			eye.setTag(1);
			eye.setImageResource(R.drawable.login_ic_show);
			pwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
		} else {
			eye.setTag(0);
			eye.setImageResource(R.drawable.login_ic_noshow);
			pwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
		}
		pwd.setSelection(pwd.getText().length());
	}

	/**
	 * Checks mobile, then code, then password, and stops at the first failure with
	 * InputValidator's error tip. Only a bad code clears its field. When all three pass, a loading
	 * indicator stays up until ResetPwdHandler hides it.
	 */
	private void submitResetPwd() {
		String mobile = getTextById(LOGIN_INPUT_1);
		String userValid = getTextById(LOGIN_INPUT_2);
		String pwd = getTextById(LOGIN_INPUT_3);
		if (!InputValidator.isLegalMobile(mobile)) {
			CustomToast.showToast(getBaseContext(), InputValidator.getErrorTip(), 2000);
			return;
		} else if (!InputValidator.isLegalValidCode(userValid)) {
			CustomToast.showToast(getBaseContext(), InputValidator.getErrorTip(), 2000);
			getEditTextById(LOGIN_INPUT_2).setText("");
			return;
		} else if (!InputValidator.isLegalPwd(pwd)) {
			CustomToast.showToast(getBaseContext(), InputValidator.getErrorTip(), 2000);
			return;
		}
		showLoading("重置密码中..");
		UserService userService = (UserService) BeanManager.getBean(UserService.class);
		userService.resetpwd(mobile, null, userValid, pwd,
				new BaseNetCallBack<BaseType>(new ResetPwdHandler(), BaseType.class));
	}

	@Override
	public void onClick(View view) {
		if (view.getId() == R.id.submit_button) {
			submitResetPwd();
		}
		else if(view.getId()==LOGIN_EYE){
			togglePasswordVisibility((ImageView)view);
		}
		else if (view.getId() == LOGIN_TEXT) {
			onClickGetValidateCode();
		}
	}

	public String getTextById(int id) {
		return getEditTextById(id).getText().toString();
	}

	/**
	 * 短信获取校验码点击处理 1、判断手机号码合法性 2、短信发送服务
	 */
	public void onClickGetValidateCode() {
		// Example: the first tap calls smssend; a second tap, even after the countdown ends, calls
		// smssend1.
		clickCount++;
		String mobile = getTextById(LOGIN_INPUT_1);
		if (!InputValidator.isLegalMobile(mobile)) {
			CustomToast.showToast(getBaseContext(), InputValidator.getErrorTip(), 2000);
			return;
		}
		SendSmsDTO dto = new SendSmsDTO();
		dto.setMobile(mobile);
		dto.setUseType(SendSmsDTO.USE_TYPE_RESET_PWD);
		// 提交校验码获取申请
		Systemsevice service = (Systemsevice) BeanManager.getBean(Systemsevice.class);
		if (clickCount == 1)
			service.smssend(dto, new BaseNetCallBack<BaseType>(new SmsSendHandler(), BaseType.class));
		else
			service.smssend1(dto, new BaseNetCallBack<BaseType>(new SmsSendHandler(), BaseType.class));
		// The countdown starts as soon as the request is issued, not after the server answers; the
		// handler cancels it on failure.
		countdownTimer.start();

	}

	/**
	 * 短信发送网络调用处理类
	 */
	class SmsSendHandler implements INetDataHandler<BaseType> {
		@Override
		public void bizSuccess(BaseType servcerValidCodes) {
			// A blank result counts as a send failure: the countdown is cancelled so the user can
			// ask again.
			if (StringUtil.isBlank(servcerValidCodes.getResult())) {
				countdownTimer.cancel();
				CustomToast.showToast(getBaseContext(), "发送短信失败", 2000);
			} else {
				CustomToast.showToast(getBaseContext(), "发送成功,请查看", 2000);
				Logger.e(getClass().getSimpleName(), "servcerValidCodes received");
			}
		}

		@Override
		public boolean bizFail(RPCResult<BaseType> rpcResult, NetResponse<BaseType> paramNetResponse) {
			// System-level errors get no toast here, but the countdown is still cancelled either
			// way.
			if (!rpcResult.isSystemLevelError()) {
				CustomToast.showToast(getBaseContext(), rpcResult.getMsg(), 2000);
			}
			countdownTimer.cancel();
			return false;
		}
	}

	/**
	 * 返回结果进行处理与展示
	 * 
	 */
	class ResetPwdHandler implements INetDataHandler<BaseType> {
		@Override
		public void bizSuccess(BaseType result) {
			hideLoading();
			// Only an explicit BOOLEAN_FALSE result means failure; any other result is treated as
			// success.
			if (BaseType.BOOLEAN_FALSE.equals(result.getResult())) {
				CustomToast.showToast(getBaseContext(), "密码找回失败", 2000);
			} else {
				SharedPreferenceStoreManager share = (SharedPreferenceStoreManager) BeanManager
						.getBean(SharedPreferenceStoreManager.class);
				// Stores the phone number so the next screen can prefill it, then leaves this
				// screen.
				share.putLastUserName(getTextById(LOGIN_INPUT_1));
				CustomToast.showToast(getBaseContext(), "恭喜您,密码找回成功", 2000);
				onBackPressed();
			}
		}

		@Override
		public boolean bizFail(RPCResult<BaseType> rpcResult, NetResponse<BaseType> paramNetResponse) {
			hideLoading();
			if (!rpcResult.isSystemLevelError()) {
				CustomToast.showToast(rpcResult.getMsg());
			}
			return false;
		}
	}

}
