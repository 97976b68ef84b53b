/*
 * Names the two drawing modes a brush can be set to.
 */
package cn.org.bjca.anysign.core.core.brush;

/**画笔绘制模式*/
public enum DrawMode {
	PAINT,
	AAROUND,
}
