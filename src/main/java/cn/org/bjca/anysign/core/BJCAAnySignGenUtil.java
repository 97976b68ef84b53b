/*
 * Strips whitespace, punctuation and symbol characters before recognition; null becomes empty, and
 * "a, b!" gives "ab".
 */
package cn.org.bjca.anysign.core;

/**
 * 手写识别用的文字处理
 */
final class BJCAAnySignGenUtil {

	private BJCAAnySignGenUtil() {
	}

	/**
	 * 去掉不需识别的字符（空白、标点）；返回空串表示不需识别
	 */
	static String format(String text) {
		if (text == null) {
			return "";
		}
		return text.replaceAll("[\\s\\p{P}\\p{S}]", "");
	}
}
