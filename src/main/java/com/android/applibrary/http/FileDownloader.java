/*
 * Blocking download helper. It resolves the address through NetworkManager, fetches it over
 * HttpURLConnection and streams it into the target file, returning a status code instead of
 * throwing.
 */
package com.android.applibrary.http;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 同步下载文件, 需在子线程调用
 */
public class FileDownloader {

    /**
     * @return 0 下载成功, -1 下载失败
     */
    public static int download(String url, String savePath) {
        HttpURLConnection conn = null;
        File file = new File(savePath);
        try {
            conn = (HttpURLConnection) new URL(NetworkManager.getInstance().resolveUrl(url)).openConnection();
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(30000);
            // Only 200 counts as success: 206 or 404 return -1 before any file is created or
            // overwritten.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return -1;
            }
            if (file.getParentFile() != null) {
                // Creates missing parent directories. The mkdirs result is not checked, so a
                // failure shows up as an exception when the output stream opens.
                file.getParentFile().mkdirs();
            }
            InputStream in = conn.getInputStream();
            OutputStream out = new FileOutputStream(file);
            try {
                byte[] buffer = new byte[8192];
                int len;
                while ((len = in.read(buffer)) != -1) {
                    out.write(buffer, 0, len);
                }
            } finally {
                out.close();
                in.close();
            }
            return 0;
        } catch (Exception e) {
            // On any exception, including a write failure midway, the partial file is deleted so
            // no truncated download stays on disk.
            file.delete();
            return -1;
        } finally {
            if (conn != null) {
                // Runs on every path, success, bad status or exception, so the connection is
                // always released.
                conn.disconnect();
            }
        }
    }
}
