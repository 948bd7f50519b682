package com.selravan.kids.util;

import java.io.File;

public class FileUtils {

	/**
	 * The last path segment of a URL without query or fragment, e.g.
	 * "http://h/a/app.apk?x=1" gives "app.apk".
	 */
	public static String getFileName(String url) {
		String name = url;
		int cut = name.indexOf('?');
		if (cut >= 0) {
			name = name.substring(0, cut);
		}
		cut = name.indexOf('#');
		if (cut >= 0) {
			name = name.substring(0, cut);
		}
		return name.substring(name.lastIndexOf('/') + 1);
	}

	public static boolean isExist(String path) {
		return path != null && new File(path).exists();
	}

	/** Length in bytes, 0 when the file does not exist. */
	public static long fileSize(String path) {
		return new File(path).length();
	}

	public static boolean delete(String path) {
		return new File(path).delete();
	}
}
