/*
 * Walks through the calls Lua makes, in order: BP init and a card payment, MP init and an SMS
 * payment, then a LINE share. Each step waits for its callback id before the next starts.
 */
package com.games;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;

import com.games.core.bp.BPBridge;
import com.games.core.mp.MPBridge;
import com.games.core.share.ShareSDKBridge;
import com.lanrevan.server.LanreVanServer;

import org.junit.Test;

/**
 * The start: Robolectric launches the activity with the LanreVan server stand-in up, and this
 * example does Lua's part; what reaches Lua is printed as "Lua <id> <- <value>".
 */
public class LuaExample extends ActivityTest {

    @Test
    public void luaPart() throws Exception {
        // The server must be up before the card payment posts to it.
        LanreVanServer.start();
        // The player allows the phone state and SMS permissions.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.SEND_SMS);

        // Each callback id is registered before the call it answers; the values are not checked,
        // only that each one arrives.
        BPBridge.setInitCompleteCallback(1);
        BPBridge.init();
        awaitLua(1);
        BPBridge.setPayCompleteCallback(2);
        BPBridge.payTrueMoney("order-1", "player-1", "coin", "12345678901234");
        awaitLua(2);

        MPBridge.setInitCompleteCallback(3);
        MPBridge.init();
        awaitLua(3);
        MPBridge.setPayCompleteCallback(4);
        MPBridge.payBySms("order-2", "player-1", "pcode-10");
        awaitLua(4);

        ShareSDKBridge.showLineShare("Come and play", 5);
        awaitLua(5);
    }
}
