package com.velvora.toelfzj.utils;

/**
 * File names out of paths and URLs.
 */
public class FileUtils {

    /** The part after the last "/" (the whole text when there is none); "" for null. */
    public static String getFileName(String path) {
        if (path == null) {
            return "";
        }
        return path.substring(path.lastIndexOf('/') + 1);
    }
}
