/*
 * Keeps a file of length-prefixed byte records in the app's private files folder, mirrored in an
 * in-memory list. reopen loads every record, reads are served from memory, and each write or
 * append rewrites the whole file from the list. Record numbers start at 1. listFiles finds these
 * files by their underscore prefix.
 */
package cn.org.bjca.anysign.android.api.storage;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;

/**
 * 应用私有目录中的记录文件，文件名以"_"开头；每条记录为长度加内容，编号从1开始
 */
public class CacheFile {
	private static final String PREFIX = "_";

	private Context context;
	private File file;
	/**
	 * The in-memory copy is the source of truth for reads and for every save.
	 */
	private ArrayList<byte[]> records = new ArrayList<byte[]>();

	private CacheFile(Context context) {
		this.context = context;
	}

	/**
	 * @param addPrefix name不带"_"前缀时为true
	 */
	public static CacheFile open(String name, Context context, boolean addPrefix) {
		CacheFile cf = new CacheFile(context);
		cf.reopen(name, addPrefix);
		return cf;
	}

	public static String[] listFiles(Context context) {
		ArrayList<String> names = new ArrayList<String>();
		String[] all = context.getFilesDir().list();
		if (all != null) {
			for (String n : all) {
				if (n.startsWith(PREFIX)) {
					names.add(n);
				}
			}
		}
		return names.toArray(new String[names.size()]);
	}

	private File fileOf(String name, boolean addPrefix) {
		// With addPrefix true, name x maps to file _x; with it false, name is used as given.
		return new File(context.getFilesDir(), addPrefix ? PREFIX + name : name);
	}

	public void reopen(String name, boolean addPrefix) {
		file = fileOf(name, addPrefix);
		records.clear();
		if (!file.exists()) {
			return;
		}
		try {
			DataInputStream in = new DataInputStream(new FileInputStream(file));
			try {
				// Reads until no bytes remain. Each record is a four-byte big-endian length
				// written by DataOutputStream, followed by that many bytes.
				while (in.available() > 0) {
					byte[] b = new byte[in.readInt()];
					in.readFully(b);
					records.add(b);
				}
			} finally {
				in.close();
			}
		} catch (Exception e) {
			// If the file is damaged, records parsed before the failure stay loaded and the rest
			// are dropped.
			e.printStackTrace();
		}
	}

	private boolean save() {
		try {
			// Builds the whole file in memory first, then writes it over the old contents.
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			DataOutputStream out = new DataOutputStream(bytes);
			for (byte[] r : records) {
				out.writeInt(r.length);
				out.write(r);
			}
			out.flush();
			FileOutputStream fos = new FileOutputStream(file);
			fos.write(bytes.toByteArray());
			fos.close();
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * @return 第index条记录，不存在时为null
	 */
	public byte[] read(int index) {
		if (index < 1 || index > records.size()) {
			return null;
		}
		return records.get(index - 1);
	}

	public byte[][] readAll() {
		return records.toArray(new byte[records.size()][]);
	}

	public boolean write(int index, byte[] data, int offset, int length) {
		if (index < 1 || index > records.size()) {
			return false;
		}
		byte[] r = new byte[length];
		// Copies the slice, so the caller may reuse data. write only replaces an existing record
		// and returns false for 0 or any index past the end.
		System.arraycopy(data, offset, r, 0, length);
		records.set(index - 1, r);
		return save();
	}

	/**
	 * @return 追加后的记录条数，失败为-1
	 */
	public long append(byte[] data, int offset, int length) {
		byte[] r = new byte[length];
		System.arraycopy(data, offset, r, 0, length);
		records.add(r);
		// Returns the new record's number, e.g. 3 after two records. If saving fails, the record
		// still stays in memory.
		return save() ? records.size() : -1;
	}

	/**
	 * 删除当前文件
	 */
	public boolean delete() {
		// Clears memory first; also returns true when the file was already absent.
		records.clear();
		return !file.exists() || file.delete();
	}

	public boolean delete(String name, boolean addPrefix) {
		File f = fileOf(name, addPrefix);
		return !f.exists() || f.delete();
	}

	/**
	 * Only empties the list and keeps file set, so a later append writes a file holding just the
	 * new record.
	 */
	public void close() {
		records.clear();
	}
}
