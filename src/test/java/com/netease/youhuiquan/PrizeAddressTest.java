/*
 * Fills in and saves the prize delivery address, then reopens the screen to check that the saved
 * values come back from the preferences store.
 */
package com.netease.youhuiquan;

import android.content.Intent;
import android.widget.EditText;

import com.netease.youhuiquan.activities.SubTabAddressActivity;
import com.netease.youhuiquan.context.AppState;
import com.netease.youhuiquan.document.UserInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The prize delivery address, opened from the "more" menu. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = { TabHostShadows.Host.class, TabHostShadows.Spec.class, TabHostShadows.Parent.class,
        TabHostShadows.NoSdkSandbox.class })
public class PrizeAddressTest {

    @Test
    public void theAddressIsSavedWithASixDigitPostCodeAndShownNextTime() {
        // Launched alone through MapScreensTest.launch with an empty intent, so nothing in the
        // intent fills the fields.
        SubTabAddressActivity address = MapScreensTest.launch(SubTabAddressActivity.class, new Intent());
        ((EditText) address.findViewById(R.id.address_name_edit)).setText("张三");
        ((EditText) address.findViewById(R.id.address_code_edit)).setText("1000801");
        ((EditText) address.findViewById(R.id.address_address_edit)).setText("北京市东城区王府井大街1号");
        // Saving finishes the screen and stores the user info, which is read back below from the
        // same store.
        address.findViewById(R.id.btn_save).performClick();

        assertTrue(address.isFinishing());
        UserInfo stored = AppState.getInstance().getPrefsStore().loadUserInfo();
        // The seven-digit entry 1000801 is kept as its first six digits, 100080.
        assertEquals("100080", stored.getPostCode());
        // A fresh instance fills its fields from the stored values, including the shortened post
        // code.
        SubTabAddressActivity again = MapScreensTest.launch(SubTabAddressActivity.class, new Intent());
        assertEquals("张三", ((EditText) again.findViewById(R.id.address_name_edit)).getText().toString());
        assertEquals("100080", ((EditText) again.findViewById(R.id.address_code_edit)).getText().toString());
        assertEquals("北京市东城区王府井大街1号", ((EditText) again.findViewById(R.id.address_address_edit)).getText().toString());
    }
}
