/*
 * Reports Java heap and native heap memory use for the current process. The Runtime is kept in a
 * SoftReference, and each Java heap getter re-creates it through ensureRuntimeRef if it was never
 * set or has been cleared. Native heap sizes come straight from android.os.Debug.
 */
package cn.org.bjca.anysign.memory;

import android.os.Debug;

import java.lang.ref.SoftReference;

/**
 * 内存监控工具
 * <p/>
 * 获取 Java 堆及 Native 堆的内存使用情况
 */
public final class MemoryMonitor {

    public static final long getTotalMemory() {
        ensureRuntimeRef();
        return runtimeRef.get().totalMemory();
    }

    public static final long getUsedMemory() {
        ensureRuntimeRef();
        Runtime runtime = runtimeRef.get();
        // Used heap is total minus free, e.g. 128 MB total and 32 MB free gives 96 MB.
        return runtime.totalMemory() - runtime.freeMemory();
    }

    public static final long getMaxMemory() {
        ensureRuntimeRef();
        return runtimeRef.get().maxMemory();
    }

    public static final long getNativeHeapAllocated() {
        return Debug.getNativeHeapAllocatedSize();
    }

    public static final long getNativeHeapFree() {
        return Debug.getNativeHeapFreeSize();
    }

    private static void ensureRuntimeRef() {
        // Covers both the first call, when the field is still null, and a cleared soft reference.
        if (runtimeRef == null || runtimeRef.get() == null) {
            runtimeRef = new SoftReference<Runtime>(Runtime.getRuntime());
        }
    }

    private static SoftReference<Runtime> runtimeRef;

}
