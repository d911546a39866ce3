/*
 * Checks MPBridge's answers to Lua against MOLSEAPlus, whose next pay answer a test can preset.
 * Also checks that activity pause and resume reach it.
 */
package com.games.core.mp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.games.ActivityTest;
import com.mol.seaplus.sdk.MOLSEAPlus;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

public class MPBridgeTest extends ActivityTest {

    @Test
    public void initAnswersTrueAndLifecycleReachesMOL() {
        MPBridge.setInitCompleteCallback(41);
        MPBridge.init();
        assertEquals("true", awaitLua(41));
        controller.pause().resume();
        // The MOLSEAPlus log tag records the lifecycle calls in order, pause then resume.
        assertEquals("onPause", ShadowLog.getLogsForTag("MOLSEAPlus").get(0).msg);
        assertEquals("onResume", ShadowLog.getLogsForTag("MOLSEAPlus").get(1).msg);
    }

    @Test
    public void payBySmsIsAnsweredUnpaid() {
        MPBridge.init();
        MPBridge.setPayCompleteCallback(42);
        MPBridge.payBySms("o42", "u42", "p10");
        // With no preset answer, the payment is answered with ERROR_NOT_PAID as a string.
        assertEquals("" + MOLSEAPlus.ERROR_NOT_PAID, awaitLua(42));
    }

    @Test
    public void paidAndCancelledAnswers() {
        MPBridge.init();
        MPBridge.setPayCompleteCallback(43);
        // Each preset applies to the next payment: paid gives 200, cancel gives -100.
        MOLSEAPlus.answerNextForTest("paid");
        MPBridge.payBySms("o43", "u43", "p10");
        assertEquals("200", awaitLua(43));
        MOLSEAPlus.answerNextForTest("cancel");
        MPBridge.payBySms("o44", "u43", "p10");
        assertEquals("-100", awaitLua(43));
    }

    @Test
    public void emptyPcodeSendsNothing() {
        MPBridge.init();
        MPBridge.setPayCompleteCallback(44);
        MPBridge.payBySms("o45", "u44", "");
        idle(300);
        // An empty pcode gets no answer within 300 ms.
        assertFalse(printed("Lua 44 <-"));
    }
}
