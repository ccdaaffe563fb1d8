/*
 * Checks the JsonMapper singleton: a field Coupon lacks ("unknown") is skipped instead of failing
 * the mapping, and malformed JSON yields null rather than an exception.
 */
package com.netease.common.json;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class JsonMapperTest {
    public static class Coupon {
        public String name;
    }

    @Test
    public void skipsUnknownFieldsAndGivesNullOnBadJson() {
        JsonMapper mapper = JsonMapper.getInstance();
        assertEquals("tea", mapper.fromJson("{\"name\":\"tea\",\"unknown\":1}", Coupon.class).name);
        assertNull(mapper.fromJson("{broken", Coupon.class));
    }
}
