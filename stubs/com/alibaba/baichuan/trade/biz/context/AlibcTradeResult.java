// Stand-in for Alibaba Baichuan's trade result: its kind and, for a payment, the orders.
package com.alibaba.baichuan.trade.biz.context;

import java.util.ArrayList;
import java.util.List;

public class AlibcTradeResult {
    public AlibcResultType resultType;
    public PayResult payResult = new PayResult();

    public static class PayResult {
        public List<String> paySuccessOrders = new ArrayList<>();
        public List<String> payFailedOrders = new ArrayList<>();
    }
}
