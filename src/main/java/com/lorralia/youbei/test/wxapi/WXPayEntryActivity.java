/*
 * Exposes WXPayEntry under this package's wxapi name, adding no behavior.
 */
package com.lorralia.youbei.test.wxapi;

import app.jaltero.pay.ui.module.WXPayEntry;

public class WXPayEntryActivity extends WXPayEntry {
}
