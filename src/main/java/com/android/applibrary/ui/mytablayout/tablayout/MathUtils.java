/*
 * Bounds int and float values to an inclusive min..max range, testing min first; for example
 * clamp(1.3f, 0, 1) returns 1.
 */
package com.android.applibrary.ui.mytablayout.tablayout;

class MathUtils {

    static int clamp(int value, int min, int max) {
        if (value < min) {
            return min;
        } else if (value > max) {
            return max;
        }
        return value;
    }

    static float clamp(float value, float min, float max) {
        if (value < min) {
            return min;
        } else if (value > max) {
            return max;
        }
        return value;
    }

}
