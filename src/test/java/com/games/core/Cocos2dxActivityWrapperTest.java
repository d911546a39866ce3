/*
 * Checks the activity's wiring: the plugins it creates, how lifecycle events and activity results
 * fan out to observers and plugins, and how runOnResumed defers work while paused.
 */
package com.games.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.games.ActivityTest;
import com.games.core.bp.BPPlugin;
import com.games.core.facebook.FacebookPlugin;
import com.games.core.mp.MPPlugin;
import com.games.core.share.ShareSDKPlugin;
import com.lanrevan.core.pay.BlueManager;
import com.lanrevan.pay.LanreVan;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class Cocos2dxActivityWrapperTest extends ActivityTest {

    @Test
    public void startsWithTheFourPluginsFoundByClass() {
        assertSame(activity, Cocos2dxActivityWrapper.getContext());
        PluginManager plugins = activity.getPluginManager();
        // Searching by the IPlugin interface returns every plugin, four in all.
        assertEquals(4, plugins.findPluginByClass(IPlugin.class).size());
        for (Class<?> plugin : Arrays.asList(BPPlugin.class, MPPlugin.class, ShareSDKPlugin.class, FacebookPlugin.class)) {
            // Each concrete class is also found by its own type.
            assertTrue(plugin.isInstance(plugins.findPluginByClass(plugin).get(0)));
        }
    }

    @Test
    public void lifecycleCallbacksReachObserversAndPlugins() {
        final List<String> seen = new ArrayList<String>();
        activity.addObserver(new LifecycleObserverAdapter() {
            @Override
            public void onPause(Activity context) {
                seen.add("pause");
            }

            @Override
            public void onResume(Activity context) {
                seen.add("resume");
            }

            @Override
            public void onActivityResult(Activity context, int requestCode, int resultCode, Intent data) {
                seen.add("result " + requestCode);
            }
        });
        // Robolectric drives onPause and onResume; the observer must see them in that order before
        // anything else.
        controller.pause().resume();
        Intent request = new Intent(Intent.ACTION_VIEW);
        activity.startActivityForResult(request, 7);
        // receiveResult delivers the result for request code 7 through onActivityResult.
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, null);
        assertEquals(Arrays.asList("pause", "resume"), seen.subList(0, 2));
        assertTrue(seen.contains("result 7"));

        // BPPlugin's onDestroy reaches Client.exit, which ends the payment still going.
        LanreVan.getInstance().payBySMS(activity, "T20", "THB", "500", 0, "coin", true, null);
        assertTrue(BlueManager.isPaying());
        // The lifecycle is walked down in order to reach onDestroy.
        controller.pause().stop().destroy();
        assertFalse(BlueManager.isPaying());
    }

    @Test
    public void runOnResumedWaitsUntilTheActivityIsResumed() {
        final List<String> ran = new ArrayList<String>();
        controller.pause();
        Cocos2dxActivityUtil.runOnResumed(new Runnable() {
            @Override
            public void run() {
                ran.add("ran");
            }
        });
        // While the activity is paused the runnable is held, not run.
        assertFalse(ran.contains("ran"));
        controller.resume();
        // resume runs the held runnable exactly once before returning, with no idling.
        assertEquals(Arrays.asList("ran"), ran);
    }
}
