package com.netease.common.json;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class JsonMapperTest {
    public static class Coupon {
        public String name;
        public int price;
    }

    @Test
    public void mapsObjectsAndListsBothWaysAndGivesNullOnBadJson() {
        JsonMapper mapper = JsonMapper.getInstance();
        Coupon coupon = mapper.fromJson("{\"name\":\"tea\",\"price\":5,\"unknown\":1}", Coupon.class);
        assertEquals("tea", coupon.name);
        assertEquals(5, coupon.price);

        List list = (List) mapper.fromJsonList("[{\"name\":\"a\"},{\"name\":\"b\"}]", List.class, Coupon.class);
        assertEquals("b", ((Coupon) list.get(1)).name);

        assertEquals("{\"name\":\"tea\",\"price\":5}", mapper.toJson(coupon));
        assertNull(mapper.fromJson("{broken", Coupon.class));
    }
}
