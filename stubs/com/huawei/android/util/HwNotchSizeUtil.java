// Stand-in for a Huawei phone's system class (a device): a run sets the phone's notch.
package com.huawei.android.util;

public class HwNotchSizeUtil {
    // The notch's {width, height} in px, or null on a phone without one.
    public static int[] notchSize;

    public static boolean hasNotchInScreen() {
        return notchSize != null;
    }

    public static int[] getNotchSize() {
        return notchSize != null ? notchSize : new int[]{0, 0};
    }
}
