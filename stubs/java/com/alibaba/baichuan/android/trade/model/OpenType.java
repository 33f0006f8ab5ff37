package com.alibaba.baichuan.android.trade.model;

/**
 * Stand-in for Alibaba Baichuan's OpenType: how a trade page is opened.
 */
public enum OpenType {
    Native
}
