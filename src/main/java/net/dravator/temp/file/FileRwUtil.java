/*
 * Small file helpers: a storage-mounted check, a file copy and a file test.
 */
package net.dravator.temp.file;

import android.os.Environment;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

public class FileRwUtil {

	public static boolean sdcardState() {
		// True only when external storage is mounted with read and write access.
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	/** Copies a file to the given path; the result tells whether it was copied. */
	public static Boolean writeFileToDir(String srcPath, String destPath) {
		try {
			File dest = new File(destPath);
			// Creates missing parent folders first, because Files.copy does not.
			dest.getParentFile().mkdirs();
			// REPLACE_EXISTING overwrites a file already at the destination; a missing source
			// gives false.
			Files.copy(new File(srcPath).toPath(), dest.toPath(), StandardCopyOption.REPLACE_EXISTING);
			return true;
		} catch (IOException e) {
			return false;
		}
	}

	public static boolean hasFile(String path) {
		// False for a missing path and for a folder.
		return new File(path).isFile();
	}
}
