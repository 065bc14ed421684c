/*
 * Inherits all behavior unchanged from AbsWXPayCallbackActivity, placed under this app's wxapi
 * package.
 */
package yjk.Watchyskjk.wxapi;

import io.dcloud.feature.payment.weixin.AbsWXPayCallbackActivity;

public class WXPayEntryActivity extends AbsWXPayCallbackActivity {
	
}
