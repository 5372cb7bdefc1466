// Stand-in for com.bellalor.modulebase's network-change receiver (not rebuilt here): a plain
// BroadcastReceiver that the ad SDK registers; it takes no action on a change.
package com.bellalor.modulebase;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class NetworkConnectChangedReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
