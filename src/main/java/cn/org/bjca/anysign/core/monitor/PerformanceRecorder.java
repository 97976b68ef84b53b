/*
 * Collects memory samples (used, total and free kilobytes plus a timestamp) in one list in
 * recording order and turns them into comma-separated text. record appends to the list, clear and
 * a successful saveToFile empty it, and toCsv, toShortCsv and computeSampleRate read it. The
 * nested Sample class also offers static helpers that read current heap figures from the Java
 * runtime and native heap figures from Debug.
 */
package cn.org.bjca.anysign.core.monitor;

import android.os.Debug;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.SoftReference;
import java.util.ArrayList;

public final class PerformanceRecorder {

    private ArrayList<Sample> samples = new ArrayList<Sample>();

    public void clear() {
        samples.clear();
    }

    public void record(int usedKb, int totalKb, int freeKb, long timestamp) {
        addSample(new Sample(usedKb, totalKb, freeKb, timestamp));
    }



    public String toCsv() {
        ArrayList<Sample> list = getSamples();
        StringBuffer ret = new StringBuffer();
        for (int i = 0, c = list.size(); i < c; i++) {
            Sample sample = list.get(i);
            // One line per sample, in the order used,total,free,timestamp.
            ret.append(sample.usedKb + "," + sample.totalKb + "," + sample.freeKb + "," + sample.timestamp + "\n");
        }
        return ret.toString();

    }

    /**
     * All samples on one line as used,total pairs, each value followed by a comma; two samples
     * give e.g. "100,200,150,200,".
     */
    public String toShortCsv() {
        StringBuffer ret = new StringBuffer();
        for (int i = 0, c = samples.size(); i < c; i++) {
            Sample sample = samples.get(i);
            ret.append(sample.usedKb + "," + sample.totalKb + ",");
        }
        return ret.toString();
    }

    private void addSample(Sample sample) {
        samples.add(sample);
    }

    /**
     * Creates the file if absent and overwrites it with the same text toCsv builds. Because
     * getSamples returns the live list, a successful write also empties the recorder; an
     * IOException is printed and the samples are kept.
     */
    private void saveToFile(String filePath) {
        File file = new File(filePath);
        try {
            file.createNewFile();
            FileOutputStream outputStream = new FileOutputStream(file);
            ArrayList<Sample> list = getSamples();
            StringBuffer ret = new StringBuffer();
            for (int i = 0, c = list.size(); i < c; i++) {
                Sample sample = list.get(i);
                ret.append(sample.usedKb + "," + sample.totalKb + "," + sample.freeKb + "," + sample.timestamp + "\n");
            }
            outputStream.write(ret.toString().getBytes());
            outputStream.flush();
            outputStream.close();
            list.clear();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private ArrayList<Sample> getSamples() {
        return samples;
    }

    public int size() {
        return samples == null ? 0 : samples.size();
    }

    /**
     * Samples per second over the span from the first to the last timestamp, read as milliseconds,
     * computed only with more than two samples and 0 otherwise. Example: 5 samples spanning 2000
     * ms give 5 * 1000 / 2000 = 2.
     */
    private int computeSampleRate() {
        ArrayList<Sample> _samples = getSamples();
        int fps = 0;
        if (_samples.size() > 2) {
            long totalMs = _samples.get(_samples.size() - 1).timestamp - _samples.get(0).timestamp;
            fps = (int)(_samples.size() * 1000 / totalMs);
        }
        return fps;
    }

    public static class Sample {
        private PerformanceRecorder outerInstance;

        private int usedKb;
        private int totalKb;
        private int freeKb;
        private long timestamp;

        public Sample() {
        }

        public Sample(int usedKb, int totalKb, int freeKb, long timestamp) {
            this.usedKb = usedKb;
            this.totalKb = totalKb;
            this.freeKb = freeKb;
            this.timestamp = timestamp;
        }

        /**
         * Held softly and recreated by ensureRuntime whenever it is missing or cleared, which is
         * why each getter calls ensureRuntime first.
         */
        public static SoftReference<Runtime> runtimeRef;

        public static void ensureRuntime() {
            if (runtimeRef == null || runtimeRef.get() == null)
                runtimeRef = new SoftReference<Runtime>(Runtime.getRuntime());
        }

        public static long getTotalMemory() {
            ensureRuntime();
            return runtimeRef.get().totalMemory();
        }

        public static long getUsedMemory() {
            ensureRuntime();
            Runtime runtime = runtimeRef.get();
            // Used heap in bytes is the runtime's total memory minus its free memory.
            return runtime.totalMemory() - runtime.freeMemory();
        }

        public static long getMaxMemory() {
            ensureRuntime();
            return runtimeRef.get().maxMemory();
        }

        public static long getNativeHeapAllocated() {
            return Debug.getNativeHeapAllocatedSize();
        }

        public static long getNativeHeapFree() {
            return Debug.getNativeHeapFreeSize();
        }
    }
}
