/*
 * Collects a title, a text and any number of picked images, then posts them with the logged-in
 * user's id and name through TakePhotoAction.submitUpload for the module in the "mid" extra. Each
 * picked image is read whole and kept as a Base64 string until submit, and the button label counts
 * them. Success toasts the server's message and closes the form; failure shows its reason in the
 * alert view.
 */
package net.dravator.temp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import java.io.IOException;
import java.util.ArrayList;

import net.dravator.d0400.R;
import net.dravator.temp.action.BaseAction;
import net.dravator.temp.action.TakePhotoAction;
import net.dravator.temp.application.UIApplication;
import net.dravator.temp.bean.ShootUploadinfo;
import net.dravator.temp.bean.StatusModel;
import net.dravator.temp.bean.UserModel;
import net.dravator.temp.data.HttpRequestHelper;
import net.dravator.temp.data.TempHttpParams;
import net.dravator.temp.dialog.ToastView;
import net.dravator.temp.view.UIAlertView;

/** The upload form ("title", "mid"): a title, a text and optional pictures, sent for the logged-in user. */
public class ShootUploadActivity extends BaseActivity {

	protected EditText etTitle;

	protected EditText etContent;

	private Button btnAddImg;

	/**
	 * Base64 text of each picked image, in pick order; it only grows while the screen lives, so
	 * every pick goes with the upload.
	 */
	private ArrayList<String> imgs = new ArrayList<String>();

	private UIAlertView alertView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.upload_layout);
		initTitle(getIntent().getStringExtra("title"));
		alertView = (UIAlertView) findViewById(R.id.alertView);
		etTitle = (EditText) findViewById(R.id.etTitle);
		etContent = (EditText) findViewById(R.id.etContent);
		btnAddImg = (Button) findViewById(R.id.btnAddImg);
		btnAddImg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Request code 1 is the only request here, and the result handler does not check
				// it.
				startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), 1);
			}
		});
		findViewById(R.id.btnSubmit).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				submit(etTitle.getText().toString().trim(), etContent.getText().toString().trim());
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled pick, or one without a URI, adds nothing.
		if (resultCode == RESULT_OK && data != null && data.getData() != null) {
			try {
				// NO_WRAP keeps the Base64 text free of line breaks; a read failure skips the
				// image and shows a toast.
				imgs.add(Base64.encodeToString(HttpRequestHelper.read(getContentResolver().openInputStream(data.getData())), Base64.NO_WRAP));
				// For example, after two picks the label ends in "(2)".
				btnAddImg.setText(getString(R.string.add_picture) + "(" + imgs.size() + ")");
			} catch (IOException e) {
				ToastView.showToast("图片读取失败");
			}
		}
	}

	protected void submit(String title, String content) {
		// Both fields must be non-empty after trimming, or the form never reaches the server.
		if (TextUtils.isEmpty(title) || TextUtils.isEmpty(content)) {
			ToastView.showToast("请填写标题和内容");
			return;
		}
		// A logged-in user is assumed: its id and name are read without a null check.
		UserModel user = UIApplication.application.getUserModel();
		TakePhotoAction takePhotoAction = new TakePhotoAction(this);
		takePhotoAction.setTaskListener(submitListener(takePhotoAction));
		takePhotoAction.submitUpload(new ShootUploadinfo(title, content, user.getUserId(), user.getUserName(), imgs),
				getIntent().getStringExtra("mid"));
	}

	/** Closes the form once the server took it, else shows its reason. */
	protected BaseAction.TaskListener submitListener(final BaseAction action) {
		return new BaseAction.TaskListener() {
			@Override
			public void onPreExecute() {
				alertView.showProgress(R.string.status_sending);
			}

			@Override
			public void onPostExecute() {
				StatusModel result = (StatusModel) action.getData();
				if (result == null) {
					alertView.show(R.drawable.network_error, R.string.network_error);
				} else if (result.getStatus() == TempHttpParams.SUCCESS) {
					// Success shows the server's msg, while a refusal shows its data field as the
					// reason.
					ToastView.showToast(result.getMsg());
					finish();
				} else {
					alertView.show(R.drawable.network_error, result.getData());
				}
			}
		};
	}
}
