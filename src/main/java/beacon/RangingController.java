/*
 * Replays the regions held in a scanner's ranged and monitored sets: each region is started, then
 * its set is emptied. Each set is looped over and cleared while synchronized on that set, so other
 * code locking the same set waits for the replay to end. Binding and unbinding forward to the
 * scanner's context.
 */
package beacon;

import android.content.Context;
import android.content.Intent;
import android.os.RemoteException;

import java.util.HashSet;

import org.altbeacon.beacon.Region;

import logging.BeaconLog;

public final class RangingController implements BeaconRanging {

    public final BeaconScanner service;

    public RangingController(BeaconScanner service) {
        this.service = service;
    }

    @Override
    public final void restartPending() {
        // Without BLE both sets are left untouched, so a later call can still replay them.
        if (!service.isBleAvailable()) {
            BeaconLog.warn("Method invocation will be ignored -- no BLE.");
            return;
        }
        synchronized (service.rangedRegions) {
            for (Region region : (HashSet<Region>) service.rangedRegions) {
                try {
                    service.startRanging(region);
                } catch (RemoteException e) {
                    BeaconLog.error("Failed to start ranging", e);
                }
            }
            // The set is cleared even when some starts threw, so failed regions are dropped, not
            // retried.
            service.rangedRegions.clear();
        }
        synchronized (service.monitoredRegions) {
            for (Region region : (HashSet<Region>) service.monitoredRegions) {
                try {
                    service.startMonitoring(region);
                } catch (RemoteException e) {
                    BeaconLog.error("Failed to start monitoring", e);
                }
            }
            service.monitoredRegions.clear();
        }
    }

    public final boolean bind(Intent intent, BeaconScanner.Connection connection) {
        return service.context.bindService(intent, connection, Context.BIND_AUTO_CREATE);
    }

    public final void unbind(BeaconScanner.Connection connection) {
        service.context.unbindService(connection);
    }
}
