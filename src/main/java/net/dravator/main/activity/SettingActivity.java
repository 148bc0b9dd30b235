/*
 * Shows who is logged in and switches one button between log in and log out. onResume refreshes
 * the view, so a login made in LoginActivity shows on return. Logging out clears the user in
 * memory and stores user id 0.
 */
package net.dravator.main.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import net.dravator.d0400.R;
import net.dravator.temp.activity.BaseActivity;
import net.dravator.temp.activity.LoginActivity;
import net.dravator.temp.application.UIApplication;
import net.dravator.temp.bean.UserModel;
import net.dravator.temp.file.SharedPreferencesDao;

/** Settings: the logged-in user with log out, or log in for a guest. */
public class SettingActivity extends BaseActivity {

	private TextView tvUser;

	private Button btnLogin;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting_layout);
		initTitle(getIntent().getStringExtra("title"));
		tvUser = (TextView) findViewById(R.id.tvUser);
		btnLogin = (Button) findViewById(R.id.btnLogin);
		btnLogin.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A null user model means no one is logged in, so the button opens the login
				// screen.
				if (UIApplication.application.getUserModel() == null) {
					LoginActivity.launcher(SettingActivity.this);
				} else {
					UIApplication.application.setUserModel(null);
					// Storing 0 as the saved user id goes with clearing the in-memory user.
					SharedPreferencesDao.saveUserId(SettingActivity.this, 0);
					// The view is refreshed at once here, since no other screen is shown that
					// would lead to onResume.
					showUser();
				}
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		showUser();
	}

	private void showUser() {
		UserModel user = UIApplication.application.getUserModel();
		tvUser.setText(user == null ? "未登录" : user.getUserName());
		btnLogin.setText(user == null ? "登录" : "退出登录");
	}
}
