package com.lanrevan.core.a;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.games.ActivityTest;
import com.lanrevan.data.j;

import org.junit.Test;

public class TransRecordTest extends ActivityTest {

    @Test
    public void rowsAreListedUntilDeleted() {
        assertNull(new b(activity).a());
        assertTrue(new b(activity).a("T9", "1", 0));
        j row = (j) new b(activity).a().get(0);
        assertEquals("T9", row.a);
        assertEquals("1000", row.b);
        assertEquals("1", row.i);
        assertTrue(new b(activity).a("T9"));
        assertNull(new b(activity).a());
    }
}
