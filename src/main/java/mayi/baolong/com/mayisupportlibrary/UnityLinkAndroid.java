/*
 * Bridges a Unity game and Android by reflection: it finds Unity's current activity, sends
 * messages back to Unity objects, and measures the screen cutout. getActivity() caches the Unity
 * activity in a field, and most other methods act on that activity's window rather than on this
 * one. Cutout checks take two paths: IsCutOutScreen uses the platform cutout API from Android 9,
 * while IsTouchScreenO falls back to notchsupport below Android 9. notchsupport picks a brand
 * branch from Build.BRAND and calls that brand's reflective helper, which returns a safe default
 * (false, zeros or the given default) when the hidden system class or method is absent.
 */
package mayi.baolong.com.mayisupportlibrary;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.DisplayCutout;
import android.view.View;
import android.view.WindowInsets;
import android.view.WindowManager;
import android.widget.Toast;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;
import java.util.Locale;

public class UnityLinkAndroid extends Activity {
    private Context _unityContext;
    /**
     * Filled lazily by getActivity() and stays null until the Unity player class and its static
     * field can be read.
     */
    private Activity _unityActivity;

    protected void onCreate(Bundle savedInstance) {
        super.onCreate(savedInstance);
        Log.d("sw","onCreate Start");
        // Called only to prime the cached Unity activity before the loading layout is shown; the
        // returned value is not needed here.
        getActivity();
        setContentView(R.layout.qk_game_view_loading);
    }

    //通过反射取得UnityPlayer当前的Activity
    Activity getActivity() {
        // Only a successful lookup is cached, so after a failure every later call repeats the
        // reflective lookup and can still return null.
        if (_unityActivity == null) {
            try {
                Class<?> c = Class.forName("com.unity3d.player.UnityPlayer");
                // currentActivity is read as a static field, so the object passed to get is
                // ignored.
                _unityActivity = (Activity) c.getDeclaredField("currentActivity").get(c);
            } catch (ClassNotFoundException e) {
            } catch (IllegalAccessException e) {
            } catch (NoSuchFieldException e) {
            }
        }
        return _unityActivity;
    }

    boolean callUnity(String gobj, String method, String param) {
        boolean flag;
        try {
            Class<?> c = Class.forName("com.unity3d.player.UnityPlayer");
            Method m = c.getMethod("UnitySendMessage", String.class, String.class, String.class);
            // UnitySendMessage is static, so the receiver argument is ignored; all three arguments
            // are passed through as strings.
            m.invoke(c, gobj, method, param);
            flag = true;
        } catch (ClassNotFoundException e) {
            Log.d("unitycallandroid", "callUnity: ClassNotFound" + e);
            flag = false;
        } catch (NoSuchMethodException e) {
            Log.d("unitycallandroid", "callUnity: NoSuchMethod" + e);
            flag = false;
        } catch (IllegalAccessException e) {
            Log.d("unitycallandroid", "callUnity: IllegalAccess" + e);
            flag = false;
        } catch (InvocationTargetException e) {
            Log.d("unitycallandroid", "callUnity: InvocationTarget" + e);
            flag = false;
        }
        // True only when the reflective call completes; an exception thrown inside Unity arrives
        // as InvocationTargetException and yields false.
        return flag;
    }

