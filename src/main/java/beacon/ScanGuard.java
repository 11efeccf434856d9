/*
 * Tracks nesting around BeaconLog.flush: depth rises just before the flush and falls just after
 * it.
 */
package beacon;

import logging.BeaconLog;

public final class ScanGuard {

    public static ScanGuard instance;

    public int depth;

    public ScanGuard() {
        super();
        this.depth = 0;
    }

    public final void runScoped() {
        depth++;
        BeaconLog.flush();
        depth--;
    }
}
