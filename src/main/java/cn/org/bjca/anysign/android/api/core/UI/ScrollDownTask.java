/*
 * Runnable that, when run, smoothly scrolls its SignScrollView to the stored top offset at x 0,
 * passing the offset through unchanged.
 */
package cn.org.bjca.anysign.android.api.core.UI;

/**
 * 向下翻一页
 */
final class ScrollDownTask implements Runnable {
    private final SignScrollView owner;
    private final int top;

    ScrollDownTask(SignScrollView owner, int top) {
        this.owner = owner;
        this.top = top;
    }

    @Override
    public void run() {
        owner.smoothScrollTo(0, top);
    }
}
