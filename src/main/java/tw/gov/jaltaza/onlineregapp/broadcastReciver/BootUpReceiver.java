/*
 * Reschedules all stored blood-draw alarms and then all registration alarms on each broadcast it
 * receives; MainActivity enables this receiver on every launch.
 */
package tw.gov.jaltaza.onlineregapp.broadcastReciver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.alarm.DrawBloodAlarms;
import app.alarm.RegisterAlarms;

public class BootUpReceiver extends BroadcastReceiver
{
    @Override
    public void onReceive(Context context, Intent intent)
    {
        DrawBloodAlarms.rescheduleAll(context);
        RegisterAlarms.rescheduleAll(context);
    }
}
