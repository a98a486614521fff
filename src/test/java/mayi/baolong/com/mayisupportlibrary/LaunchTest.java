/*
 * Checks with Robolectric that the plug-in activity, once fully set up, shows the loading image
 * view and runs under the loading theme.
 */
package mayi.baolong.com.mayisupportlibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import android.widget.ImageView;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {
    @Test
    public void startsOnTheLoadingScreen() {
        // setup() drives the activity through create, start, resume and visible, so its layout is
        // inflated before the view is looked up.
        UnityLinkAndroid activity = Robolectric.buildActivity(UnityLinkAndroid.class).setup().get();
        assertTrue(activity.findViewById(R.id.qk_img_loading) instanceof ImageView);
        assertEquals(R.style.qk_game_style_loading, activity.getThemeResId());
    }
}
