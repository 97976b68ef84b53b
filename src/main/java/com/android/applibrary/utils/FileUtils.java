/*
 * File helpers: an existence check that accepts only regular files, a file-name extractor, two
 * writers that create missing parent directories and overwrite the target, and a reader that loads
 * a whole file into memory. The writers log failures through LogUtils and return false, while the
 * reader lets IOException reach the caller. All of them release streams through the quiet close
 * helper.
 */
package com.android.applibrary.utils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 文件读写工具类
 */
public class FileUtils {

    private FileUtils() {
        throw new AssertionError();
    }

    public static boolean isFileExist(String filePath) {
        if (filePath == null || filePath.length() == 0) {
            return false;
        }
        File file = new File(filePath);
        // A directory at the path returns false, as does a null or empty path.
        return file.exists() && file.isFile();
    }

    /**
     * 路径中最后一个 '/' 之后的文件名
     */
    public static String getNameFromPath(String filePath) {
        if (filePath == null) {
            return null;
        }
        // Splits on File.separatorChar, so "dir/name.txt" gives "name.txt", and a path without a
        // separator comes back unchanged.
        int index = filePath.lastIndexOf(File.separatorChar);
        return index == -1 ? filePath : filePath.substring(index + 1);
    }

    /**
     * 把输入流写入文件（覆盖），写完关闭输入流
     */
    public static boolean writeFile(File file, InputStream stream) {
        OutputStream out = null;
        try {
            File parent = file.getParentFile();
            if (parent != null && !parent.exists()) {
                // The mkdirs result is ignored; if the directories are still missing, opening the
                // FileOutputStream throws and the method returns false.
                parent.mkdirs();
            }
            out = new FileOutputStream(file);
            byte[] buffer = new byte[4096];
            int len;
            while ((len = stream.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            out.flush();
            return true;
        } catch (IOException e) {
            LogUtils.log("file_utils", "writeFile " + e.getMessage());
            return false;
        } finally {
            // Both streams are closed on success and on failure, so the caller hands over
            // ownership of the input stream.
            close(out);
            close(stream);
        }
    }

    public static boolean writeBytes(String filePath, byte[] data) {
        OutputStream out = null;
        try {
            File file = new File(filePath);
            File parent = file.getParentFile();
            if (parent != null && !parent.exists()) {
                parent.mkdirs();
            }
            out = new FileOutputStream(file);
            out.write(data);
            out.flush();
            return true;
        } catch (IOException e) {
            LogUtils.log("file_utils", "writeBytes " + e.getMessage());
            return false;
        } finally {
            close(out);
        }
    }

    public static byte[] readFileBytes(String filePath) throws IOException {
        // The stream is opened outside the try, so a missing file throws before there is anything
        // to close.
        InputStream in = new FileInputStream(filePath);
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            return out.toByteArray();
        } finally {
            close(in);
        }
    }

    /**
     * Closing errors are swallowed, and a null argument is allowed; the writers rely on this when
     * opening the output failed.
     */
    private static void close(java.io.Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                // ignore
            }
        }
    }
}
