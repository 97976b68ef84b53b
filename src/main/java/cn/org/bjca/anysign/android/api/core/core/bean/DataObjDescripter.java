/*
 * Maps the classes stored in the local cache to 1-based type numbers and back, using each class's
 * position in CLASSES.
 */
package cn.org.bjca.anysign.android.api.core.core.bean;

import cn.org.bjca.anysign.android.api.core.SealSignBundle;
import cn.org.bjca.anysign.android.api.core.SessionSnapshot;

/**
 * 本地缓存中数据类型的编号
 */
public class DataObjDescripter {
    /**
     * The order fixes the numbers: SessionSnapshot is 1 and SealSignBundle is 2. Reordering or
     * inserting entries changes the meaning of numbers already stored.
     */
    private static final Class<?>[] CLASSES = {SessionSnapshot.class, SealSignBundle.class};

    /**
     * @return 类的编号，未知的类为-1
     */
    public static int getDescriptionFromClass(Class<?> cls) {
        for (int i = 0; i < CLASSES.length; i++) {
            if (CLASSES[i] == cls) {
                return i + 1;
            }
        }
        return -1;
    }

    public static Class<?> getClassFromDescription(int description) {
        // 0, negative numbers and anything above 2 give null.
        if (description < 1 || description > CLASSES.length) {
            return null;
        }
        return CLASSES[description - 1];
    }
}
