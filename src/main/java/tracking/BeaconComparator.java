/*
 * Comparator for sorting scanned beacons by RSSI; equal readings compare as equal.
 */
package tracking;

import java.util.Comparator;

import org.altbeacon.beacon.Beacon;

/**
 * Orders beacons strongest signal first, so the 50-entry cap of app.map.BeaconScanner keeps the
 * nearest ones.
 */
public final class BeaconComparator implements Comparator<Beacon> {
    @Override
    public int compare(Beacon a, Beacon b) {
        // b comes before a, which reverses the natural order: RSSI -60 sorts ahead of -80.
        return Integer.compare(b.getRssi(), a.getRssi());
    }
}
