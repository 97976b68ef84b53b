/*
 * Calls onTick roughly every interval milliseconds on its own thread, counting time in 200 ms
 * sleeps. While paused, ticks are skipped but the count keeps cycling, and unpause restarts the
 * count; stopPolling ends the loop and cuts the current sleep short.
 */
package cn.org.bjca.anysign.android.api.core.timer;

/**
 * 按固定间隔回调onTick的轮询线程, 暂停期间跳过回调
 *
 */
public abstract class PollingThread extends Thread {

    private static final int TICK_MS = 200;
    private boolean running = true;
    private boolean paused = false;
    private boolean stopped = false;
    private int interval = 0;
    private int elapsed = 0;

    public PollingThread(int interval) {
        this.interval = interval;
    }

    public abstract void onTick();

    public boolean isRunning() {
        return isAlive();
    }

    /**
     * 重置已计时长
     */
    public void resetElapsed() {
        this.elapsed = 0;
    }

    /**
     * 暂停
     */
    public void pause() {
        this.paused = true;
    }

    public void unpause() {
        this.paused = false;
        this.resetElapsed();
    }

    public void stopPolling() {
        running = false;
        stopped = true;
        interrupt();
    }

    @Override
    protected void finalize() throws Throwable {
        running = false;
        super.finalize();
    }

    public boolean isStopped() {
        return stopped;
    }

    @Override
    public void run() {
        super.run();
        while (running) {
            // Checked before each sleep: an interval of 500 first ticks after 600 ms, and an
            // interval of 0 ticks at once, then every 200 ms.
            if (elapsed >= interval) {
                if (!paused) {
                    onTick();
                }
                elapsed = 0;
            }
            elapsed += TICK_MS;
            try {
                Thread.sleep(TICK_MS);
            } catch (InterruptedException e) {
                // An interrupt only ends the current sleep; the loop stops because stopPolling
                // clears running first.
                e.printStackTrace();
            }

        }
    }
}
