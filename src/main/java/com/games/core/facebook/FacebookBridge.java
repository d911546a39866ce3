/*
 * Looks up the FacebookPlugin among the activity's plugins, so share code can reach it without
 * holding a reference.
 */
package com.games.core.facebook;

import android.util.Log;

import com.games.core.Cocos2dxActivityWrapper;
import com.games.core.IPlugin;

import java.util.List;

/**
 * Gives the share code the registered FacebookPlugin.
 */
public class FacebookBridge {

    final static String TAG = FacebookBridge.class.getSimpleName();

    /**
     * The first registered FacebookPlugin, or null when none is registered.
     */
    public static FacebookPlugin getFacebookLoginPlugin() {
        // Needs the activity's onCreate to have run first, since the plugin manager is created
        // there.
        List<IPlugin> plugins = Cocos2dxActivityWrapper.getContext().getPluginManager().findPluginByClass(FacebookPlugin.class);
        FacebookPlugin facebookPlugin = null;
        // An empty list means no FacebookPlugin was added, and the caller then gets null.
        if (plugins != null && plugins.size() > 0) {
            facebookPlugin = (FacebookPlugin) plugins.get(0);
        } else {
            Log.d(TAG, "FacebookPlugin not found");
        }
        return facebookPlugin;
    }
}
