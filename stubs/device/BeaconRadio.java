/*
 * Stand-in for the beacons around the phone. Robolectric has no Bluetooth, so the beacon library's
 * scan never sees a beacon. report() hands the library what one scan cycle of its scanner delivers:
 * the beacons seen in a ranged region (uuid, major, minor, rssi, detected now), through the
 * library's own IntentHandler, which calls the RangeNotifiers the app added.
 */
package device;

import android.content.Context;
import android.content.Intent;

import org.altbeacon.beacon.Beacon;
import org.altbeacon.beacon.IntentHandler;
import org.altbeacon.beacon.Region;
import org.altbeacon.beacon.service.RangingData;

import java.util.ArrayList;
import java.util.List;

public final class BeaconRadio {
    private BeaconRadio() {
    }

    /** Each beacon: {major, minor, rssi}; its uuid is the region's. */
    public static void report(Context context, Region region, int[]... beacons) {
        long now = System.currentTimeMillis();
        List<Beacon> seen = new ArrayList<>();
        for (int[] b : beacons) {
            // Every beacon gets the fixed txPower -59, rather than the value its advertisement
            // would carry.
            Beacon beacon = new Beacon.Builder().setId1(region.getId1().toString()).setId2(String.valueOf(b[0]))
                    .setId3(String.valueOf(b[1])).setRssi(b[2]).setTxPower(-59).build();
            beacon.setFirstCycleDetectionTimestamp(now);
            beacon.setLastCycleDetectionTimestamp(now);
            seen.add(beacon);
        }
        Intent intent = new Intent();
        intent.putExtra("rangingData", new RangingData(seen, region).toBundle());
        new IntentHandler().convertIntentsToCallbacks(context, intent);
    }
}
