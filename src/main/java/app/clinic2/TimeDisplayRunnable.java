/*
 * Runnable that shows the system time in the clinic list's txvTime view. With a date given, it
 * formats that date in GMT+8, stores the re-parsed value as the fragment's systemTime and displays
 * it. Without one, it shows the device's current time in the default zone and leaves systemTime
 * unchanged. The content description repeats the time in a second pattern for screen readers.
 */
package app.clinic2;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import app.util.AppUtils;
import tw.gov.jaltaza.onlineregapp.R;

public final class TimeDisplayRunnable implements Runnable {

    public final ClinicListFragment fragment;
    public final Date mDate;

    public TimeDisplayRunnable(ClinicListFragment fragment, Date mDate) {
        this.fragment = fragment;
        this.mDate = mDate;
    }

    public final void run() {
        Date mDate = this.mDate;
        String nowDate = "";
        ClinicListFragment fragment = this.fragment;
        if (mDate != null) {
            TimeZone zone = TimeZone.getTimeZone("GMT+8:00");
            Date timeDate = null;
            try {
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss", Locale.US);
                sdf.setTimeZone(zone);
                String formattedDate = sdf.format(mDate);
                timeDate = AppUtils.parseDate(formattedDate, "yyyy/MM/dd HH:mm:ss");
            } catch (Exception ignored) {
            }
            // systemTime becomes null when formatting or parsing fails, since timeDate keeps its
            // null starting value.
            fragment.systemTime = timeDate;

            TimeZone sysZone = TimeZone.getTimeZone("GMT+8:00");
            String nd;
            try {
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss", Locale.US);
                sdf.setTimeZone(sysZone);
                nd = sdf.format(mDate);
            } catch (Exception ignored) {
                nd = "";
            }
            nowDate = nd;
        }
        // Also covers a failed format of the given date, which falls back to the device clock.
        if (TextUtils.isEmpty(nowDate)) {
            String pattern = "yyyy/MM/dd HH:mm:ss";
            Locale US = Locale.US;
            nowDate = new SimpleDateFormat(pattern, US).format(new Date());
        }
        View txvTime = fragment.rootView.findViewById(R.id.txvTime);
        // A missing view, or one that is not a TextView, leaves the screen unchanged.
        if (txvTime instanceof TextView) {
            TextView tv = (TextView) txvTime;
            String displayText = "\u7cfb\u7d71\u6642\u9593\uff1a" + nowDate;
            tv.setText(displayText);
            StringBuilder sb = new StringBuilder();
            sb.append("\u7cfb\u7d71\u6642\u9593\uff1a");
            // Both formats use the default zone, so the shown time is reparsed and reprinted
            // without shifting its value. If parsing fails, the description keeps the plain
            // pattern.
            SimpleDateFormat inFmt = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
            try {
                Date sourceDate = inFmt.parse(nowDate);
                SimpleDateFormat outFmt = new SimpleDateFormat("yyyy\u5e74MM\u6708dd\u65e5 HH\u9edemm\u5206ss\u79d2");
                nowDate = outFmt.format(sourceDate);
            } catch (Exception ignored) {
            }
            sb.append(nowDate);
            String accessibleText = sb.toString();
            tv.setContentDescription(accessibleText);
        }
    }
}
