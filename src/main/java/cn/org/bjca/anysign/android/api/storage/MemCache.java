/*
 * Stores and reads byte entries in files managed by CacheFile, keyed by strings with fixed
 * suffixes: a data file per key and a success tag file whose entry is "0" or "1". Writers take
 * isOpen and isClose flags so a caller can open a file once, perform several writes, and close it
 * at the end. All methods share the single currentFile field, so a call with isOpen false acts on
 * whatever file the previous call left open. Status-style methods return 0 for success and
 * 31000904 for any failure or exception.
 */
package cn.org.bjca.anysign.android.api.storage;

import android.content.Context;

import cn.org.bjca.anysign.android.api.core.timer.ByteUtil;

public class MemCache {

	private static final int DATA_INDEX = 1;
	
	private static MemCache instance;
	
	private static final String memcacheSuffix = "_anysignMemcache";
	
	private static final String successTagSuffix = "_success_tag";
	
	/**
	 * @return the instance
	 */
	public static MemCache getInstance(Context context) {
		// Lazy singleton: only the context passed on the first call is kept, and later contexts
		// are ignored.
		if(instance == null){
			instance = new MemCache(context);
		}
		return instance;
	}

	private Context context;
	
	/**
	 * Shared by every method, and each open or read replaces it. A call with isOpen false
	 * therefore needs an earlier call to have opened it.
	 */
	private CacheFile currentFile;
	
	private MemCache(Context context){
		this.context = context;
	}

	public int removeByTag(String tag) {
		try{
		
			int result = 31000904;
			
			boolean success = true;
			
			for(String file : CacheFile.listFiles(context)){
				
				// Matching is by substring, so a tag matches every cache file whose name contains
				// it anywhere.
				if(file.contains(tag)){
					currentFile = CacheFile.open(file, context, false);
					success = success && currentFile.delete();
					currentFile.close();
				}
			}
			
			if(success){
				result = 0;
			}
			return result;
		}catch(Exception e){
			e.printStackTrace();
			return 31000904;
		}
	}
	
	public int checkStatus(String key,boolean isOpen,boolean isClose){
		
		try{
			boolean result = true;	
			if(isOpen){
				currentFile = CacheFile.open(key + memcacheSuffix, context, true);
				result = currentFile.delete();
			}else{
				// The reuse path throws if no file was ever opened, and the catch turns that into
				// 31000904.
				result = currentFile.delete(key + memcacheSuffix, true);
			}
			if(result){
				// The tag file is deleted only after the data file was deleted successfully, so 0
				// means both are gone.
				result = result && currentFile.delete(key + successTagSuffix, true);
			}
			if(isClose){
				currentFile.close();
			}
			if(result){
				return 0;
			}
			
			return 31000904;
		}catch(Exception e){
			e.printStackTrace();
			
			return 31000904;
		}
	}
	
	public boolean markSuccess(String key,boolean isSuccess,boolean isOpen,boolean isClose){
		String data = "1";
		if(isSuccess){
			data = "0"; 
		}
		return putBytes(key + successTagSuffix, data.getBytes(), isOpen, isClose);
	}
	
	
	public boolean putBytes(String key,byte[] data,boolean isOpen,boolean isClose){

		boolean result = true;
		if(isOpen){
			currentFile = CacheFile.open(key, context, true);
		}else{
			currentFile.reopen(key, true);
		}
		
		// If the entry at DATA_INDEX is missing, the data is appended as that entry. Otherwise it
		// is overwritten in place, so a key holds one value.
		if(currentFile.read(DATA_INDEX) == null){
			result = currentFile.append(data,0,data.length) > 0;
		}else{
			result = currentFile.write(DATA_INDEX, data, 0, data.length);
		}
				
		if(isClose){
			currentFile.close();
		}
				
		return result;		
	}
	
	public byte[] readBytes(String key,int index){
		
		currentFile = CacheFile.open(key, context, true);
		byte[] result = currentFile.read(index);
		currentFile.close();
		
		return result;
		
	}
	
	public boolean putData(String key,int index,byte[] data,boolean isOpen,boolean isClose){
		
		boolean result = false;
		String file = key + memcacheSuffix;
		// The index is written as its own appended entry ahead of the data, and the data is
		// appended only if that first append did not return -1.
		result = writeBytes(file, ByteUtil.intToBytes(index), isOpen, isClose) != -1;
		if(result){
			result = writeBytes(file, data, isOpen, isClose) != -1;
		}
		return result;
	}
	
	/**
	 * 向缓存文件追加写入数据
	 * @param key 文件名
	 * @param data 被写入的数据
	 * @param isOpen 是否重新打开文件
	 * @param isClose 是否要关闭打开的文件
	 * @return 写入结果，-1 表示失败
	 */
	public long writeBytes(String key,byte[] data,boolean isOpen,boolean isClose){
			
		if(isOpen){
			currentFile = CacheFile.open(key, context, true);
		}else{
			currentFile.reopen(key, true);
		}
		
		// Returns what append reports. Only -1 is treated as failure by putData, although putBytes
		// requires a value above 0.
		long result = currentFile.append(data,0,data.length);
		if(isClose){
			currentFile.close();
		}
				
		return result;		
	}

	public boolean isFailed(String key){
		byte[] result = readData(key + successTagSuffix);
		// A missing tag or a tag other than "1" counts as not failed, so only "1" (written on failure)
		// returns true.
		if(result == null || !new String(result).equals("1")){
			return false;		
		}else{
			return true;
		}
	}
	
	public byte[][] readCacheEntries(String key){
	
		return readEntries(key + memcacheSuffix);
	}
	
	public byte[] readData(String key){
		
		currentFile = CacheFile.open(key, context, true);
		byte[] result = currentFile.read(DATA_INDEX);
		currentFile.close();
		
		return result;
		
	}
	
	/**
	 * 判断是否已经存在此缓存文件
	 * @param key 文件类型
	 * @return 是否已经存在
	 */
	public boolean hasEntry(String key){
		boolean result = false;
		for (String cf : CacheFile.listFiles(context)) {
			// A key matches only a listed name equal to an underscore, the key, and the data
			// suffix.
			if(cf.equals("_" + key + memcacheSuffix)){
				result = true;
				break;
			}
		}
		return result;
	}
	/**
	 * 读取文件中已存在的所有数据项
	 * @param fileType 文件名
	 * @return 所有数据项
	 */
	public byte[][] readExistingEntries(String fileType){
		// Unlike readEntries, this opens the file with false as the third argument.
		currentFile = CacheFile.open(fileType, context, false);
		byte[][] result = currentFile.readAll();
		currentFile.close();
		return result;
		
	}
	
	
	public byte[][] readEntries(String key){
		
		currentFile = CacheFile.open(key, context, true);
		byte[][] result = currentFile.readAll();
		currentFile.close();
		
		return result;
		
	}
	
	
}
