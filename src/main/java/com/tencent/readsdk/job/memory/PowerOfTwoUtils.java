/*
 * Bit helpers: rounding a value up to the next power of two, and counting how many doublings from
 * 1 reach a value.
 */
package com.tencent.readsdk.job.memory;

public class PowerOfTwoUtils {
    public static int roundUpToPowerOfTwo(int value) {
        // Decrementing first keeps exact powers as they are, so 1000 and 1024 both give 1024, and
        // the shifts copy the top set bit into every lower bit.
        --value;
        value |= value >>> 1;
        value |= value >>> 2;
        value |= value >>> 4;
        value |= value >>> 8;
        value |= value >>> 16;
        return value + 1;
    }

    public static int log2Ceil(int value) {
        int i = 0;
        for (int n = 1; n < value; ++i)
            n <<= 1;

        return i;
    }
}
