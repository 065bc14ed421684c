/*
 * Starts the two callback activities through Robolectric with an intent naming them in the
 * yjk.Watchyskjk package and checks that each is finishing once set up. The pay callback must also
 * set RESULT_CANCELED with an errCode extra of -2.
 */
package yjk.Watchyskjk.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WXEntryActivityTest {

    /**
     * The assertion fails unless the package manager resolves the intent, so each activity must be
     * declared for the app under test before it is built.
     */
    private static Intent declared(Class<?> cls) {
        Intent intent = new Intent().setClassName("yjk.Watchyskjk", cls.getName());
        assertNotNull(RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0));
        return intent;
    }

    @Test
    public void signInCallbackStartsAndCloses() {
        Activity activity = Robolectric.buildActivity(WXEntryActivity.class,
                declared(WXEntryActivity.class)).setup().get();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void payCallbackAnswersUnpaidAndCloses() {
        Activity activity = Robolectric.buildActivity(WXPayEntryActivity.class,
                declared(WXPayEntryActivity.class)).setup().get();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
        assertEquals(-2, shadowOf(activity).getResultIntent().getIntExtra("errCode", 0));
    }
}
