// Stand-in for Alibaba Baichuan's choice of what follows when the Taobao app cannot open a page.
package com.alibaba.baichuan.trade.biz.applink.adapter;

public enum AlibcFailModeType {
    AlibcNativeFailModeNONE, AlibcNativeFailModeJumpBROWSER, AlibcNativeFailModeJumpDOWNLOAD,
    AlibcNativeFailModeJumpH5
}
