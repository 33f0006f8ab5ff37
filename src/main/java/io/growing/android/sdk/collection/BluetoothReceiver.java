/*
 * Any broadcast this receiver gets makes the message processor save the current network, whatever
 * the intent's action.
 */
package io.growing.android.sdk.collection;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class BluetoothReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        MessageProcessor.getInstance().saveNetwork();
    }
}
