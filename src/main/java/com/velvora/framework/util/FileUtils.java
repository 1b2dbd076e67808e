/*
 * Static file helpers: empty a folder and optionally remove it, delete one file, and take the last
 * path segment of a string. Deletion failures inside the folder are logged and reported through
 * the boolean result.
 */
package com.velvora.framework.util;

import android.text.TextUtils;

import com.velvora.baselib.util.Logger;

import java.io.File;

public class FileUtils {

	public static boolean deleteRecursively(File path, boolean delPath) {
		boolean result = true;

		// A missing path, a null path or a plain file gives false at once, without deleting
		// anything.
		if (path == null || !path.exists() || path.isFile()) {
			return false;
		}

		String fileName = null;
		for (File file : path.listFiles()) {
			if (file.isFile()) {
				boolean deleted = file.delete();
				fileName = file.getName();
				if (!deleted) {
					Logger.error("delete file error, file name is " + fileName);
					if (result) {
						result = false;
					}
				}
			} else if (file.isDirectory()) {
				// Subfolders are always removed after their contents; a failure anywhere below
				// makes this call return false.
				boolean deleted = deleteRecursively(file, true);
				fileName = file.getName();
				if (result && !deleted) {
					Logger.error("delete file error, file name is " + fileName);
					result = false;
				}
			}
		}
		if (delPath) {
			// The folder's own delete result is not counted, so true can come back while the
			// folder still exists.
			path.delete();
		}
		return result;
	}
	
    public static void deleteFile(String path) {
        try {
            File file = new File(path);
            if (file.exists()) {
                file.delete();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    /**
     * 获取文件名称
     * 
     * @return 最后一个分隔符之后的部分
     */
    public static String getFileName(String url) {
        // "a/b/c.mp3" gives "c.mp3"; null, an empty string or a string without the separator comes
        // back unchanged.
        if (!TextUtils.isEmpty(url)) {
            int index = url.lastIndexOf(File.separator);
            if (index != -1) {
                url = url.substring(index + 1);
            }
        }
        return url;
    }
}
