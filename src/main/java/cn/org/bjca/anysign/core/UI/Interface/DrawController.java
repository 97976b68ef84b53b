package cn.org.bjca.anysign.core.UI.Interface;

/**
 * Start and stop control for drawing.
 */
public interface DrawController {

    /**
     * @描述： 开始绘画
     *
     */

    public void start();

    /**
     * @描述： 停止绘画
     *
     */

    public void stop();

}
