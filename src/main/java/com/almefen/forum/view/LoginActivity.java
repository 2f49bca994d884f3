/*
 * Shows a login screen whose title-bar submit button sends the typed name and password to
 * UserService on a worker thread while a full-screen progress popup covers the screen. On a login
 * code of "1" it saves username, digested password, uid and email through DBService, posts a
 * message to UiHandler and calls forwardData, which routes by the launching intent's "type" extra.
 * UiHandler shows a toast and dismisses the popup on the UI thread. The same "type" extra also
 * decides back navigation and is passed on to RegisterActivity.
 */
package com.almefen.forum.view;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.almefen.forum.dto.UserLoginDto;
import com.almefen.forum.service.DBService;
import com.almefen.forum.service.UserService;
import com.almefen.forum.util.StringUtil;
import com.mobclick.android.MobclickAgent;

import calvirio.bus.R;

import java.util.HashMap;
import java.util.Map;

public class LoginActivity extends Activity {
	/**
	 * Hides Activity.RESULT_OK, so every setResult(RESULT_OK) here sends 2 and callers must
	 * compare against this constant.
	 */
	public static final int RESULT_OK = 2;
	/*
	 * 用户信息
	 */
	private EditText editTextNameOrEmail;
	private EditText editTextPwd;
	private TextView txtViewGoToRegister;

	/**
	 * Created in onCreate and used from the login worker thread to store the session values.
	 */
	private DBService dbservice = null;


