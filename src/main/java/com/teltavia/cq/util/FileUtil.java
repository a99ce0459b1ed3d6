/*
 * File helpers for saving downloads: getFileName takes a name from a URL's last path segment, and
 * copyFile streams one file to a path.
 */
package com.teltavia.cq.util;

import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class FileUtil {
    public static String getFileName(String url) {
        String fileName = null;
        if (!TextUtils.isEmpty(url)) {
            // The text after the last slash is kept only if it contains a dot. ".../a/b.png" gives
            // "b.png", while ".../a/" gives null. A query string stays attached to the name.
            String fileParam = url.substring(url.lastIndexOf("/") + 1);
            if (fileParam.indexOf(".") != -1) {
                fileName = fileParam;
            }
        }
        return fileName;
    }

    /**
     * Overwrites destPath. Errors from opening, reading or writing propagate; errors on close are
     * only logged.
     */
    public static void copyFile(File src, String destPath) throws IOException {
        FileInputStream in = null;
        FileOutputStream out = null;
        try {
            in = new FileInputStream(src);
            out = new FileOutputStream(destPath);
            byte buffer[] = new byte[1024];
            int readLenght;
            while ((readLenght = in.read(buffer)) != -1) {
                out.write(buffer, 0, readLenght);
            }
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ex) {
                    Log.e("FileUtil", "", ex);
                }
            }
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ex) {
                    Log.e("FileUtil", "", ex);
                }
            }
        }
    }
}
