/*
 * Holds the abstract delayed task whose package-private fields AnimationThread reads and writes
 * while it counts toward target.
 */
package cn.org.bjca.anysign.android.api.core.timer;

public class Animator2 {

    /**
     * 延时任务: 每100毫秒累加一次进度, 达到target后回调onStep; 调用stop后不再回调.
     */
    public static abstract class AnimationTask {
        float progress;
        private Object tag;
        public boolean finished = false;
        final private int maxValue = 100;
        /**
         * Acts as a delay in milliseconds, since the thread adds 100 per 100 ms sleep; 1000 fires
         * onStep after ten sleeps, and 0 fires it at once.
         */
        float target;
        boolean running = true;

        public AnimationTask(float target) {
            super();
            this.progress = 0.0f;
            this.target = target;
        }

        public void stop() {
            running = false;
        }

        public void setTag(Object obj) {
            this.tag = obj;
        }

        synchronized public void reset() {
            this.progress = 0.0f;
        }

        public abstract void onStep();

        public void start2() {
            new AnimationThread(this).start();
        }

        public Object getTag() {
            return tag;
        }
    }

}
