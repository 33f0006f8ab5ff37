package com.alibaba.baichuan.trade.biz.core.taoke;

/**
 * Stand-in for Alibaba Baichuan's AlibcTaokeParams: the affiliate (Taoke) parameters of a trade.
 */
public class AlibcTaokeParams {
    public String pid;
}
