/*
 * Marker interface adding no members beyond those it inherits from Restartable.
 */
package beacon;

@Deprecated
public interface BeaconRanging extends Restartable {
}
