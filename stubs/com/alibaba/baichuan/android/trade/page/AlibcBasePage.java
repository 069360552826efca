// Stand-in for Alibaba Baichuan's trade page base: which page a biz code opens.
package com.alibaba.baichuan.android.trade.page;

public abstract class AlibcBasePage {
}
