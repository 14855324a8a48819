/*
 * Alarm broadcast target that hands off to UseCameraNow. It marks the start as an alarm and
 * forwards the oldState extra as originalAppState1 so the service can restore that state.
 */
package com.welvirio.antispycamera;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class TakePicAlarmReciever extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		
		Log.d("::WidgetError", "#12 Alarm Reciever was called");
		
		Intent startServiceIntent = new Intent(context, UseCameraNow.class);
		startServiceIntent.putExtra("ThisIsAnAlarm", "YES");
		startServiceIntent.putExtra("originalAppState1", intent.getStringExtra("oldState"));
		context.startService(startServiceIntent);
	}
}
