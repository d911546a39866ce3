/*
 * Drives BaseShare through several share ids with one content map and checks what each leaves
 * behind. Id 0 starts an SMS intent, id 1 prints a Facebook error, and id 3 starts an invite for
 * result. Ids 5 and -1 give null.
 */
package com.games.entity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.games.ActivityTest;

import java.util.HashMap;

import org.junit.Test;

public class BaseShareTest extends ActivityTest {

    @Test
    public void entityShares() {
        HashMap<String, String> data = new HashMap<>();
        data.put(BaseShare.SHARE_CONTENT, "come play");
        data.put(BaseShare.SHARE_PIC, "http://127.0.0.1/p.png");
        data.put(BaseShare.SHARE_URL, "http://127.0.0.1/app");
        BaseShare.getBaseShareByShareId(0).share(data);
        Intent sms = shadowOf(activity).getNextStartedActivity();
        assertEquals("smsto:", sms.getDataString());
        assertEquals("come play", sms.getStringExtra("sms_body"));
        BaseShare.getBaseShareByShareId(1).share(data);
        // Of the classes here, only ShareApi.share makes a FacebookException, and it always passes
        // it to onError, so id 1 is expected to end in that error being printed.
        assertTrue(printed("Error: com.facebook.FacebookException"));
        BaseShare.getBaseShareByShareId(3).share(data);
        // AppInviteDialog.show starts an intent for result whose extras are the invite's values,
        // so id 3 is checked through the applink_url extra holding SHARE_URL.
        Intent invite = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals("http://127.0.0.1/app", invite.getStringExtra("applink_url"));
        assertNull(BaseShare.getBaseShareByShareId(5));
        assertNull(BaseShare.getBaseShareByShareId(-1));
    }
}
