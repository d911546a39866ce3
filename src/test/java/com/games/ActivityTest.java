/*
 * Base for the activity tests: each test starts Cocos2dxActivityWrapper through Robolectric and
 * captures System.out. read is a cursor into that capture, shared by every awaitLua call of one
 * test, so each awaited line is consumed once.
 */
package com.games;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.games.core.Cocos2dxActivityWrapper;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.time.Duration;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * Starts the activity as the program does and reads what reaches Lua from the engine stand-in's
 * printed calls.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ActivityTest {
    private final ByteArrayOutputStream printed = new ByteArrayOutputStream();
    private PrintStream stdout;
    private int read = 0;
    protected ActivityController<Cocos2dxActivityWrapper> controller;
    protected Cocos2dxActivityWrapper activity;

    @Before
    public void startActivity() {
        stdout = System.out;
        // Every write also goes to the original stdout, so output still shows in the test log
        // while it is captured; autoflush is on.
        System.setOut(new PrintStream(printed, true) {
            @Override
            public void write(byte[] buf, int off, int len) {
                super.write(buf, off, len);
                stdout.write(buf, off, len);
            }
        });
        controller = Robolectric.buildActivity(Cocos2dxActivityWrapper.class).setup();
        activity = controller.get();
    }

    @After
    public void restoreOut() {
        // Without restoring, later tests would print into this test's buffer.
        System.setOut(stdout);
    }

    /** Runs the main looper for ms of its clock, and as long in real time. */
    protected void idle(long ms) {
        // Works in steps of 10 ms, so idle(15) runs two steps. The real sleep gives server and
        // polling threads time to run while the looper clock advances.
        for (long t = 0; t < ms; t += 10) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** The next value that Lua function id receives, waiting up to 40 s for it. */
    protected String awaitLua(int id) {
        // MULTILINE lets ^ and $ match each printed line.
        Pattern call = Pattern.compile("^Lua " + id + " <- (.*)$", Pattern.MULTILINE);
        for (int i = 0; i < 4000; i++) {
            Matcher m = call.matcher(printed.toString());
            // Searching from read skips everything before the last consumed match, for any id, so
            // values must be awaited in the order they are printed.
            if (m.find(read)) {
                read = m.end();
                return m.group(1);
            }
            idle(10);
        }
        fail("Lua function " + id + " received nothing");
        return null;
    }

    /** Whether anything was printed containing text. */
    protected boolean printed(String text) {
        return printed.toString().contains(text);
    }
}
