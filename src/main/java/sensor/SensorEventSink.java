package sensor;

/**
 * The receiver of a SensorHandler's events (the map activity between onResume and onPause). The
 * activity defines no method for it: the handler only knows whether a sink is attached.
 */
public interface SensorEventSink {
}
