/*
 * Starts the map activity. open builds the static MapConfig once under lock from the first
 * caller's application context and sets up logging, then calls launchMap. launchMap sends an
 * intent for AlveNoWebMapActivity with the map id, app key and fullscreen flag, and does nothing
 * if the config is missing or its key is empty. MapConfig takes the app key from its Builder and
 * fills in default beacon regions when the builder has none.
 */
package app.map;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import com.google.android.gms.internal.measurement.MapBeaconUuids;
import com.alveno.websdk.AlveNoWebMapActivity;

import org.altbeacon.beacon.Identifier;
import org.altbeacon.beacon.Region;

import com.orhanobut.logger.AndroidLogAdapter;
import com.orhanobut.logger.Logger;
import com.orhanobut.logger.PrettyFormatStrategy;

public final class MapLauncher {
    public static Context appContext;
    public static MapConfig config;
    public static final Object lock = new Object();
    public static Object instance;

    /**
     * Sets the map up on first use (application context, config with the app key and the default
     * beacon regions, log output), then opens it through launchMap.
     */
    public static void open(FragmentActivity activity) {
        // Holding lock makes the null check and the assignment one step, so two concurrent first
        // calls build config only once.
        synchronized (lock) {
            if (config == null) {
                appContext = activity.getApplicationContext();
                MapConfig.Builder builder = new MapConfig.Builder(appContext);
                builder.appKey = "YOUR_MAP_APP_KEY";
                config = new MapConfig(builder);
                // Runs only when config is first built, so log adapters are not reset on every
                // open.
                configureScanner();
            }
        }
        launchMap(activity);
    }

    public static void launchMap(FragmentActivity activity) {
        // TextUtils.isEmpty treats null and "" alike, so a config without an app key never
        // launches anything.
        if (config != null && !TextUtils.isEmpty(config.appKey)) {
            Intent intent = new Intent(activity, AlveNoWebMapActivity.class);
            intent.putExtra("id", "YOUR_MAP_ID");
            intent.putExtra("appKey", config.appKey);
            config.getClass();
            // userId and poi are put as explicit nulls, so the activity sees both keys present
            // with null values.
            intent.putExtra("userId", (String) null);
            intent.putExtra("poi", (String) null);
            intent.putExtra("Fullscreen", true);
            // Starts the activity in a new task, or in an existing task that matches its affinity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(intent);
        }
    }

    public static final class MapConfig {
        public final Context context;
        public final String appKey;
        public final String url;
        public final Region[] regions;

        public MapConfig(Builder builder) {
            this.context = builder.context;
            this.appKey = builder.appKey;
            // TextUtils.isEmpty(null) is true, so url is always the fixed default address.
            this.url = TextUtils.isEmpty((CharSequence) null) ? "https://map.example/?forapp=1" : null;
            // The defaults are the first two UUIDs of MapBeaconUuids.DEFAULT_UUIDS. Each becomes a
            // region with null major and minor, which matches any major and minor. The array needs
            // at least two entries, or this throws ArrayIndexOutOfBoundsException. The builder's
            // own field is written too, so a reused builder already carries these regions.
            if (builder.regions == null) {
                String[] uuid = MapBeaconUuids.DEFAULT_UUIDS;
                builder.regions = new Region[2];
                for (int i = 0; i < 2; i++) {
                    String uuidString = uuid[i];
                    // The UUID string serves as both the region's unique id and its first
                    // identifier.
                    Region region = new Region(uuidString, Identifier.parse(uuidString), null, null);
                    builder.regions[i] = region;
                }
            }
            this.regions = builder.regions;
        }

        public static final class Builder {
            public String appKey;
            public Region[] regions;
            public final Context context;

            public Builder(Context context) {
                this.context = context;
            }
        }
    }

    public static void configureScanner() {
        // Replaces every adapter on the current printer with a single one. The strategy falls back
        // to the logcat strategy only when none was set.
        Logger.clearLogAdapters();

        PrettyFormatStrategy.Builder formatBuilder = PrettyFormatStrategy.newBuilder();
        // Thread info is off, and a method count of 0 omits call-stack lines, so each log shows
        // only the tag and message.
        formatBuilder.showThreadInfo(false);
        formatBuilder.methodCount(0);
        PrettyFormatStrategy format = formatBuilder.build();

        AndroidLogAdapter adapter = new AndroidLogAdapter(format);
        Logger.addLogAdapter(adapter);
    }
}
