package app.util;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.accessibility.AccessibilityManager;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.BlendModeColorFilterCompat;
import androidx.core.graphics.BlendModeCompat;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import tw.gov.jaltaza.onlineregapp.R;

/**
 * Shared helpers that read the app's settings: the current hospital, accessibility mode and the
 * look that depends on them.
 */
public final class AppUtils {
    /** Sent as apToken in every hospital API request. */
    public static final String AP_TOKEN = "YOUR_AP_TOKEN";
    /** The app's id at the registration server (the apid query parameter). */
    public static final String APP_ID = "YOUR_APP_ID";

    private AppUtils() {
    }

    /** True while a screen reader (touch exploration) is on: the app then uses its accessible look. */
    public static boolean isAccessibilityMode(Context context) {
        AccessibilityManager manager = (AccessibilityManager) context.getSystemService(Context.ACCESSIBILITY_SERVICE);
        return manager != null && manager.isEnabled() && manager.isTouchExplorationEnabled();
    }

    public static boolean isAccessibilityEnabled(Context context) {
        return isAccessibilityMode(context);
    }

    /** True when the system runs in night mode. */
    public static boolean isDarkMode(Context context) {
        return (context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES;
    }

    /** The date picker dialog theme: the device dialog in night mode, else the light spinner dialog. */
    public static int getDatePickerTheme(Context context) {
        return isDarkMode(context) ? android.R.style.Theme_DeviceDefault_Dialog_Alert : android.R.style.Theme_Holo_Light_Dialog_NoActionBar;
    }

    /** The chosen hospital (ChooseHospitalActivity), "JALTAZA" when none was chosen. */
    public static String getHospitalId(Context context) {
        return context.getSharedPreferences("Hospitaldata", Context.MODE_PRIVATE).getString("HospitalID", "JALTAZA");
    }

    public static String getApToken(Context context) {
        return AP_TOKEN;
    }

    public static String getAppId(Context context) {
        return APP_ID;
    }

    /** The display name of the chosen hospital. */
    public static String getHospitalName(Context context) {
        String id = getHospitalId(context);
        if ("kmuh".equalsIgnoreCase(id)) {
            return context.getString(R.string.hospital_kmuh);
        }
        if ("VGHKSTINAN".equalsIgnoreCase(id)) {
            return context.getString(R.string.hospital_tinan);
        }
        return context.getString(R.string.hospital_jaltaza);
    }

    /**
     * Whether a stored person (family member) can be used at the chosen hospital: a chart number
     * (idType "2") belongs to the hospital that issued it, the other id types hold everywhere.
     */
    public static boolean isSameHospital(Context context, String hosp, String idType) {
        return !"2".equals(idType) || getHospitalId(context).equals(hosp);
    }

    /** In accessibility mode buttons get the high-contrast tint; otherwise their own look stays. */
    public static void styleButton(Context context, View button) {
        if (!isAccessibilityMode(context)) {
            return;
        }
        Drawable background = button.getBackground();
        if (background != null) {
            background.setColorFilter(BlendModeColorFilterCompat.createBlendModeColorFilterCompat(
                    ContextCompat.getColor(context, R.color.dark_blue), BlendModeCompat.SRC_ATOP));
        }
    }

    /** The chosen day of the week strip: high-contrast background in accessibility mode. */
    public static void applySelectedDayStyle(Context context, TextView view) {
        view.setSelected(true);
        styleButton(context, view);
    }

    public static void applyUnselectedDayStyle(Context context, TextView view) {
        view.setSelected(false);
        if (isAccessibilityMode(context)) {
            view.setTextColor(ContextCompat.getColor(context, R.color.dark_blue));
        }
    }

    /** Group (period) headers of a list: high-contrast text in accessibility mode. */
    public static void applyGroupStyle(Context context, TextView view) {
        if (isAccessibilityMode(context)) {
            setTextColor(context, view, R.color.dark_blue);
        }
    }

    public static void setTextColor(Context context, TextView view, int colorRes) {
        view.setTextColor(ContextCompat.getColor(context, colorRes));
    }

    /** Reads a day of the week strip ("MM/DD", "(weekday)", "YYYY") as a date to screen readers. */
    public static void setDayDescription(TextView view, String[] parts) {
        String[] monthDay = parts[0].split("/");
        view.setContentDescription(parts[2] + "年" + Integer.parseInt(monthDay[0]) + "月" + Integer.parseInt(monthDay[1]) + "日" + parts[1]);
    }

    /** "113/5/1" reads as "113年5月1日", "5/1" as "5月1日"; other text is returned unchanged. */
    public static String toAccessibleText(String text) {
        String[] parts = text.trim().split("/");
        if (parts.length == 3) {
            return parts[0] + "年" + parts[1] + "月" + parts[2] + "日";
        }
        if (parts.length == 2) {
            return parts[0] + "月" + parts[1] + "日";
        }
        return text;
    }

    /** Parses text with the pattern; null when it does not parse. */
    public static Date parseDate(String text, String pattern) {
        try {
            return new SimpleDateFormat(pattern, Locale.TAIWAN).parse(text);
        } catch (ParseException | NullPointerException e) {
            return null;
        }
    }

    /** The current device time in the pattern. */
    public static String formatNow(String pattern) {
        return new SimpleDateFormat(pattern, Locale.TAIWAN).format(new Date());
    }

    /** The name shown for a patient: the name, or the id number when no name is known. */
    public static String formatPatientName(String hidNo, String name) {
        return TextUtils.isEmpty(name) ? hidNo : name;
    }

    /** A registration sequence number as shown in the records ("12" gives "12號"). */
    public static String formatSeqNo(String seq) {
        return seq + "號";
    }
}
