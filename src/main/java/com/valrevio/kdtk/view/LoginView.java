/*
 * Builds a login form and a registration form inside an inflated layout, switches between them,
 * and passes user actions to a LoginDelegate. The caller sets an InputValidator and a delegate,
 * then calls init, which creates the loading dialog, builds the login form and wires the tab and
 * submit buttons. Each form's rows are inflated into the type item layout and given fixed numeric
 * ids: 1 is the phone or user name, 2 the login password or code, 3 the register password, 4 the
 * code button, 5 the eye icon and 6 the forgot link. onClick and getTextById look rows up by these
 * ids. The tag on the type name layout records which form is showing, stored as the id of its tab
 * button. switchType clears the rows, moves the tick icon and rebuilds.
 */
package com.valrevio.kdtk.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.text.InputFilter;
import android.text.InputType;
import android.text.SpannableString;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.androidbase.application.AndroidBase;
import com.example.androidbase.tool.CustomToast;
import com.yt.ytdeep.client.dto.SendSmsDTO;
import com.valrevio.kdtk.R;
import com.valrevio.kdtk.model.InputValidator;
import com.valrevio.kdtk.util.DensityUtil2;
import com.valrevio.kdtk.util.DialogManager;
import com.valrevio.kdtk.util.DrawableUtil;
import com.valrevio.kdtk.util.SharedPreferenceStoreManager;
import com.valrevio.kdtk.util.SpanUtil;
import com.valrevio.kdtk.util.ValidCodeCountdown;

public class LoginView extends LinearLayout implements View.OnClickListener {

	/**
	 * Callbacks this view sends out; every method is empty by default, so a subclass overrides
	 * only the events it needs.
	 */
	public abstract static class LoginDelegate {
		@SuppressWarnings("UnusedParameters")
		public void reqSmsSend(SendSmsDTO sendSmsDTO) {
		}

		@SuppressWarnings("UnusedParameters")
		public void onSubmitClick(int which) {
		}

		public void onForgotClick() {
		}

		public void onProblemClick() {
		}

	}

	/**
	 * Supplies the show-keyboard and show-problem-link flags, the code request counter and mobile
	 * validation; it must be set before init, because initViews and the form builders read it
	 * without a null check.
	 */
	private InputValidator loginModel;

	public LoginDelegate getDelegate() {
		return delegate;
	}

	public void setDelegate(LoginDelegate delegate) {
		this.delegate = delegate;
	}

	/**
	 * Receives submit, forgot, problem and SMS request events; each call site skips the event when
	 * this is null.
	 */
	private LoginDelegate delegate;

	private TextView problemLink;

	public InputValidator getLoginModel() {
		return loginModel;
	}

	public void setLoginModel(InputValidator loginModel) {
		this.loginModel = loginModel;
	}

	public LoginView(Context context) {
		super(context);
	}