    //手机是否区刘海屏
    public boolean IsCutOutScreen() {
        boolean notchScreen = false;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // Requires getActivity() to return a non-null activity; insets are read from that
            // activity's decor view, not from this activity.
            WindowInsets windowInsets = getActivity().getWindow().getDecorView().getRootWindowInsets();
            if (windowInsets != null) {
                DisplayCutout displayCutout = windowInsets.getDisplayCutout();
                if (displayCutout != null) {
                    List<Rect> boundingRects = displayCutout.getBoundingRects();
                    // Any cutout rectangle at all counts; its size is not checked, and each
                    // earlier null result logs which step stopped the check and leaves false.
                    if (boundingRects != null && boundingRects.size() > 0) {
                        notchScreen = true;
                    } else {Log.d("unitycallandroid", "rect is null");}
                } else {Log.d("unitycallandroid", "displayCutout is null");}
            } else {Log.d("unitycallandroid", "windowInsets is null");}
        } else {Log.d("unitycallandroid", "Build.VERSION is too low");}
        Log.d("unitycallandroid", "this notchScreen" + notchScreen);
        return notchScreen;
    }

    public boolean showToast(final String text) {
        Toast.makeText(getActivity(), text, Toast.LENGTH_SHORT).show();
        // The toast uses Unity's activity as its context, then a fixed message goes to the object
        // and method named here; the result of callUnity does not change the return value, which
        // is always true.
        callUnity("Main Camera", "FromAndroid", "hello unity i'm android");
        return true;
    }

    public boolean IsTouchScreenO() {
        boolean flag = false;
        Log.d("sw", "IsTouchScreenAndroidO start");
        // From Android 9 this always leaves false; only older versions reach the brand-specific
        // height check, where any nonzero height means a notch.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            Log.d("sw", "IsTouchScreenAndroidO start");
        } else {
            if (notchsupport(getActivity()) != 0) {
                Log.d("sw", "IsTouchScreenAndroid1 start");
                flag = true;
            } else {
                Log.d("sw", "IsTouchScreenAndroid2 start");
            }
        }
        return flag;
    }

    //Android 9及以上：允许窗口使用刘海区域，并隐藏状态栏和导航栏
    public void openFullScreenModel() {
        Log.d("sw", "openFullScreenModel start");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            Log.d("sw", "openFullScreenModel");
            //有刘海的机器模拟全面屏，无刘海的机器可以不用设置这个属性
            WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
            // getAttributes returns the window's parameters, and the changed cutout mode takes
            // effect only once they are passed back through setAttributes on the next line.
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            getActivity().getWindow().setAttributes(lp);
            Log.d("sw", "openFullScreenModel_1");
            Log.d("sw", "openFullScreenModel_2");
            Log.d("sw", "openFullScreenModel_3");
            View decorview = getActivity().getWindow().getDecorView();
            Log.d("sw", "openFullScreenModel_4");
            // OR-ing onto the current flags keeps any visibility flags already set while adding
            // the hide-navigation and fullscreen ones.
            int option = decorview.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
            Log.d("sw", "openFullScreenModel_5");
            getActivity().getWindow().getDecorView().setSystemUiVisibility(option);
            Log.d("sw", "notchscreen is Running");
        }

    }

    //通用的刘海属性
    public float notchsupport(Context context) {
        // Stays 0 for an unmatched brand or a device without a notch, so 0 means "no notch" to
        // callers such as IsTouchScreenO.
        float num = 0;
        String manufacturer = Build.BRAND;//判断手机生产商
        // Lower-casing with Locale.ROOT keeps the brand comparison independent of the device
        // language, so "HUAWEI" and "Huawei" both match.
        if ("huawei".equals(manufacturer.toLowerCase(Locale.ROOT))) {//华为手机处理
            boolean support = hasNotchInScreenEMUI(context);
            if (support) {//判断是否是刘海屏手机
                int[] NotchSize_HW = getNotchSizeEMUI(context);
                // Takes the second element of the array from getNotchSizeEMUI; when that helper
                // fails it returns {0, 0}, so the height stays 0.
                num = NotchSize_HW[1];
            }
        } else if ("vivo".equals(manufacturer.toLowerCase(Locale.ROOT))) {//vivo手机处理
            boolean isNotch = hasNotchAtVivo(context);
            if (isNotch) {//判断是否是刘海屏手机
                // Converts 27 dp to pixels; at density 2.75 that is 27 * 2.75 + 0.5 = 74.75,
                // truncated to 74.
                num = dp2px(context, 27);
            }
        } else if ("oppo".equals(manufacturer.toLowerCase(Locale.ROOT))) {//oppo手机处理
            boolean isNotch = context.getPackageManager().hasSystemFeature("com.oppo.feature.screen.heteromorphism");
            if (isNotch) {
                // A fixed value: this branch only checks the feature flag and never queries a real
                // height.
                num = 80;
            }
        } else if ("xiaomi".equals(manufacturer.toLowerCase(Locale.ROOT))) {
            // The property must be exactly 1; a missing property or a failed read returns the
            // default 0, which counts as no notch.
            boolean isNotch = getNotchMIUI("ro.miui.notch", 0) == 1;
            if (isNotch) {
                //刘海屏真实高度px
                int resourceId = context.getResources().getIdentifier("notch_height", "dimen", "android");
                // getIdentifier returns 0 when the resource does not exist, so the height stays 0.
                if (resourceId > 0) {
                    // Reads the platform's own dimension resource, already in pixels, so no dp
                    // conversion is applied here.
                    num = context.getResources().getDimensionPixelSize(resourceId);
                }
            }
        }

        return num;
    }

