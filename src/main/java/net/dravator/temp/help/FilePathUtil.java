package net.dravator.temp.help;

import android.os.Environment;

public class FilePathUtil {

	/**
	 * Read once when the class loads; these paths don't change for the life of the process.
	 */
	private static final String ROOT = Environment.getExternalStorageDirectory().getPath() + "/d0400/";

	/** Where the downloaded start image is kept. */
	public static final String STARTIMG_PIC_CACHE = ROOT + "cache/start_img";

	/** The folder that saved pictures go to. */
	public static final String DOWNLOAD_PIC_CACHE = ROOT + "download/";
}
