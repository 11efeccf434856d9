/*
 * Holds the sensor service and the attached sink for the orientation listener; the constructor
 * looks the service up through the sink, and both sensor callbacks leave all state unchanged.
 */
package sensor;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * Orientation sensor listener of the map activity, which registers and unregisters it with
 * sensorManager and sets or clears eventSink itself.
 */
public final class SensorHandler implements SensorEventListener {
    public final SensorManager sensorManager;
    public SensorEventSink eventSink;

    /**
     * The sink must also be a Context, since the SensorManager is fetched through it; any other
     * sink fails the cast with ClassCastException.
     */
    public SensorHandler(SensorEventSink sink) {
        this.eventSink = sink;
        this.sensorManager = (SensorManager) ((Context) sink).getSystemService(Context.SENSOR_SERVICE);
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // The sink defines no method to receive the reading: nothing is forwarded.
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
