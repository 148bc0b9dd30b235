/*
 * Reuses the upload form as a complaint form: the title field and the add-image button are hidden.
 * submit posts only the text, with the bundle's "action" and the user id, and expects a
 * StatusModel reply handled by the base class's submitListener.
 */
package net.dravator.main.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import net.dravator.d0400.R;
import net.dravator.temp.action.RequestAction;
import net.dravator.temp.activity.ShootUploadActivity;
import net.dravator.temp.application.UIApplication;
import net.dravator.temp.bean.RequestpPara;
import net.dravator.temp.bean.StatusModel;
import net.dravator.temp.dialog.ToastView;

/** The complaint form: a text posted to the bundle's "action" for the logged-in user. */
public class InteractUploadActivity extends ShootUploadActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The title goes into the intent before super.onCreate, so it is already there when the
		// base screen is built.
		getIntent().putExtra("title", "我要投诉");
		super.onCreate(savedInstanceState);
		etTitle.setVisibility(View.GONE);
		findViewById(R.id.btnAddImg).setVisibility(View.GONE);
	}

	@Override
	protected void submit(String title, String content) {
		// An empty or null text stops here with a toast, and no request is sent.
		if (TextUtils.isEmpty(content)) {
			ToastView.showToast("请填写投诉内容");
			return;
		}
		RequestpPara para = new RequestpPara();
		para.getPara().put("action", getIntent().getStringExtra("action"));
		// This needs a logged-in user, because the user model is read without a null check.
		para.getPara().put("uid", UIApplication.application.getUserModel().getUserId());
		para.getPara().put("contents", content);
		para.setTargetClass(StatusModel.class);
		RequestAction requestAction = new RequestAction(this);
		requestAction.setRequestpPara(para);
		requestAction.setTaskListener(submitListener(requestAction));
		requestAction.execute(true);
	}
}
