/*
 * Holds one beacon per key; putting a beacon under an existing key replaces the earlier entry.
 */
package tracking;

import java.util.HashMap;

import org.altbeacon.beacon.Beacon;

/**
 * The beacons last seen by the map's scanner (app.map.BeaconScanner), keyed by "major_minor".
 */
public final class BeaconStore {
    public final HashMap<String, Beacon> beacons = new HashMap<>();
}
