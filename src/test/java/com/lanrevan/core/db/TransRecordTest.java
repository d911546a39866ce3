/*
 * Checks the pending-record round trip of TransRecordStore: an empty store lists null rather than
 * an empty list, an added row is listed, and deleting it brings the result back to null.
 */
package com.lanrevan.core.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.games.ActivityTest;
import com.lanrevan.data.TransRecord;

import org.junit.Test;

public class TransRecordTest extends ActivityTest {

    @Test
    public void rowsAreListedUntilDeleted() {
        assertNull(new TransRecordStore(activity).getPendingRecords());
        // Every step builds a fresh store, so a row must outlive the instance that added it.
        assertTrue(new TransRecordStore(activity).addRecord("T9", "1", 0));
        TransRecord row = new TransRecordStore(activity).getPendingRecords().get(0);
        assertEquals("T9", row.transactionId);
        assertEquals("1000", row.productId);
        assertEquals("1", row.uploadFlag);
        assertTrue(new TransRecordStore(activity).deleteRecord("T9"));
        assertNull(new TransRecordStore(activity).getPendingRecords());
    }
}
