/*
 * Reports Java heap and native heap memory figures for the running process. Java heap values come
 * from the process Runtime, which is held through a SoftReference that ensureRuntimeRef restores
 * whenever it is missing or cleared. Native heap values are read directly from android.os.Debug.
 */
package cn.org.bjca.anysign.android.api.memory;

import android.os.Debug;

import java.lang.ref.SoftReference;

public class MemoryStats {
    public static final long getTotalMemory() {
        ensureRuntimeRef();
        return MemoryStats.runtimeRef.get().totalMemory();
    }

    public static final long getUsedMemory() {
        ensureRuntimeRef();
        Runtime runtime = MemoryStats.runtimeRef.get();
        // Used memory is the heap the runtime has already claimed minus the part of it that is
        // still free, e.g. 64 MB total with 20 MB free gives 44 MB.
        return runtime.totalMemory() - runtime.freeMemory();
    }

    public static final long getMaxMemory() {
        ensureRuntimeRef();
        return MemoryStats.runtimeRef.get().maxMemory();
    }

    public static final long getNativeHeapAllocated() {
        return Debug.getNativeHeapAllocatedSize();
    }

    public static final long getNativeHeapFree() {
        return Debug.getNativeHeapFreeSize();
    }

    /**
     * Every Java heap getter calls this first, so get() never returns null when the getter
     * dereferences it.
     */
    private static void ensureRuntimeRef() {
        if (MemoryStats.runtimeRef == null || MemoryStats.runtimeRef.get() == null) {
            MemoryStats.runtimeRef = new SoftReference<Runtime>(Runtime.getRuntime());
        }
    }

    private static SoftReference<Runtime> runtimeRef;
}
