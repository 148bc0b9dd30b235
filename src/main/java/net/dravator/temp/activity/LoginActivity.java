/*
 * Shows a name and password form, and the login button passes both to UserAction, whose
 * UserModelList answer decides the outcome. Success shows a toast and closes the screen, a refused
 * login shows the server's message, and no answer shows the network error.
 */
package net.dravator.temp.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import net.dravator.d0400.R;
import net.dravator.temp.action.BaseAction;
import net.dravator.temp.action.UserAction;
import net.dravator.temp.bean.UserModelList;
import net.dravator.temp.data.TempHttpParams;
import net.dravator.temp.dialog.ToastView;
import net.dravator.temp.view.UIAlertView;

/** Logs a user in with name and password; the page closes once the server accepts them. */
public class LoginActivity extends BaseActivity {

	private UserAction userAction;

	public static void launcher(Context context) {
		launcher(context, LoginActivity.class, null);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login_layout);
		initTitle("登录");
		final UIAlertView alertView = (UIAlertView) findViewById(R.id.alertView);
		final EditText etUserName = (EditText) findViewById(R.id.etUserName);
		final EditText etPwd = (EditText) findViewById(R.id.etPwd);
		userAction = new UserAction(this);
		userAction.setTaskListener(new BaseAction.TaskListener() {
			@Override
			public void onPreExecute() {
				alertView.showProgress(R.string.status_sending);
			}

			@Override
			public void onPostExecute() {
				// The action's data is read as a UserModelList, with null meaning nothing came
				// back.
				UserModelList result = (UserModelList) userAction.getData();
				if (result == null) {
					alertView.show(R.drawable.network_error, R.string.network_error);
				} else if (result.getStatus() == TempHttpParams.SUCCESS) {
					ToastView.showToast("登录成功");
					// Only here does the screen close itself; after any failure it stays open so
					// the user can try again.
					finish();
				} else {
					alertView.show(R.drawable.network_error, result.getMsg());
				}
			}
		});
		findViewById(R.id.btnLogin).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The name is trimmed but the password is sent as typed, so its spaces count.
				userAction.login(etUserName.getText().toString().trim(), etPwd.getText().toString());
			}
		});
	}
}
