package com.android.applibrary.utils;

/**
 * 增量升级合成结果（由 PatchUtils 的本地方法返回）
 */
public class PatchResult {
}
