package com.meldevio.realstuffshop.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Logging out (SharePreferUtil.clearData) forgets the session, not what must be remembered. */
@RunWith(RobolectricTestRunner.class)
public class RememberSharePreferUtilTest {

    @Test
    public void logoutKeepsRememberedValuesAndDropsPassword() {
        RememberSharePreferUtil.putString("PHONE", "13800138000");
        RememberSharePreferUtil.putBoolean("has_choose_privacy_policy", true);
        SharePreferUtil.putString("id", "7");
        MyAESUtils.encryptToSP("PW", "secret1");
        assertEquals("secret1", MyAESUtils.getSPDecrypt("PW"));

        SharePreferUtil.clearData();

        assertEquals("13800138000", RememberSharePreferUtil.getString("PHONE"));
        assertTrue(RememberSharePreferUtil.getBoolean("has_choose_privacy_policy", false));
        assertEquals("", SharePreferUtil.getString("id"));
        assertEquals("", MyAESUtils.getSPDecrypt("PW"));
    }
}
