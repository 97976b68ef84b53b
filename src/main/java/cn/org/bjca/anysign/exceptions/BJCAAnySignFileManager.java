/*
 * Appends UTF-8 text to a file, creating missing parent folders first; any failure is printed and
 * swallowed, so callers never see an exception.
 */
package cn.org.bjca.anysign.exceptions;

import java.io.File;
import java.io.FileOutputStream;

/**
 * 日志文件写入
 */
public class BJCAAnySignFileManager {

	/**
	 * 把文字追加到path文件，目录不存在时先创建
	 */
	public static void saveStringToPath(String text, String path) {
		try {
			File file = new File(path);
			File dir = file.getParentFile();
			if (dir != null && !dir.exists()) {
				dir.mkdirs();
			}
			FileOutputStream out = new FileOutputStream(file, true);
			out.write(text.getBytes("UTF-8"));
			out.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