	// 进度条显示
	private View popupWindowView = null;
	/**
	 * Built once in initPopupWindow, shown on each submit and dismissed by UiHandler after every
	 * result message.
	 */
	private PopupWindow popWindow = null;
	private ImageView titleIcon;
	private Button btnSubmit;
	private View titleView;
	private TextView tvItemTitle;

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		/**
		 * 取消系统标题栏
		 */
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// requestWindowFeature sits above so that it runs before setContentView, as the framework
		// requires.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.forum_login);
		/**
		 * 进度条显示
		 */
		initPopupWindow();
		// 得到数据库服务类
		dbservice = new DBService(LoginActivity.this);
		editTextNameOrEmail = (EditText) findViewById(R.id.editText_nameOrEmail);
		editTextPwd = (EditText) findViewById(R.id.editText_pwd);
		txtViewGoToRegister = (TextView) findViewById(R.id.textView_goToRegister);
		txtViewGoToRegister.setText(Html.fromHtml("<u>还没有账号?立即注册</u>"));
		txtViewGoToRegister.setOnClickListener(new OnClickListener() {
			
			public void onClick(View v) {
				Intent intent = new Intent(LoginActivity.this, RegisterActivity.class);
				// Passes the origin on so the registration screen knows where the user came from.
				intent.putExtra("type", getIntent().getStringExtra("type"));
				startActivity(intent);
				finish();
			}
		});
		/**
		 * 点击时变色
		 */
		txtViewGoToRegister.setOnTouchListener(new OnTouchListener() {

			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN)
					txtViewGoToRegister.setTextColor(Color.BLUE);
				else
					txtViewGoToRegister.setTextColor(Color.RED);
				// Returning false lets the click listener still receive the touch; ACTION_DOWN
				// turns the text blue and any other action turns it red.
				return false;
			}
		});
		/**
		 * 去掉系统标题栏,使用自定义标题栏
		 */
		titleView = findViewById(R.id.include_title);
		btnSubmit = (Button) titleView.findViewById(R.id.submit);
		// 标题图标
		titleIcon = (ImageView) titleView.findViewById(R.id.imageView_icon);
		titleIcon.setVisibility(View.GONE);
		// 标题头
		tvItemTitle = (TextView) titleView.findViewById(R.id.tvItemTitle);
		tvItemTitle.setText("登录");
		// 标题栏处理
		btnSubmit.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.forum_btn_finish_bk));
		btnSubmit.setVisibility(View.VISIBLE);
		btnSubmit.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {

				// Final so the Runnable can capture it; both fields are read on the UI thread
				// before the worker starts.
				final Map<String, String> dataMap = new HashMap<String, String>();
				dataMap.put("username", editTextNameOrEmail.getText()
						.toString());
				dataMap.put("password", editTextPwd.getText().toString());
				View view = getLayoutInflater().inflate(
						R.layout.forum_titlelist, null);
				popWindow.showAsDropDown(view);
				
				new Thread(new Runnable() {

					// Built when the Runnable is constructed inside onClick, so the Handler binds
					// to the UI thread's looper and handleMessage runs there.
					private UiHandler uiHandler = new UiHandler(); 
					private Message msg = new Message(); 
					public void run() {						
						UserLoginDto login;
						// 调用业务逻辑代码
						login = UserService.getInstance().userLogin(dataMap);
						// A null response and a non-"1" code both take the failure branch.
						if (login != null && login.getCode().equals("1")) {
							// 将用户信息保存到配置表中
							dbservice.addConfigItem("username", editTextNameOrEmail.getText().toString());
							// Stores the digest of the password, not the typed text.
							dbservice.addConfigItem("password", StringUtil.digest(editTextPwd.getText().toString()));
							dbservice.addConfigItem("uid", login.getUid());
							dbservice.addConfigItem("email", login.getEmail());
							// 1为登陆成功信息
							msg.what = 1;
							// The toast and popup dismissal run later on the UI thread, while
							// forwardData continues right away on this worker.
							uiHandler.sendMessage(msg);
							forwardData();
						} else {
							// 如果失败,获得错误提示信息并显示出来
							msg.what = 2;
							// Uses the service's description when a response arrived, otherwise a
							// generic failure text.
							if (login != null) {
								msg.obj = login.getDescription();
							} else {
								msg.obj = "登录失败";
							}
							uiHandler.sendMessage(msg);
						}
					}

				}).start();
			}
		});
	}
	
	@Override
	public void onBackPressed() {
		// When opened from UserCenterActivity, back only finishes this screen; otherwise default
		// back handling applies.
		if(getIntent().getStringExtra("type").equals("UserCenterActivity")){
			finish();
		}else
			super.onBackPressed();
	}
	/**
	 * Applies the same rule as onBackPressed.
	 */
	public void onclickBack(View view){
		if(getIntent().getStringExtra("type").equals("UserCenterActivity")){
			finish();
		}else
			super.onBackPressed();
	}

	// 返回值的获得
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only request code 0 with result 2 is passed upward; the activity finishes in every case.
		if (requestCode == 0 && resultCode == RESULT_OK) {
			setResult(RESULT_OK);
		}
		finish();
	}

	private void initPopupWindow() {
		/* 获取自定义布局文件forum_progress.xml的视图 */
		popupWindowView = getLayoutInflater().inflate(
				R.layout.forum_progress, null);
		// Alpha 200 of 255 leaves the progress background partly see-through.
		popupWindowView.findViewById(R.id.progressBar).getBackground()
				.setAlpha(200);
		/* 创建全屏的PopupWindow实例 */
		popWindow = new PopupWindow(popupWindowView,
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.FILL_PARENT);
	}
	//跳转到发表主题或者发表评论
	public void forwardData() {
		// Routes only when a non-empty username is stored; right after a successful login that is
		// the name just saved.
		if (dbservice.getConfigItem("username") != null
				&& !dbservice.getConfigItem("username").equals("")) {
			if (getIntent().getStringExtra("type").equals("newSubject")) {
				Intent newIntent = new Intent(this, SendPostsActivity.class);
				newIntent.putExtra("fid", getIntent().getStringExtra("fid"));
				newIntent.putExtra("type", getIntent().getStringExtra("type"));
				// FLAG_ACTIVITY_FORWARD_RESULT hands this activity's result target to
				// SendPostsActivity, so its result reaches whoever started the login.
				startActivity(newIntent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT));
				finish();
			} else if (getIntent().getStringExtra("type").equals("post")) {
				Intent newIntent = new Intent(this, SendPostsActivity.class);
				newIntent.putExtra("id", getIntent().getStringExtra("id"));
				newIntent.putExtra("type", getIntent().getStringExtra("type"));
				startActivity(newIntent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT));
				finish();
			} else if (getIntent().getStringExtra("type").equals("UserCenterActivity")){
				finish();
			} else if(getIntent().getStringExtra("type").equals("ContentGalleryActivity")){
				// Only this origin receives an explicit result code of 2.
				setResult(RESULT_OK);
				finish();
			} else if(getIntent().getStringExtra("type").equals("CommentDataListActivity")){
				finish();
			} else {
				finish();
			}
		}
	}

	
	@Override
	public void onPause() {
		super.onPause();
		// Paired with MobclickAgent.onResume in onResume to frame the analytics session.
		MobclickAgent.onPause(this);
	}
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
	/*
	 * 消息处理
	 */
	private class UiHandler extends Handler{

		@Override
		public void handleMessage(Message msg) {
			// Code 1 means success, code 2 a failure with its message text in obj.
			if(msg.what ==1){
				Toast.makeText(LoginActivity.this, editTextNameOrEmail.getText().toString() + "登陆成功,欢迎回来", Toast.LENGTH_SHORT).show();
			}
			
			else if(msg.what ==2){
				Toast.makeText(LoginActivity.this,  msg.obj+"", Toast.LENGTH_SHORT ).show();
			}
			else
				super.handleMessage(msg);
			// Runs for every message, so the progress popup closes on both success and failure.
			popWindow.dismiss();
		}
		
	}
	
}
