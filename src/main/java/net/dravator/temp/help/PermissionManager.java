/*
 * Checks a set of permissions against the context, gathers the rationale text for each missing
 * one, and shows it in a dialog. Confirming the dialog asks the fragment's activity for only the
 * missing permissions. The Builder must be given permissions and memos of equal length, index for
 * index, plus a fragment and at least one request code before requestPermissons runs.
 */
package net.dravator.temp.help;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.support.v4.app.Fragment;

import java.util.ArrayList;

/** Checks a set of runtime permissions and asks for the missing ones, saying first what each is for. */
public class PermissionManager {

	private Builder builder;

	private PermissionManager(Builder builder) {
		this.builder = builder;
	}

	/**
	 * Walks permissions by index and appends the memo at the same index, so the two arrays must
	 * align; each memo ends with a newline.
	 */
	private ArrayList<String> missing(StringBuilder memos) {
		ArrayList<String> missing = new ArrayList<String>();
		for (int i = 0; i < builder.permissions.length; i++) {
			if (builder.context.checkSelfPermission(builder.permissions[i]) != PackageManager.PERMISSION_GRANTED) {
				missing.add(builder.permissions[i]);
				memos.append(builder.memos[i]).append('\n');
			}
		}
		return missing;
	}

	/**
	 * True only when every listed permission is already granted.
	 */
	public boolean havePermissons() {
		return missing(new StringBuilder()).isEmpty();
	}

	public void requestPermissons() {
		StringBuilder memos = new StringBuilder();
		final ArrayList<String> missing = missing(memos);
		new AlertDialog.Builder(builder.context).setMessage(memos).setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Only the first request code is used; the answer goes to the activity's
				// permission callback, not the fragment's.
				builder.fragment.getActivity().requestPermissions(missing.toArray(new String[0]), builder.requestCodes[0]);
			}
		}).show();
	}

	public static class Builder {

		private Context context;
		private Fragment fragment;
		private String[] permissions;
		private String[] memos;
		private int[] requestCodes;

		public Builder(Context context) {
			this.context = context;
		}

		public Builder setFragment(Fragment fragment) {
			this.fragment = fragment;
			return this;
		}

		public Builder setPermissions(String[] permissions) {
			this.permissions = permissions;
			return this;
		}

		public Builder setPmsRationaleDigFuncationMemos(String[] memos) {
			this.memos = memos;
			return this;
		}

		public Builder setRequestCodes(int[] requestCodes) {
			this.requestCodes = requestCodes;
			return this;
		}

		public PermissionManager create() {
			return new PermissionManager(this);
		}
	}
}