////////////////////////////////////////////////
//华为
    ////////////////////////////////////////////////

    //hw//判断有没有刘海屏幕 boolean = iscutout
    public boolean hasNotchInScreenEMUI(Context mContext) {
        boolean ret = false;
        try {
            ClassLoader cl = mContext.getClassLoader();
            Class HwNotchSizeUtil = cl.loadClass("com.huawei.android.util.HwNotchSizeUtil");
            Method get = HwNotchSizeUtil.getMethod("hasNotchInScreen");
            // The hidden method is static, so the class object stands in as receiver; a null
            // result cannot unbox and is caught as a generic exception.
            ret = (Boolean) get.invoke(HwNotchSizeUtil);
        } catch (ClassNotFoundException e) {
            Log.e("test", "hasNotchInScreen ClassNotFoundException");
        } catch (NoSuchMethodException e) {
            Log.e("test", "hasNotchInScreen NoSuchMethodException");
        } catch (Exception e) {
            Log.e("test", "hasNotchInScreen Exception");
        } finally {
            // Returning from finally means every failure, whatever its type, ends with ret still
            // false rather than an exception reaching the caller.
            return ret;
        }
    }

    //hw//获取刘海的尺寸 int[2] = notchSizeHW
    public int[] getNotchSizeEMUI(Context mContext) {
        int[] ret = new int[]{0, 0};
        try {
            ClassLoader cl = mContext.getClassLoader();
            Class HwNotchSizeUtil = cl.loadClass("com.huawei.android.util.HwNotchSizeUtil");
            Method get = HwNotchSizeUtil.getMethod("getNotchSize");
            // On any failure ret keeps its initial {0, 0}, so callers can index 0 and 1 without a
            // length check.
            ret = (int[]) get.invoke(HwNotchSizeUtil);
        } catch (ClassNotFoundException e) {
            Log.e("test", "getNotchSize ClassNotFoundException");
        } catch (NoSuchMethodException e) {
            Log.e("test", "getNotchSize NoSuchMethodException");
        } catch (Exception e) {
            Log.e("test", "getNotchSize Exception");
        } finally {
            return ret;
        }
    }

    ////////////////////////////////////////////////
//小米
    ////////////////////////////////////////////////
 //xm//读取整型系统属性，读取失败时返回def
    public int getNotchMIUI(String key, int def) {
        Class<?> SystemProperties = null;
        try {
            SystemProperties = Class.forName("android.os.SystemProperties");
            Method getInt = SystemProperties.getMethod("getInt", new Class[]{String.class, int.class});
            // The default is passed through to the system call and overwritten only when the call
            // succeeds, so on any exception the caller's default comes back unchanged.
            def = (Integer) getInt.invoke(null, new Object[]{key, def});
        } catch (Exception e) {
            Log.e("MainActivity", "Platform error: " + e.toString());
        }
        return def;
    }

    ////////////////////////////////////////////////
//vivo
    ////////////////////////////////////////////////
    //vivo//判断有没有刘海屏幕 boolean = iscutout
    public boolean hasNotchAtVivo(Context context) {
        boolean ret = false;
        try {
            ClassLoader classLoader = context.getClassLoader();
            Class ftFeature = classLoader.loadClass("android.util.FtFeature");
            Method get = ftFeature.getMethod("isFeatureSupport", int.class);
            //查询刘海屏特性
            ret = (boolean) get.invoke(ftFeature, 0x00000020);
        } catch (ClassNotFoundException e) {
            Log.e("Notch", "hasNotchAtVivo ClassNotFoundException");
        } catch (NoSuchMethodException e) {
            Log.e("Notch", "hasNotchAtVivo NoSuchMethodException");
        } catch (Exception e) {
            Log.e("Notch", "hasNotchAtVivo Exception");
        } finally {
            // As with the other brand helpers, returning from finally turns every failure into
            // false.
            return ret;
        }
    }

    ////////////////////////////////////////////////
//公用
    ////////////////////////////////////////////////
    private int dp2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds a positive value to the nearest pixel: 27 dp at
        // density 1.5 gives 40.5 + 0.5 = 41.
        return (int) (dpValue * scale + 0.5f);
    }
}
