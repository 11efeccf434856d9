/*
 * Answers every tap on a reservation button with a notice that booking is not open yet. The notice
 * can only be closed with its confirm button.
 */
package app.clinic2;

import android.app.AlertDialog;
import android.view.View;

public final class ReservationClickListener implements View.OnClickListener {
    /** 封裝在內部的元件 */
    public final ReservationHolder holder;

    public ReservationClickListener(final ReservationHolder holder) {
        super();
        this.holder = holder;
    }

    @Override
    public final void onClick(final View v) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(holder.host.requireContext());
        builder.setMessage("尚未開放預約掛號");
        builder.setPositiveButton("確定", new CloseClickListener());
        builder.setCancelable(false);
        builder.show();
    }
}
