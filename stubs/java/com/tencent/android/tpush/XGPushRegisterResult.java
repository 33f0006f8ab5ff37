package com.tencent.android.tpush;

/**
 * Stand-in for Tencent XG push's XGPushRegisterResult: the outcome of a registration.
 */
public class XGPushRegisterResult {
}
