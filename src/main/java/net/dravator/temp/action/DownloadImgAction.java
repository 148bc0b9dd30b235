package net.dravator.temp.action;

import android.content.Context;

import net.dravator.temp.data.HttpRequestHelper;
import net.dravator.temp.help.FilePathUtil;

/** Saves an image into the download folder; the result tells whether it was saved. */
public class DownloadImgAction extends BaseAction {

	private String imgUrl;

	public DownloadImgAction(Context context) {
		super(context);
	}

	public void download(String imgUrl) {
		this.imgUrl = imgUrl;
		execute(true);
	}

	@Override
	protected void doInbackground() {
		// The file name is the text after the last '/', so …/a/b.jpg saves as b.jpg. A URL with no
		// '/' uses the whole string.
		update(HttpRequestHelper.download(imgUrl, FilePathUtil.DOWNLOAD_PIC_CACHE + imgUrl.substring(imgUrl.lastIndexOf('/') + 1)));
	}
}
