package com.tencent.android.tpush;

/**
 * Stand-in for Tencent XG push's XGPushClickedResult: a notification that was tapped.
 */
public class XGPushClickedResult {
}