	/**
	 * Stores the context used to create the extra row views, and converts 15 dp to pixels for the
	 * padding around the code button and the eye icon.
	 */
	public LoginView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		paddingPx = DensityUtil2.dp2px(getResources(), 15);
	}

	/**
	 * Countdown bound to the code button; showRegisterForm creates it and switchType cancels and
	 * clears it, so it is null while the login form is built from a switch.
	 */
	private ValidCodeCountdown validateCodeTimer;

	private Context context;

	private int paddingPx;

	/**
	 * Common loading dialog created in init; showLoadTip and dismiss assume init has already run.
	 */
	private Dialog loadingDialog;


	public TextView getRegisterButton() {
		return (TextView) findViewById(R.id.register_button);
	}

	public TextView getLoginButton() {
		return (TextView) findViewById(R.id.login_button);
	}

	/**
	 * @param id
	 *            输入框ID
	 * @return
	 */
	public EditText getEditTextById(int id) {
		return (EditText) findViewById(id);
	}

	/**
	 * Reads the current text of the input with the given fixed id, e.g. 1 for the phone or user
	 * name; if the current form has no view with that id, getText fails with a
	 * NullPointerException.
	 */
	public String getTextById(int id) {
		return getEditTextById(id).getText().toString();
	}

	/**
	 * Order matters: the dialog is created first, then initViews builds the login form, then
	 * bindActions attaches listeners to the tab and submit buttons, which the layout must already
	 * contain.
	 */
	public void init() {
		loadingDialog = DialogManager.getInstance()
				.getCommonLoading(getContext());
		initViews();
		bindActions();
	}

	/**
	 * Sets the dialog's title text and shows the dialog.
	 */
	public void showLoadTip(String tip) {

		TextView tvTitle = (TextView) loadingDialog.findViewById(R.id.tv_title);
		tvTitle.setText(tip);
		loadingDialog.show();
	}

	/**
	 * Closes the dialog only while the host activity is not finishing, and reports whether it did;
	 * the cast requires the view's context to be an Activity.
	 */
	public boolean dismiss() {
		if (!((Activity) getContext()).isFinishing()) {
			loadingDialog.dismiss();
			return true;
		}
		return false;
	}

	/**
	 * 方法描述：添加登录输入框
	 * 
	 * @param drawable
	 *            输入框左侧图标
	 * @return
	 */
	private EditText createInputItem(int drawable) {
		LinearLayout typeLayout = getTypeItemLayout();
		RelativeLayout each = (RelativeLayout) View.inflate(
				typeLayout.getContext(), R.layout.login_item, null);
		final EditText inputText = (EditText) each
				.findViewById(R.id.input_text);
		// Input is capped at eleven characters, the same length showLoginForm checks before moving
		// focus to the password field.
		inputText
				.setFilters(new InputFilter[] { new InputFilter.LengthFilter(11) });
		DrawableUtil.setDrawables(inputText, drawable);
		typeLayout.addView(each);
		typeLayout.addView(getHLineView());
		// Id 1 is how getTextById, onRestart and onClickGetValidateCode find this field in both
		// forms.
		inputText.setId(1);

		inputText.setInputType(InputType.TYPE_CLASS_NUMBER);// 电话
		return inputText;
	}

	/**
	 * 方法描述：创建验证码输入框
	 */
	private void createCodeItem() {
		// Adds the verification code row: a numeric field of at most 6 digits, with a text button
		// on its right that requests a code.
		LinearLayout typeLayout = getTypeItemLayout();
		RelativeLayout each = (RelativeLayout) View.inflate(getContext(),
				R.layout.login_item, null);
		EditText inputText = (EditText) each.findViewById(R.id.input_text);
		DrawableUtil
				.setDrawables(inputText, R.drawable.login_ic_verificationcode);
		inputText.setHint("请输入验证码");
		// Id 2 is shared with the login password field; only one of the two forms exists at a
		// time.
		inputText.setId(2);
		inputText
				.setFilters(new InputFilter[] { new InputFilter.LengthFilter(6) });
		typeLayout.addView(each);
		typeLayout.addView(getHLineView());

		inputText.setInputType(InputType.TYPE_CLASS_NUMBER);// 数字
		

		TextView gain = new TextView(context);
		gain.setOnClickListener(this);
		RelativeLayout.LayoutParams gainParams = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		gainParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		// Id 4 routes clicks on this button to onClickGetValidateCode and anchors the input's
		// LEFT_OF rule.
		gain.setId(4);
		gain.setLayoutParams(gainParams);
		gain.setPadding(paddingPx, paddingPx, paddingPx, paddingPx);
		gain.setText("获取");
		gain.setTextColor(Color.parseColor("#53BFFF"));
		each.addView(gain);

		// The input stretches from the parent's left edge up to the button, so long text does not
		// run under it.
		RelativeLayout.LayoutParams lp1 = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		lp1.addRule(RelativeLayout.LEFT_OF, gain.getId());
		lp1.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		inputText.setLayoutParams(lp1);
	}

	/**
	 * 方法描述：创建密码输入项，包含眼睛图标
	 * 
	 * @return
	 */
	private EditText createPasswordItem() {
		// Builds the register password row, masked and capped at 18 characters, plus an eye icon
		// that toggles the masking.
		LinearLayout typeLayout = getTypeItemLayout();
		RelativeLayout each = (RelativeLayout) View.inflate(getContext(),
				R.layout.login_item, null);
		EditText inputText = (EditText) each.findViewById(R.id.input_text);
		DrawableUtil.setDrawables(inputText, R.drawable.login_ic_password);
		inputText.setHint("设置密码，长度在6-18位之间");
		inputText.setSingleLine(true);

		inputText
				.setTransformationMethod(PasswordTransformationMethod
						.getInstance());
		// Id 3 is the field togglePasswordVisibility looks up.
		inputText.setId(3);
		inputText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		inputText
				.setFilters(new InputFilter[] { new InputFilter.LengthFilter(18) });
		typeLayout.addView(each);
		ImageView eye = new ImageView(context);
		// Tag 0 means masked and 1 means shown; togglePasswordVisibility flips it.
		eye.setTag(0);
		eye.setOnClickListener(this);
		RelativeLayout.LayoutParams rLayoutParams = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		rLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		eye.setImageResource(R.drawable.login_ic_noshow);
		// Id 5 routes clicks on the icon to togglePasswordVisibility.
		eye.setId(5);
		eye.setLayoutParams(rLayoutParams);
		eye.setPadding(paddingPx, paddingPx, paddingPx, paddingPx);
		each.addView(eye);

		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		lp.addRule(RelativeLayout.LEFT_OF, eye.getId());
		lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		inputText.setLayoutParams(lp);
		return inputText;
	}

	/**
	 * 方法描述：切换到注册界面
	 */
	private void showRegisterForm() {
		// Rows are built in the order phone, code, password, because each create call appends to
		// the end of the type item layout.
		EditText phone = createInputItem(R.drawable.login_ic_tel);
		phone.requestFocus();
		createCodeItem();
		final EditText pwd = createPasswordItem();
		

		// The keyboard action on the password field hides the keyboard and submits with the
		// register tab id, the same value onClick passes through getCurType; returning false
		// leaves the default action handling in place.
		pwd.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView paramTextView, int paramInt,
					KeyEvent paramKeyEvent) {

				InputMethodManager imm = (InputMethodManager) pwd
						.getContext().getSystemService(
								Context.INPUT_METHOD_SERVICE);// 隐藏键盘
				imm.hideSoftInputFromWindow(
						pwd.getWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);
				if (delegate != null) {
					delegate.onSubmitClick(R.id.register_button);
				}
				return false;
			}
		});

		Button submitButton = (Button) findViewById(R.id.submit_button);
		submitButton.setText("注    册");

		// The keyboard is forced up only when the model asks for it.
		if (loginModel.isShowInput()) {
			InputMethodManager inputManager = (InputMethodManager) phone
					.getContext().getSystemService(
							Context.INPUT_METHOD_SERVICE);// 弹出键盘
			inputManager.showSoftInput(phone,
					InputMethodManager.SHOW_FORCED);
		}

		// The code button is looked up by id 4 and the countdown is bound to it for
		// InputValidator.COUNTDOWN_SECONDS; each build of this form replaces the earlier timer.
		TextView gain = (TextView) findViewById(4);
		gain.setOnClickListener(this);
		validateCodeTimer = new ValidCodeCountdown(gain,
				InputValidator.COUNTDOWN_SECONDS);
	}

	private LinearLayout getTypeItemLayout() {
		return (LinearLayout) findViewById(R.id.type_item_layout);
	}

	/**
	 * Appends an underlined link below the form content, with a 10 dp bottom margin and 10 dp side
	 * padding; clicks go to delegate.onProblemClick.
	 */
	private void addProblemLink() {

		problemLink = new TextView(getContext());
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		int dp = DensityUtil2.dp2px(getResources(), 1);

		lp.gravity = Gravity.CENTER;
		lp.setMargins(0, 0, 0, dp * 10);
		problemLink.setLayoutParams(lp);
		problemLink.setPadding(dp * 10, 0, dp * 10, 0);
		problemLink.setTextColor(getResources().getColor(android.R.color.white));

		problemLink.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources()
				.getDimension(R.dimen.txt_size_large));
		String tip = "遇到问题";

		SpannableString spanStr = SpanUtil.getUnderLineSpan(getContext(), tip,
				0, tip.length());

		problemLink.setText(spanStr);

		addView(problemLink);
		problemLink.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View paramView) {
				if (delegate != null) {
					delegate.onProblemClick();
				}

			}
		});
	}

	private EditText createLoginPasswordItem() {
		// Login password row: masked, single line, at most 18 characters, with the Done key
		// action; the field takes id 2 so getTextById(2) reads it.
		RelativeLayout each = (RelativeLayout) View.inflate(getContext(),
				R.layout.login_item, null);
		EditText inputText = (EditText) each.findViewById(R.id.input_text);
		inputText.setId(2);
		inputText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);

		DrawableUtil.setDrawables(inputText, R.drawable.login_ic_password);
		inputText.setHint("请输入密码");
		inputText.setImeOptions(EditorInfo.IME_ACTION_DONE);
		inputText.setSingleLine(true);

		inputText
				.setTransformationMethod(PasswordTransformationMethod
						.getInstance());// 密文显示
		inputText
				.setFilters(new InputFilter[] { new InputFilter.LengthFilter(18) });
		getTypeItemLayout().addView(each);
		// Forgot-password link with id 6, which onClick routes to onForgotClick; the input is laid
		// out to its left.
		TextView forgotPwd = new TextView(context);
		int dp15 = DensityUtil2.dp2px(getResources(), 15);
		RelativeLayout.LayoutParams rLayoutParams = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		rLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		forgotPwd.setId(6);
		forgotPwd.setLayoutParams(rLayoutParams);
		forgotPwd.setPadding(0, dp15, 0, dp15);
		forgotPwd.setOnClickListener(LoginView.this);
		forgotPwd.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources()
				.getDimension(R.dimen.txt_size_small));
		String text = "忘记密码";
		forgotPwd.setText(SpanUtil.getForegroundColorSpan(context, text, 0,
				text.length(), "#53BFFF"));
		each.addView(forgotPwd);

		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		lp.addRule(RelativeLayout.LEFT_OF, forgotPwd.getId());
		lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		inputText.setLayoutParams(lp);
		return inputText;
	}

	/**
	 * Refills the user name with the last stored name, and 200 ms later focuses the password if
	 * that name is a legal mobile number, otherwise the name field, then forces the keyboard up.
	 * It looks up ids 1 and 2, so it expects the login form.
	 */
	public void onRestart() {
		final SharedPreferenceStoreManager share = (SharedPreferenceStoreManager) AndroidBase
				.getSignleBean(SharedPreferenceStoreManager.class);
		final EditText phone = getEditTextById(1);
		phone.setText(share.getLastUserName());
		final EditText pwd = getEditTextById(2);

		postDelayed(new Runnable() {

			@Override
			public void run() {

				EditText focus = phone;
				if (InputValidator.isLegalMobile(share.getLastUserName())) {
					focus = pwd;

				}
				focus.requestFocus();
				InputMethodManager inputManager = (InputMethodManager) focus
						.getContext().getSystemService(
								Context.INPUT_METHOD_SERVICE);// 弹出键盘
				inputManager.showSoftInput(focus,
						InputMethodManager.SHOW_FORCED);
			}
		}, 200);

	}

	private void showLoginForm() {
		// Builds the user name and password rows, fills in the last user name with the caret at
		// its end, and optionally focuses a field and shows the keyboard.
		final EditText userName = createInputItem(R.drawable.login_ic_name);
		final EditText pwd = createLoginPasswordItem();
		
		// The Done action hides the keyboard and submits with the login tab id.
		pwd.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView paramTextView, int paramInt,
					KeyEvent paramKeyEvent) {
				InputMethodManager imm = (InputMethodManager) pwd
						.getContext().getSystemService(
								Context.INPUT_METHOD_SERVICE);// 隐藏键盘
				imm.hideSoftInputFromWindow(
						pwd.getWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);

				if (delegate != null) {
					delegate.onSubmitClick(R.id.login_button);
				}
				return false;
			}
		});
		Button submitButton = (Button) findViewById(R.id.submit_button);
		submitButton.setText("登    录");
		final SharedPreferenceStoreManager share = (SharedPreferenceStoreManager) AndroidBase
				.getSignleBean(SharedPreferenceStoreManager.class);

		userName.setText(share.getLastUserName());

		userName.setSelection(userName.getText().length());// 指针置尾部

		// Focus goes to the password when the stored name has exactly 11 characters, e.g. an
		// 11-digit mobile number, and otherwise to the name field; this is posted to run 200 ms
		// later instead of at once.
		if (loginModel.isShowInput()) {
			userName.postDelayed(new Runnable() {

				@Override
				public void run() {
					EditText focus = userName;
					if (share.getLastUserName().length() == 11) {
						focus = pwd;
					}
					focus.requestFocus();
					InputMethodManager inputManager = (InputMethodManager) focus
							.getContext().getSystemService(
									Context.INPUT_METHOD_SERVICE);// 弹出键盘
					inputManager.showSoftInput(focus,
							InputMethodManager.SHOW_FORCED);
				}
			}, 200);
		}
	}

	public void initViews() {
		// Marks the login form as current by tagging the type name layout with the login button
		// id, which getCurType reads back.
		findViewById(R.id.type_name_layout).setTag(R.id.login_button);

		LinearLayout typeLayout = (LinearLayout) findViewById(R.id.type_item_layout);
		typeLayout.setBackgroundDrawable(DrawableUtil.getDrawable(
				getResources(), 10, "#FFFFFF"));
		TextView button = (TextView) findViewById(R.id.submit_button);
		button.setBackgroundDrawable(DrawableUtil.getDrawable(getResources(),
				10, "#36FFFFFF"));
		// The problem link is added before the login form is built.
		if (loginModel.isShowProblemHappen()) {
			addProblemLink();
		}
		showLoginForm();
	}

	/**
	 * 说明：输入框的底部横线
	 * 
	 * @return
	 */
	private View getHLineView() {
		// 初始化输入框的底部线条并安插到父布局
		View hLine = new View(context);

		// Full-width divider 0.5 dp high, placed under the phone and code rows.
		LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, DensityUtil2.dp2px(
						context.getResources(), 0.5f));
		hLine.setLayoutParams(params);
		hLine.setBackgroundColor(Color.parseColor("#1A000000"));
		return hLine;
	}

	private Button getSubmitButton() {
		return (Button) findViewById(R.id.submit_button);
	}

	public void bindActions() {

		// The tab buttons and the submit button share this view's onClick.
		getRegisterButton().setOnClickListener(this);
		getLoginButton().setOnClickListener(this);
		getSubmitButton().setOnClickListener(this);

	}

	/**
	 * Counts the attempt before validating, so invalid numbers are counted too. An illegal mobile
	 * in field 1 shows the model's error tip for 2 seconds. A legal one, when a delegate is set,
	 * is sent as a registration SMS request and starts the countdown created by showRegisterForm.
	 */
	public void onClickGetValidateCode() {

		loginModel.increaseValidCodeCount();
		String mobile = getTextById(1);

		if (!InputValidator.isLegalMobile(mobile)) {
			CustomToast.showToast(getContext(), InputValidator.getErrorTip(),
					2 * 1000);
		} else {
			if (delegate != null) {
				SendSmsDTO dto = new SendSmsDTO();
				dto.setMobile(mobile);
				dto.setUseType(SendSmsDTO.USE_TYPE_REG);
				delegate.reqSmsSend(dto);
				validateCodeTimer.start();
			}
		}
	}

	/**
	 * Cancels any running countdown, removes every row, records the clicked tab id as the current
	 * type, clears both tabs' drawables and puts the tick icon on the clicked tab, then builds
	 * that tab's form.
	 */
	private void switchType(View view) {

		if (null != validateCodeTimer) {
			validateCodeTimer.cancel();
			validateCodeTimer = null;
		}
		getTypeItemLayout().removeAllViews();
		findViewById(R.id.type_name_layout).setTag(view.getId());
		TextView loginButton = (TextView) findViewById(R.id.login_button);
		DrawableUtil.setDrawables(loginButton, -1);
		TextView registerButton = (TextView) findViewById(R.id.register_button);
		DrawableUtil.setDrawables(registerButton, -1);
		DrawableUtil.setDrawables((TextView) view,
				R.drawable.login_ic_corrent, 3);

		if (view.getId() == R.id.login_button) {
			showLoginForm();
		} else if (view.getId() == R.id.register_button) {
			showRegisterForm();
		}

	}

	/**
	 * Switches the register password (id 3) between masked and plain text according to the eye's
	 * tag, and swaps the icon to match.
	 */
	private void togglePasswordVisibility(ImageView preview) {

		EditText passwordText = getEditTextById(3);

		if (preview.getTag().equals(0)) {
			preview.setTag(1);
			preview.setImageResource(R.drawable.login_ic_show);
			passwordText
					.setTransformationMethod(HideReturnsTransformationMethod
							.getInstance());// 明文显示
		} else {
			preview.setTag(0);
			preview.setImageResource(R.drawable.login_ic_noshow);
			passwordText
					.setTransformationMethod(PasswordTransformationMethod
							.getInstance());// 密文显示
		}
		// Keeps the caret at the end of the text after the transformation changes.
		passwordText.setSelection(passwordText.getText().length());

	}

	@Override
	public void onClick(View view) {
		if (view.getId() == 6) {
			if (delegate != null) {
				delegate.onForgotClick();
			}
		} else if (view.getId() == 5) {
			togglePasswordVisibility((ImageView) view);
		} else if (view.getId() == 4) {
			onClickGetValidateCode();
		} else if (view.getId() == R.id.submit_button) {
			if (delegate != null) {
				delegate.onSubmitClick(getCurType());
			}
		} else if (getCurType() != view.getId()) {
			switchType(view);
		}

	}

	/**
	 * Resets and cancels the countdown but keeps the object; does nothing while no timer exists.
	 */
	public void cancleTimer() {
		if (null != validateCodeTimer) {
			validateCodeTimer.reset();
			validateCodeTimer.cancel();
		}
	}

	/**
	 * Returns the current tab button id stored as a tag; initViews must have set it first, or
	 * unboxing the null tag fails.
	 */
	public int getCurType() {
		return (Integer) findViewById(R.id.type_name_layout).getTag();
	}
}
