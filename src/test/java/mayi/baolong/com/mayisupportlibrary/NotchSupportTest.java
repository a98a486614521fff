/*
 * Checks how the plug-in measures a screen notch for each phone brand. Each test picks a brand
 * through ShadowBuild and sets the maker's answer in a static field of that maker's system class,
 * in a system property or as a package-manager feature, then asks the plug-in for the height
 * against a plain activity. The order in startUnity matters: currentActivity is set before the
 * plug-in activity is created. resetPhone clears the static fields so one test's phone does not
 * carry into the next.
 */
package mayi.baolong.com.mayisupportlibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowSystemProperties;
import org.robolectric.util.ReflectionHelpers;

import android.app.Activity;
import android.os.Build;
import android.util.FtFeature;

import java.util.Locale;

import com.huawei.android.util.HwNotchSizeUtil;
import com.unity3d.player.UnityPlayer;

@RunWith(RobolectricTestRunner.class)
public class NotchSupportTest {
    /**
     * Package-manager feature that these tests switch on to give the OPPO phone a notch.
     */
    private static final String OPPO_NOTCH = "com.oppo.feature.screen.heteromorphism";
    private Activity unity;
    private UnityLinkAndroid link;

    @Before
    public void startUnity() {
        unity = Robolectric.buildActivity(Activity.class).setup().get();
        UnityPlayer.currentActivity = unity;
        // Only create() runs, which is as far as these tests take the plug-in activity before
        // calling its methods directly.
        link = Robolectric.buildActivity(UnityLinkAndroid.class).create().get();
    }

    @After
    public void resetPhone() {
        UnityPlayer.currentActivity = null;
        HwNotchSizeUtil.notchSize = null;
        FtFeature.features = 0;
    }

    /**
     * Robolectric resets ShadowBuild after each test, so the brand set here does not leak into
     * other tests.
     */
    private float notchOn(String brand) {
        ShadowBuild.setBrand(brand);
        return link.notchsupport(unity);
    }

    /**
     * xxhdpi gives density 3, which the vivo case uses to turn dp into px.
     */
    @Test
    @Config(qualifiers = "xxhdpi")
    public void notchHeightByMaker() {
        // Width 300 and height 90, so the expected 90 shows that the height element is returned as
        // it is.
        HwNotchSizeUtil.notchSize = new int[]{300, 90};
        assertEquals(90f, notchOn("HUAWEI"), 0f);
        // Under Turkish rules, lower-casing "HUAWEI" does not give "huawei", so this repeat checks
        // that the brand match does not depend on the default locale; finally restores the locale
        // even if the assert fails.
        Locale locale = Locale.getDefault();
        Locale.setDefault(new Locale("tr", "TR")); // lower-cases I to a dotless i
        try {
            assertEquals(90f, notchOn("HUAWEI"), 0f);
        } finally {
            Locale.setDefault(locale);
        }
        // The earlier makers' settings stay on from here, so each brand is checked while the other
        // makers' notches are also set.
        FtFeature.features = 0x20;
        assertEquals(81f, notchOn("vivo"), 0f); // 27 dp at density 3, rounded
        shadowOf(unity.getPackageManager()).setSystemFeature(OPPO_NOTCH, true);
        assertEquals(80f, notchOn("OPPO"), 0f);
        ShadowSystemProperties.override("ro.miui.notch", "1");
        // getNotchMIUI reads the system property as an int, falling back to the given 0 when it is
        // unset.
        assertEquals(1, link.getNotchMIUI("ro.miui.notch", 0));
        assertEquals(0f, notchOn("Xiaomi"), 0f); // SDK 35 has no system dimen notch_height
        // A brand that has no branch of its own gives 0 even with every maker's notch setting on.
        assertEquals(0f, notchOn("samsung"), 0f);
    }

    @Test
    public void makersPhonesWithoutANotchGiveZero() {
        // Lower-case brands with nothing set: each maker is reached without its notch feature, so
        // the brand alone never yields a height.
        for (String brand : new String[]{"huawei", "vivo", "oppo", "xiaomi"}) {
            assertEquals(brand, 0f, notchOn(brand), 0f);
        }
    }

    @Test
    public void touchScreenOOnlyBeforeAndroid9() {
        shadowOf(unity.getPackageManager()).setSystemFeature(OPPO_NOTCH, true);
        ShadowBuild.setBrand("oppo");
        assertFalse(link.IsTouchScreenO());
        int sdk = Build.VERSION.SDK_INT;
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 27);
        try {
            assertTrue(link.IsTouchScreenO());
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
    }
}
