/*
 * Inherits all behavior unchanged from AbsWXCallbackActivity, placed under this app's wxapi
 * package.
 */
package yjk.Watchyskjk.wxapi;

import io.dcloud.feature.payment.weixin.AbsWXCallbackActivity;

public class WXEntryActivity extends AbsWXCallbackActivity {

}
