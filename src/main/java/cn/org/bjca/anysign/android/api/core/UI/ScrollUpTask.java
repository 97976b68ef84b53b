/*
 * Runnable that, when run, smoothly scrolls its SignScrollView to the stored offset at x 0,
 * clamping a negative offset such as -40 to 0.
 */
package cn.org.bjca.anysign.android.api.core.UI;

/**
 * 向上翻一页
 */
final class ScrollUpTask implements Runnable {
    private final SignScrollView owner;
    private final int y;

    ScrollUpTask(SignScrollView owner, int y) {
        this.owner = owner;
        this.y = y;
    }

    @Override
    public void run() {
        owner.smoothScrollTo(0, Math.max(y, 0));
    }
}
