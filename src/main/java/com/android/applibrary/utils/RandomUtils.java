/*
 * Builds random strings from fixed character sets and draws random indexes, permutations and
 * samples from arrays, using a new java.util.Random on each call. The string helpers pass a set to
 * randomStringFrom, which hands its characters to randomStringFromChars. shuffle and
 * pickRandomInts both swap a randomly chosen earlier element into each tail position in turn,
 * working back from the end. shuffle reorders in place, and pickRandomInts also returns the chosen
 * values.
 */
package com.android.applibrary.utils;

import java.util.Random;

public class RandomUtils {
    /**
     * <p>
     * 数字, 0 - 9
     * </p>
     *
     * <p>
     * 数字+字母, 0 - 9 + a - z + A - Z
     * </p>
     *
     * <p>
     * 字母, a - z + A - Z
     * </p>
     *
     * <p>
     * 大写字母, A - Z
     * </p>
     *
     * <p>
     * 小写字母, a - z
     * </p>
     *
     *
     */

    private RandomUtils() {
        throw new AssertionError();
    }

    // Number : 0 - 9
    public static final String NUMERIC_CHARS = "0123456789";
    // Alphanumeric : 0 - 9 + a - z + A - Z
    public static final String ALPHANUMERIC_CHARS = NUMERIC_CHARS
            + "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ";
    // Alphabetic : a - z + A - Z
    public static final String ALPHABETIC_CHARS = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ";
    // Uppercase : A - Z
    public static final String UPPERCASE_CHARS = "ABCDEFGHIJKLMNOPQRSTUVWXYZ";
    // Lowercase : a - z
    public static final String LOWERCASE_CHARS = "abcdefghijklmnopqrstuvwxyz";

    public static String randomAlphanumeric(int count) {
        return randomStringFrom(ALPHANUMERIC_CHARS, count);
    }

    public static String randomNumeric(int count) {
        return randomStringFrom(NUMERIC_CHARS, count);
    }

    public static String randomAlphabetic(int count) {
        return randomStringFrom(ALPHABETIC_CHARS, count);
    }

    public static String randomUppercase(int count) {
        return randomStringFrom(UPPERCASE_CHARS, count);
    }

    public static String randomLowercase(int count) {
        return randomStringFrom(LOWERCASE_CHARS, count);
    }

    /**
     * Returns null when CharSequenceUtils reports the base string as empty.
     */
    public static String randomStringFrom(String baseString, int count) {
        if (CharSequenceUtils.isEmpty((CharSequence) baseString)) {
            return null;
        }
        return randomStringFromChars(baseString.toCharArray(), count);
    }

    /**
     * Each character is picked on its own, so repeats occur; count 0 gives an empty string and a
     * negative count gives null.
     */
    public static String randomStringFromChars(char[] baseChars, int count) {
        if (baseChars == null || baseChars.length == 0 || count < 0) {
            return null;
        }
        StringBuilder sb = new StringBuilder(count);
        Random random = new Random();
        for (int i = 0; i < count; i++) {
            sb.append(baseChars[random.nextInt(baseChars.length)]);
        }
        return sb.toString();
    }

    /**
     * Returns an index in the range 0 inclusive to length exclusive, or 0 when length is 0 or
     * negative.
     */
    public static int nextIndex(int length) {
        return randomInt(0, length);
    }

    /**
     * Returns a value from a inclusive to b exclusive, a itself when a equals b, and 0 when a
     * exceeds b. When b minus a overflows to a negative bound, nextInt throws
     * IllegalArgumentException.
     */
    public static int randomInt(int a, int b) {
        return a > b ? 0 : (a == b ? a : a
                + new Random().nextInt(b - a));
    }

    /**
     * Runs a random number of swaps, from 0 to length minus 1, so the array may come back
     * unchanged; an empty array returns true.
     */
    public static boolean shuffle(Object[] list) {
        if (list == null) return false;
        return shuffle(list, nextIndex(list.length));
    }

    /**
     * Step i swaps position length-i with an index below it, never with itself, so each step
     * settles a new tail element. Example: with length 5 and plays 2, index 4 swaps with one of 0
     * to 3, then index 3 swaps with one of 0 to 2. When length-i reaches 0 the index is 0 and the
     * swap changes nothing. Returns false for null, negative plays or plays above the length.
     */
    public static boolean shuffle(Object[] list, int plays) {
        if (list == null || plays < 0 || list.length < plays) return false;

        final int length = list.length;

        for (int i = 1; i <= plays; i++) {

            int randomIndex = nextIndex(length - i);
            Object temp = list[length - i];
            list[length - i] = list[randomIndex];
            list[randomIndex] = temp;

        }

        return true;
    }


    /**
     * Returns the values picked by pickRandomInts, between 0 and length minus 1 of them, and
     * reorders the input array in place.
     */
    public static int[] shuffleInts(int[] list) {
        if (list == null) return null;
        return pickRandomInts(list, nextIndex(list.length));
    }


    /**
     * 抽取n个随机数
     *
     * @return 随机取出的数组
     */
    public static int[] pickRandomInts(int[] list, int plays) {
        if (list == null || plays < 0 || list.length < plays) return null;

        final int length = list.length;

        // Each pick is recorded before the swap moves it to the tail, so it is never drawn again,
        // and the input is left reordered. Returns null for null input, negative plays or plays
        // above the length.
        int[] out = new int[plays];

        for (int i = 1; i <= plays; i++) {
            int randomIndex = nextIndex(length - i);
            out[i - 1] = list[randomIndex];

            int temp = list[length - i];
            list[length - i] = list[randomIndex];
            list[randomIndex] = temp;
        }

        return out;
    }


}
