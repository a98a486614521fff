/*
 * Checks the calls Unity makes into the plug-in: cutout detection, full-screen mode, and a toast
 * that also messages the game. Each test builds a game activity and registers it through startOn
 * before the plug-in activity is created. It then calls the plug-in and inspects what the game
 * activity shows: its window attributes, its decor view flags, the latest toast or the log under
 * the Unity tag. resetUnity clears the static field afterwards.
 */
package mayi.baolong.com.mayisupportlibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.graphics.Insets;
import android.graphics.Rect;
import android.os.Looper;
import android.view.DisplayCutout;
import android.view.InsetsState;
import android.view.View;
import android.view.WindowManager;

import com.unity3d.player.UnityPlayer;

@RunWith(RobolectricTestRunner.class)
public class UnityCallsTest {
    private Activity unity;

    // The game's activity, as Unity's player holds it; the plug-in finds it when it is created.
    private UnityLinkAndroid startOn(Activity activity) {
        unity = activity;
        UnityPlayer.currentActivity = activity;
        return Robolectric.buildActivity(UnityLinkAndroid.class).create().get();
    }

    // Records what the window manager is told, as Activity hands it on when the window's attributes change.
    public static class GameActivity extends Activity {
        /**
         * Stays -1 until attributes arrive, so a test can tell "never sent" apart from the default
         * mode 0.
         */
        int cutoutModeSent = -1;

        @Override
        public void onWindowAttributesChanged(WindowManager.LayoutParams params) {
            super.onWindowAttributesChanged(params);
            cutoutModeSent = params.layoutInDisplayCutoutMode;
        }
    }

    @After
    public void resetUnity() {
        UnityPlayer.currentActivity = null;
    }

    @Test
    public void cutOutScreenFollowsTheWindowsCutout() {
        // A Robolectric window with no cutout insets is expected to report no cutout.
        UnityLinkAndroid link = startOn(Robolectric.buildActivity(Activity.class).setup().get());
        assertFalse(link.IsCutOutScreen());

        // Feeds the decor view's insets controller a cutout with an 80 px top inset and a 100-220
        // bounding rect, as the system would. It then idles the main looper so the work queued by
        // the state change runs before the plug-in is asked again.
        InsetsState state = new InsetsState();
        state.setDisplayCutout(new DisplayCutout(Insets.of(0, 80, 0, 0), null, new Rect(100, 0, 220, 80), null, null));
        unity.getWindow().getDecorView().getViewRootImpl().getInsetsController().onStateChanged(state);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(link.IsCutOutScreen());
    }

    @Test
    public void cutOutScreenIsFalseBeforeTheDecorViewIsAttached() {
        // With only create() run, the decor view has no view root yet, and the plug-in is expected
        // to answer false rather than throw.
        assertFalse(startOn(Robolectric.buildActivity(Activity.class).create().get()).IsCutOutScreen());
    }

    @Test
    public void fullScreenModelUsesTheNotchAndHidesTheBars() {
        GameActivity game = Robolectric.buildActivity(GameActivity.class).setup().get();
        UnityLinkAndroid link = startOn(game);
        View decor = unity.getWindow().getDecorView();
        // Setting a flag first checks that the plug-in adds its flags to the existing ones instead
        // of replacing them. The mask below ignores any further bits it sets.
        decor.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        link.openFullScreenModel();
        // The mode is read from what reached onWindowAttributesChanged, so it proves the
        // attributes were applied to the window, not just built.
        assertEquals(WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES, game.cutoutModeSent);
        int wanted = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
        assertEquals(wanted, decor.getSystemUiVisibility() & wanted);
    }

    @Test
    public void showToastShowsTheTextAndSaysHelloToUnity() {
        UnityLinkAndroid link = startOn(Robolectric.buildActivity(Activity.class).setup().get());
        assertTrue(link.showToast("loading done"));
        assertEquals("loading done", ShadowToast.getTextOfLatestToast());
        // The greeting goes to Main Camera's FromAndroid, which UnityPlayer logs under the Unity
        // tag. get(0) relies on it being the first Unity log of the test.
        assertEquals("UnitySendMessage Main Camera FromAndroid hello unity i'm android",
                ShadowLog.getLogsForTag("Unity").get(0).msg);
    }
}
