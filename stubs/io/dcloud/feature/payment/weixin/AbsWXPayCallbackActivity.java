// Stand-in for DCloud's WeChat payment callback activity: no payment is ever made here, so it
// answers "unpaid" (WeChat's user-cancel code, result RESULT_CANCELED) and closes.
package io.dcloud.feature.payment.weixin;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class AbsWXPayCallbackActivity extends Activity {

    // WeChat's BaseResp.ErrCode.ERR_USER_CANCEL: the order was not paid.
    private static final int ERR_USER_CANCEL = -2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED, new Intent().putExtra("errCode", ERR_USER_CANCEL));
        finish();
    }
}
