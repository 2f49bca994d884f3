/*
 * Collects name, email and password, checks that the two password entries match, then registers on
 * a background thread and reports back on the UI thread. On a result code of "1" it stores the
 * name, the SHA-256 digest of the password, the uid and the email as config items and closes;
 * otherwise the screen stays open and shows the server's description or a fixed failure text.
 */
package com.almefen.forum.view;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.almefen.forum.dto.UserResgiterDto;
import com.almefen.forum.service.DBService;
import com.almefen.forum.service.UserService;
import com.almefen.forum.util.StringUtil;

import calvirio.bus.R;

import java.util.HashMap;
import java.util.Map;

/**
 * 用户注册
 */
public class RegisterActivity extends Activity {
	/*
	 * 用户信息
	 */
	private EditText editTextUserName;
	private EditText editTextEmail;
	private EditText editTextPwd;
	private EditText editTextConfirmPwd;

	private DBService dbservice = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// 取消系统标题栏
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		// Window features must be requested before content is set, which is why the title bar is
		// removed ahead of setContentView.
		setContentView(R.layout.forum_register);
		dbservice = new DBService(this);
		editTextUserName = (EditText) findViewById(R.id.editText_userName);
		editTextEmail = (EditText) findViewById(R.id.editText_email);
		editTextPwd = (EditText) findViewById(R.id.editText_pwd);
		editTextConfirmPwd = (EditText) findViewById(R.id.editText_confirmPwd);
		// 自定义标题栏
		View titleView = findViewById(R.id.include_title);
		titleView.findViewById(R.id.imageView_icon).setVisibility(View.GONE);
		((TextView) titleView.findViewById(R.id.tvItemTitle)).setText("注册");
		Button btnSubmit = (Button) titleView.findViewById(R.id.submit);
		btnSubmit.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.forum_btn_finish_bk));
		btnSubmit.setVisibility(View.VISIBLE);
		btnSubmit.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				final String pwd = editTextPwd.getText().toString();
				// Only a mismatch is checked; empty fields are sent as empty strings.
				if (!pwd.equals(editTextConfirmPwd.getText().toString())) {
					Toast.makeText(RegisterActivity.this, "两次输入的密码不一致", Toast.LENGTH_SHORT).show();
					return;
				}
				final Map<String, String> dataMap = new HashMap<String, String>();
				dataMap.put("username", editTextUserName.getText().toString());
				dataMap.put("password", pwd);
				dataMap.put("email", editTextEmail.getText().toString());
				// The registration call blocks, so it runs off the main thread; locals are final
				// because the anonymous classes capture them.
				new Thread() {
					public void run() {
						final UserResgiterDto dto = UserService.getInstance().userRegister(dataMap);
						final boolean ok = dto != null && "1".equals(dto.getCode());
						if (ok) {
							// 将用户信息保存到配置表中
							dbservice.addConfigItem("username", dataMap.get("username"));
							// Only the locally saved copy is digested; the request itself carried
							// pwd as typed.
							dbservice.addConfigItem("password", StringUtil.digest(pwd));
							dbservice.addConfigItem("uid", dto.getUid());
							dbservice.addConfigItem("email", dto.getEmail());
						}
						// Toasts and finish belong on the main thread, so the result is posted
						// there after the config writes are done.
						runOnUiThread(new Runnable() {
							public void run() {
								Toast.makeText(RegisterActivity.this,
										dto != null ? dto.getDescription() : "注册失败",
										Toast.LENGTH_SHORT).show();
								// On failure the form stays open with its input.
								if (ok) {
									finish();
								}
							}
						});
					}
				}.start();
			}
		});
	}

	public void onclickBack(View view) {
		finish();
	}
}
