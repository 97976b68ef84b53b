/*
 * Writes text as UTF-8 to a file, creating missing parent folders first. Any exception is printed
 * and swallowed, so callers never learn of a failure.
 */
package cn.org.bjca.anysign.android.api.exceptions;

import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;

/**
 * 日志文件写入
 */
public class FileManager {

    /**
     * path为外部存储根目录下的相对路径或绝对路径
     */
    public static void saveStringToDefaultSdPath(String text, String path, boolean append) {
        String root = Environment.getExternalStorageDirectory().getAbsolutePath();
        // A path that already starts with the external storage root is used as is; any other path
        // is joined to the root, so logs/a.txt becomes root/logs/a.txt.
        write(text, path.startsWith(root) ? path : root + File.separator + path, append);
    }

    public static void saveStringToPath(String text, String path) {
        // Always appends, unlike the default-path variant, where the caller chooses.
        write(text, path, true);
    }

    /**
     * The parent is null for a bare file name, so no folder is created then.
     */
    private static void write(String text, String path, boolean append) {
        try {
            File file = new File(path);
            File dir = file.getParentFile();
            if (dir != null && !dir.exists()) {
                dir.mkdirs();
            }
            FileOutputStream out = new FileOutputStream(file, append);
            out.write(text.getBytes("UTF-8"));
            out.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
