// Stand-in for DCloud's WeChat sign-in callback activity: no WeChat app hands it a response,
// so it closes itself as soon as it is created.
package io.dcloud.feature.payment.weixin;

import android.app.Activity;
import android.os.Bundle;

public class AbsWXCallbackActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
