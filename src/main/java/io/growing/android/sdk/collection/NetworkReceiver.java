/*
 * Turns every broadcast it receives into a network event, which requires MessageProcessor.init to
 * have run first.
 */
package io.growing.android.sdk.collection;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class NetworkReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        MessageProcessor.getInstance().saveNetwork();
    }
}
