// Stand-in for a vivo phone's system class (a device): a run sets the features the phone has.
package android.util;

public class FtFeature {
    // One bit a feature; 0x20 is the notch.
    public static int features;

    public static boolean isFeatureSupport(int feature) {
        return (features & feature) != 0;
    }
}
