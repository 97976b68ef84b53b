/*
 * Value holder for the pixel width and height of one character cell and the number of cells per
 * line.
 */
package cn.org.bjca.anysign.core.UI.Interface;

/**
 * 群签单字尺寸，像素
 */
public class BJCAAnySignMassWordParams {
	public int wordWidth;
	public int wordHeight;
	public int wordsInSingleLine;

	public BJCAAnySignMassWordParams(int wordWidth, int wordHeight, int wordsInSingleLine) {
		this.wordWidth = wordWidth;
		this.wordHeight = wordHeight;
		this.wordsInSingleLine = wordsInSingleLine;
	}
}
