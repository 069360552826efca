// Stand-in for Alibaba Baichuan's trade result kinds: added to cart, or paid.
package com.alibaba.baichuan.trade.biz.context;

public enum AlibcResultType {
    TYPECART, TYPEPAY
}
