/*
 * On click, reloads the host fragment's measurements with the argument captured at construction.
 */
package app.clinic2;

import android.view.View;

public final class RetryClickListener implements View.OnClickListener {
    public final MeasurementFragment host;
    public final String argument;

    public RetryClickListener(final MeasurementFragment host, final String argument) {
        this.host = host;
        this.argument = argument;
    }

    @Override
    public void onClick(View v) {
        host.loadMeasurements(argument);
    }
}
