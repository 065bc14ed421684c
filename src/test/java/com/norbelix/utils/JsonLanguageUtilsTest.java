/*
 * Checks that getValueFromJson returns the key itself while no language JSON is loaded, and the
 * loaded text once initLocalLanguageJson has run; an unknown key still returns the key, and
 * clearLanguageJson before and after keeps the loaded table from leaking between tests.
 */
package com.norbelix.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class JsonLanguageUtilsTest {

    @After
    public void tearDown() {
        JsonLanguageUtils.clearLanguageJson();
    }

    @Test
    public void labelFromAssetOrKeyItself() {
        JsonLanguageUtils.clearLanguageJson();
        assertEquals("bhBodyFatRate", JsonLanguageUtils.getValueFromJson("bhBodyFatRate"));

        assertNotNull(JsonLanguageUtils.initLocalLanguageJson(RuntimeEnvironment.getApplication()));
        assertEquals("体脂率", JsonLanguageUtils.getValueFromJson("bhBodyFatRate"));
        assertEquals("bhNoSuchLabel", JsonLanguageUtils.getValueFromJson("bhNoSuchLabel"));
    }
}
