package cn.org.bjca.anysign.core.domain;

/**
 * 构建参数
 */
public class BJCAAnySignAnySignBuild {
	/** 低密度屏幕上签名图片的放大倍数 */
	public static float SIG_SCALE_RATIO = 2.0f;
}
