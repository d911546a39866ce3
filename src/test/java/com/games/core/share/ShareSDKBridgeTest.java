/*
 * Calls ShareSDKBridge as Lua would and checks the intents it starts, the pictures it builds and
 * the answers it prints for each callback id. Target apps are made to look installed by adding
 * packages to the shadow package manager. Share dialogs are read as the last activity started for
 * result and answered with receiveResult.
 */
package com.games.core.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;

import com.games.ActivityTest;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;

/** Lua's share calls; real pictures need the native graphics. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShareSDKBridgeTest extends ActivityTest {

    /**
     * Adding just the package name is enough for the bridge to treat the app as installed.
     */
    private void install(String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        shadowOf(activity.getPackageManager()).installPackage(info);
    }

    private String png(int width, int height) throws IOException {
        // Always the same cache file, so each call replaces the last picture.
        File file = new File(activity.getCacheDir(), "pic.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getPath();
    }

    private Intent dialog() {
        // Lets the bridge post its work, then returns the intent of the last activity started for
        // result; if none was started, reading .intent throws.
        idle(100);
        return shadowOf(activity).getNextStartedActivityForResult().intent;
    }

    private static Bitmap photo(Intent sent) {
        // The first entry of the photos list is a Bundle holding the Bitmap under "bitmap".
        return ((Bundle) sent.getParcelableArrayListExtra("photos").get(0)).getParcelable("bitmap");
    }

    @Test
    public void fbShareResultReachesLua() {
        ShareSDKBridge.showFBShare("http://127.0.0.1/game", 11);
        Intent sent = dialog();
        assertEquals(Uri.parse("http://127.0.0.1/game"), sent.getParcelableExtra("content_url"));
        shadowOf(activity).receiveResult(sent, Activity.RESULT_OK, null);
        // RESULT_OK answers success; RESULT_CANCELED below answers cancel.
        assertEquals("success", awaitLua(11));
        ShareSDKBridge.showFBShare("http://127.0.0.1/game", 12);
        shadowOf(activity).receiveResult(dialog(), Activity.RESULT_CANCELED, null);
        assertEquals("cancel", awaitLua(12));
    }

    @Test
    public void lineShare() {
        ShareSDKBridge.showLineShare("come play", 21);
        idle(100);
        // Without jp.naver.line.android installed, the answer is uninstalled.
        assertEquals("uninstalled", awaitLua(21));
        install("jp.naver.line.android");
        ShareSDKBridge.showLineShare("come play", 22);
        idle(100);
        Intent sent = shadowOf(activity).getNextStartedActivity();
        // Once installed, the text goes out in an intent aimed at that package.
        assertEquals("jp.naver.line.android", sent.getPackage());
        assertEquals("come play", sent.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void testShareLogs() {
        ShareSDKBridge.showTestShare(3, "hi", "http://127.0.0.1/t", 31);
        idle(100);
        // The log line lists content, url and shareId, in that order.
        assertEquals("showTestShare, content:hi;url:http://127.0.0.1/t;shareId:3",
                ShadowLog.getLogsForTag("ShareSDKPlugin").get(0).msg);
    }

    @Test
    public void sharePicToFacebook() {
        // Share id 1 opens a dialog for result whose extras carry the title, description, image
        // URL and content URL.
        ShareSDKBridge.showSharePic(1, "Title", "Text", "http://127.0.0.1/p.png", 41, "http://127.0.0.1/game");
        Intent sent = dialog();
        assertEquals("Title", sent.getStringExtra("content_title"));
        assertEquals("Text", sent.getStringExtra("content_description"));
        assertEquals(Uri.parse("http://127.0.0.1/p.png"), sent.getParcelableExtra("image_url"));
        assertEquals(Uri.parse("http://127.0.0.1/game"), sent.getParcelableExtra("content_url"));
    }

    @Test
    public void sharePicToMessenger() {
        ShareSDKBridge.showSharePic(4, "Title", "Text", "", 42, "");
        idle(100);
        // Id 4 checks for com.facebook.orca first.
        assertEquals("uninstalled", awaitLua(42));
        install("com.facebook.orca");
        ShareSDKBridge.showSharePic(4, "Title", "", "", 43, "");
        idle(100);
        // With the package installed, empty text answers failed.
        assertEquals("failed", awaitLua(43));
        ShareSDKBridge.showSharePic(4, "Title", "Text", "", 44, "");
        idle(100);
        Intent sent = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.facebook.orca", sent.getPackage());
        assertEquals("Text", sent.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void shareOnlyPicHalvedOrFailed() throws IOException {
        // A 200×100 PNG: id 1 gets a photo 100 wide and id 4 one 50 high, so both halve each side.
        String path = png(200, 100);
        ShareSDKBridge.showShareOnlyPic(1, path, 51);
        assertEquals(100, photo(dialog()).getWidth());
        ShareSDKBridge.showShareOnlyPic(4, path, 52);
        idle(100);
        assertEquals("uninstalled", awaitLua(52));
        install("com.facebook.orca");
        ShareSDKBridge.showShareOnlyPic(4, path, 53);
        Intent sent = dialog();
        assertEquals("com.facebook.orca", sent.getPackage());
        assertEquals(50, photo(sent).getHeight());
        // The result for the orca share comes back through receiveResult, and OK answers success.
        shadowOf(activity).receiveResult(sent, Activity.RESULT_OK, null);
        assertEquals("success", awaitLua(53));
        String missing = new File(activity.getCacheDir(), "none.png").getPath();
        // A missing file answers failed for either id.
        ShareSDKBridge.showShareOnlyPic(1, missing, 54);
        assertEquals("failed", awaitLua(54));
        ShareSDKBridge.showShareOnlyPic(4, missing, 55);
        assertEquals("failed", awaitLua(55));
    }

    @Test
    public void compressBitmap() throws IOException {
        // A width of 2000 becomes 960, a factor of 0.48, and 800 × 0.48 gives the 384 height
        // asserted below.
        String path = png(2000, 800);
        ShareSDKBridge.compressBitmap(path, 61);
        idle(100);
        String jpg = awaitLua(61);
        // The JPEG takes the PNG's path with the extension swapped, and the PNG is deleted.
        assertEquals(path.replace(".png", ".jpg"), jpg);
        assertFalse(new File(path).exists());
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(jpg, options);
        assertEquals("image/jpeg", options.outMimeType);
        assertEquals(960, options.outWidth);
        assertEquals(384, options.outHeight);
        File bad = new File(activity.getCacheDir(), "bad.png");
        try (FileOutputStream out = new FileOutputStream(bad)) {
            // Bytes that do not decode as a picture answer failed.
            out.write("not a picture".getBytes());
        }
        ShareSDKBridge.compressBitmap(bad.getPath(), 62);
        idle(100);
        assertEquals("failed", awaitLua(62));
    }
}
