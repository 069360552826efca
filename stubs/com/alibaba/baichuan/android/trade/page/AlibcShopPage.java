// Stand-in for Alibaba Baichuan's shop page.
package com.alibaba.baichuan.android.trade.page;

public class AlibcShopPage extends AlibcBasePage {
    public final String shopId;

    public AlibcShopPage(String shopId) {
        this.shopId = shopId;
    }
}
