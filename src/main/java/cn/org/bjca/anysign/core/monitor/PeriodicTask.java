/*
 * Runs onTick on its own thread about every period milliseconds, checking in 200 ms steps, until
 * cancel is called. pauseTicks skips ticks without stopping the thread, and resumeTicks restarts
 * the count so the next tick comes a full period later.
 */
package cn.org.bjca.anysign.core.monitor;

/**
 * @描述： 计时线程抽象类
 *
 */
public abstract class PeriodicTask extends Thread {

    private static final int TICK_MS = 200;

    /**
     * @描述： body of task
     *
     */
    public abstract void onTick();

    private boolean running = true;
    private boolean paused = false;
    private boolean cancelled = false;
    private int period = 0;
    private int elapsed = 0;

    /**
     * Reports whether the thread is alive, not the running flag, so it stays true after cancel
     * until the loop has exited.
     */
    public final boolean isRunning() {
        return isAlive();
    }

    public final void pauseTicks() {
        this.paused = true;
    }

    public final void resumeTicks() {
        this.paused = false;
        elapsed = 0;
    }

    /**
     * Clearing running ends the loop at its next check, and the interrupt cuts the current sleep
     * short so that check comes at once.
     */
    public final void cancel() {
        cancelled = true;
        running = false;
        interrupt();
    }

    public PeriodicTask(int period) {
        this.period = period;
    }

    private void resetElapsed() {
        elapsed = 0;
    }

    private boolean isCancelled() {
        return cancelled;
    }

    @Override
    protected void finalize() throws Throwable {
        running = false;
        super.finalize();
    }

    @Override
    public void run() {
        // Thread.run does nothing here because no Runnable is passed to the thread.
        super.run();
        while (running) {
            // Example: with period 500 the checks see elapsed 0, 200, 400 and 600, so the first
            // tick comes about 600 ms after start; period 0 ticks on every step.
            if (elapsed >= period) {
                if (!paused) {
                    onTick();
                }
                // Reset even while paused, so skipped ticks keep the same spacing as real ones.
                elapsed = 0;
            }
            elapsed += TICK_MS;

            try {
                sleep(TICK_MS);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }
}
