/*
 * Turns alarm broadcasts into notifications. The "title" extra picks the kind: "drawBlood" posts
 * on channel "notifyDrawBlood" with ID 1, and "register" posts on channel "register" with ID 2;
 * any other title posts nothing. Each branch first cancels the stored alarm named by its "key"
 * extra. It then builds a PendingIntent that opens MainActivity with FLAG_ACTIVITY_CLEAR_TOP.
 */
package tw.gov.jaltaza.onlineregapp.broadcastReciver;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.BaseBundle;

import app.alarm.DrawBloodAlarms;
import app.alarm.RegisterAlarms;

import androidx.core.app.NotificationCompat;

import tw.gov.jaltaza.onlineregapp.R;
import tw.gov.jaltaza.onlineregapp.activity.MainActivity;

public class AlarmReceiver extends BroadcastReceiver {



    @Override
    public void onReceive(Context context, Intent intent) {
        BaseBundle extras = intent.getExtras();

        // The blood-draw text has three lines: the idNo value, then the location and the date
        // under their labels. BigTextStyle lets the expanded notification show all lines.
        if("drawBlood".equals(extras.get("title"))){
            String idNo = extras.getString("idNo");
            String loc = extras.getString("loc");
            String date = extras.getString("date");
            DrawBloodAlarms.cancelAlarm(context,extras.getString("key"));
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            Intent notificationIntent = new Intent(context, MainActivity.class);
            notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // Request code 1 differs from the 2 used below, so under FLAG_UPDATE_CURRENT the two
            // PendingIntents stay separate and one's extras never overwrite the other's.
            PendingIntent intentPending = RegisterAlarms.getActivityIntent(context, 1, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            NotificationCompat.Builder notifyBuilder = new NotificationCompat.Builder(context,"notifyDrawBlood");
            notifyBuilder.setSmallIcon(R.mipmap.notify_icon);
            notifyBuilder.setContentTitle("預約抽血通知");
            notifyBuilder.setContentText(idNo+"\n"
                            +"抽血地點:"+loc+"\n"
                            +"抽血日期:"+date);
            notifyBuilder.setStyle(new NotificationCompat.BigTextStyle());
            notifyBuilder.setContentIntent(intentPending);
            notifyBuilder.setPriority(NotificationCompat.PRIORITY_DEFAULT);
            notifyBuilder.setVisibility(NotificationCompat.VISIBILITY_PUBLIC);

            // The fixed ID 1 means a later blood-draw notification replaces the earlier one
            // instead of stacking.
            notificationManager.notify(1,notifyBuilder.build());

        }
        // Absent register strings default to empty, and a null loc is shown as empty. dept and
        // room are joined with no separator before the clinic suffix, so dept X with room 3 shows
        // as X3 followed by the suffix.
        if("register".equals(extras.get("title"))){
            String idNo = extras.getString("idNo");
            String loc = extras.getString("loc");
            String date = extras.getString("date");
            String pDate = extras.getString("pDate","");
            String key = extras.getString("key","");
            String dept = extras.getString("dept","");
            String doctor = extras.getString("doctor","");
            String room = extras.getString("room","");
            RegisterAlarms.cancelAlarm(context,key);
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            Intent notificationIntent = new Intent(context, MainActivity.class);
            // goto 123 is the value MainActivity checks to select the local history tab when it is
            // created.
            notificationIntent.putExtra("goto",123);
            notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

            PendingIntent intentPending = RegisterAlarms.getActivityIntent(context, 2, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            String info = "院區："+(loc==null?"":loc)+"\n"
                    +"日期："+pDate+"\n"
                    +"就診科別、診間："+dept+room+"診\n"
                    +"醫師："+doctor;
            NotificationCompat.Builder notifyBuilder = new NotificationCompat.Builder(context,"register");
            notifyBuilder.setSmallIcon(R.mipmap.notify_icon);
            notifyBuilder.setContentTitle("預約掛號提醒");
            notifyBuilder.setContentText(info);
            notifyBuilder.setStyle(new NotificationCompat.BigTextStyle());
            notifyBuilder.setContentIntent(intentPending);
            notifyBuilder.setPriority(NotificationCompat.PRIORITY_DEFAULT);
            notifyBuilder.setVisibility(NotificationCompat.VISIBILITY_PUBLIC);

            // The fixed ID 2 keeps register reminders apart from blood-draw ones, and each new
            // reminder replaces the previous one.
            notificationManager.notify(2,notifyBuilder.build());

        }
    }
}
