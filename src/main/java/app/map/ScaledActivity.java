/*
 * Base activity that pins its resources to the device's stable density and a font scale of 1.0
 * before the activity attaches. Layouts therefore ignore the user's display-size and font-size
 * settings. densityAdjusted records whether either value had to change.
 */
package app.map;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.util.DisplayMetrics;

public class ScaledActivity extends Activity
{
    public boolean densityAdjusted;

    @Override
    public final void attachBaseContext(Context context)
    {
        Configuration configuration = context.getResources().getConfiguration();
        int realDensityDpi = DisplayMetrics.DENSITY_DEVICE_STABLE;
        if (configuration.densityDpi != realDensityDpi) {
            configuration.densityDpi = realDensityDpi;
            densityAdjusted = true;
        }

        if (configuration.fontScale != 1.0F) {
            configuration.fontScale = 1.0F;
            densityAdjusted = true;
        }

        // The context built from the changed configuration replaces the one passed in, so
        // resources loaded through this activity use the pinned values.
        super.attachBaseContext(context.createConfigurationContext(configuration));
    }
}
