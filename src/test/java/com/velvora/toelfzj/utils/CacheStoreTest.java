/*
 * Puts a JSON string and a map into CacheStore under two keys, reads them back with getString and
 * getObject, and reads a key never written. getInstance is called for every step, so each read
 * goes through a fresh call rather than a kept reference.
 */
package com.velvora.toelfzj.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;

/** The last reply kept on disk is what a screen shows without network. */
@RunWith(RobolectricTestRunner.class)
public class CacheStoreTest {

    @Test
    public void keptRepliesReadBackAndMissingOnesAreNull() {
        Context context = RuntimeEnvironment.getApplication();
        CacheStore.getInstance(context).put("community_news_data", "{\"data\":[]}");
        Map<String, Object> seats = new HashMap<>();
        seats.put("status_code", "200");
        CacheStore.getInstance(context).put("seat_details_data", seats);

        assertEquals("{\"data\":[]}", CacheStore.getInstance(context).getString("community_news_data"));
        // The map is compared by equals, so an equal map with the same entry passes.
        assertEquals(seats, CacheStore.getInstance(context).getObject("seat_details_data"));
        // A key that was never put reads as null.
        assertNull(CacheStore.getInstance(context).getString("never_kept_data"));
    }
}
