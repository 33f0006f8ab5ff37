package com.alibaba.baichuan.trade.biz.context;

/**
 * Stand-in for Alibaba Baichuan's AlibcTradeResult: a trade that was made.
 */
public class AlibcTradeResult {
}
