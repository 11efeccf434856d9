/*
 * Singleton that sets up the AltBeacon manager with one layout and turns ranging results into
 * updates for the map page. getInstance creates the instance once under lock. The inner callback
 * merges each ranging batch into BeaconStore's map and evicts stale sightings, then sorts them.
 * When webActivity is set and resumed, it pushes up to 50 beacons to
 * window.deviceMessenger.pushBeacons and starts a once-per-second LocationPoller.
 */
package app.map;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;

import com.alveno.websdk.AlveNoWebMapActivity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.concurrent.CopyOnWriteArrayList;

import org.altbeacon.beacon.Beacon;
import org.altbeacon.beacon.Region;

import org.altbeacon.beacon.BeaconParser;
import org.altbeacon.beacon.BeaconManager;
import org.altbeacon.beacon.RangeNotifier;

import tracking.BeaconComparator;
import tracking.BeaconStore;

public final class BeaconScanner
{
    /**
     * Static, but written by the constructor with the application-wide manager for the given
     * context.
     */
    public static BeaconManager scanManager;
    public static final Object lock;
    public static volatile BeaconScanner instance;
    public final BeaconScannerCallback callback;
    public BeaconStore store;
    public final Boolean defaultState;
    public Boolean state;
    /**
     * The callback pushes beacons to the page only while this is non-null and its resumed flag is
     * true.
     */
    public AlveNoWebMapActivity webActivity;
    public boolean disabled;

    public BeaconScanner(Context context) {
        this.defaultState = Boolean.FALSE;
        this.state = this.defaultState;
        this.callback = new BeaconScannerCallback();
        this.store = new BeaconStore();
        scanManager = BeaconManager.getInstanceForApplication(context);
        // Clearing first leaves the single layout below as the only parser, so beacons in other
        // formats are not decoded.
        scanManager.getBeaconParsers().clear();
        List parsers = scanManager.getBeaconParsers();
        BeaconParser beaconParser = new BeaconParser();
        beaconParser.setBeaconLayout("m:2-3=0215,i:4-19,i:20-21,i:22-23,p:24-24");
        parsers.add(beaconParser);
    }

    static {
        lock = new Object();
    }

    /**
     * Double-checked locking. The volatile read skips the lock once the instance exists, and the
     * second read under lock stops two threads from both constructing it. Only the first caller's
     * context is used; later contexts are ignored.
     */
    public static BeaconScanner getInstance(Context context) {
        BeaconScanner beaconScanner = instance;
        if (beaconScanner == null) {
            synchronized (lock) {
                beaconScanner = instance;
                if (beaconScanner == null) {
                    beaconScanner = new BeaconScanner(context);
                    instance = beaconScanner;
                }
            }
        }
        return beaconScanner;
    }

    public final class BeaconScannerCallback implements RangeNotifier {
        BeaconScannerCallback() {
        }

        @Override
        public final void didRangeBeaconsInRegion(Collection<Beacon> collection, Region region) {
            BeaconStore beaconStore = BeaconScanner.this.store;
            // getClass() throws NullPointerException here if store is null.
            beaconStore.getClass();
            HashMap stored = beaconStore.beacons;
            // keyed by major_minor so a beacon seen again replaces its older sighting
            for (Beacon beacon : collection) {
                stored.put(beacon.getIdentifier(1) + "_" + beacon.getIdentifier(2), beacon);
            }
            // The detection time is compared with wall-clock milliseconds. For example, last seen at 10000 with now
            // at 13001 gives 3001 > 3000, so the beacon is dropped; a gap of exactly 3000 is kept.
            long now = new Date().getTime();
            Iterator iterator = stored.entrySet().iterator();
            while (iterator.hasNext()) {
                // drop beacons not seen within the last 3 seconds
                if (now - ((Beacon) ((Map.Entry) iterator.next()).getValue()).getLastCycleDetectionTimestamp() > 3000L) {
                    iterator.remove();
                }
            }
            // Sorted with BeaconComparator. Only the leading entries are sent, so this order
            // decides which beacons make the cut of 50.
            ArrayList<Beacon> beacons = new ArrayList<Beacon>(stored.values());
            Collections.sort(beacons, new BeaconComparator());
            AlveNoWebMapActivity activity = BeaconScanner.this.webActivity;
            if (activity != null && activity.resumed) {
                if (activity.resumed) {
                    // Caps the list at 50 entries, so the following min with 100 never lowers the
                    // count. For example, 80 stored beacons give a sublist of 50 and a size of 50.
                    List<Beacon> nearestBeacons = beacons.subList(0, Math.min(beacons.size(), 50));
                    int size = Math.min(nearestBeacons.size(), 100);
                    // Presizes the builder at 40 characters per entry; the builder grows if
                    // entries run longer.
                    StringBuilder sb = new StringBuilder(size * 40);
                    sb.append("[");
                    for (int beaconIndex = 0; beaconIndex < size; beaconIndex++) {
                        Beacon beacon = nearestBeacons.get(beaconIndex);
                        // The keys are single-quoted, so this is a JavaScript object literal, not
                        // strict JSON. The uuid is uppercased, rssi and time are the last cycle's.
                        sb.append(String.format("{'uuid':'%s','major':'%s','minor':'%s','rssi':%d, 'time':%d}", beacon.getIdentifier(0).toString().toUpperCase(), beacon.getIdentifier(1).toString(), beacon.getIdentifier(2).toString(), Integer.valueOf(beacon.getRssi()), Long.valueOf(beacon.getLastCycleDetectionTimestamp())));
                        // A comma goes between entries only, never after the last one.
                        if (beaconIndex != size - 1) {
                            sb.append(",");
                        }
                    }
                    sb.append("]");
                    String json = sb.toString();
                    BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
                    // bluetoothOn is 1 only when a Bluetooth adapter exists and is enabled.
                    int bluetoothOn = 0;
                    if (adapter != null) {
                        bluetoothOn = adapter.isEnabled() ? 1 : 0;
                    }
                    // An empty batch still reaches this line while the activity is resumed,
                    // sending beacons: [], so the page also learns when all beacons are gone.
                    activity.evaluateScript("window.deviceMessenger.pushBeacons({ beacons: " + json + ", b:" + bluetoothOn + "})", null);
                    // Only the first push to an activity whose locationTimer is null starts the
                    // poller (immediately, then every 1000 ms). Later batches find the timer set
                    // and skip this step.
                    if (activity.locationTimer == null) {
                        activity.locationTimer = new Timer();
                        activity.locationTimer.schedule(new LocationPoller(activity), 0L, 1000L);
                        return;
                    }
                    return;
                }
            } else if (beacons.size() == 0) {
                return;
            }

            beacons.subList(0, Math.min(beacons.size(), 50));
            try {
                Object launcherLock = MapLauncher.lock;
            } catch (Exception e) {
                e.toString();
            }
        }
    }
}
