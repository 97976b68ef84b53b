/*
 * Mutable static defaults: certificate algorithm, grid cell size and whiteboard height. A change
 * affects every later reader in the process.
 */
package cn.org.bjca.anysign.android.api.core.domain;

/**
 * 构建参数
 */
public class AnySignBuild {
    /** 加密签名数据所用的证书算法 */
    public static String Default_Cert_EncAlg = "RSA";
    /** 格子签名每格的宽高，dip */
    public static int DEFAULT_GRID_SIGN_GRID_WIDTH = 60;
    public static int DEFAULT_GRID_SIGN_GRID_HEIGHT = 60;
    /** 白板批注的高度，dip */
    public static int DEFAULT_WB_SIGN_HEIGHT = 300;
}
