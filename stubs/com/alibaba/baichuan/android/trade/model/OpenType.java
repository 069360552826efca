// Stand-in for Alibaba Baichuan's page open type: the SDK chooses (Auto), the Taobao app, or H5.
package com.alibaba.baichuan.android.trade.model;

public enum OpenType {
    Auto, Native, H5
}
