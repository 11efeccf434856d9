/*
 * Reads the content string from the message's data bundle. A non-empty text is shown as HTML in a
 * non-cancelable alert, and the switch happens only when its confirm button is pressed; an empty
 * or absent text switches at once.
 */
package app.clinic2;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import androidx.core.text.HtmlCompat;
import tw.gov.jaltaza.onlineregapp.R;

/**
 * Runs once the background call has finished. It always closes the progress dialog, then moves to
 * RegistrationMenuFragment.
 */
public final class ResultMessageHandler implements Handler.Callback {
	public ResultMessageHandler(AdvertisingFragment owner, ProgressDialog pd) {
		this.owner = owner;
		this.dialog = pd;
	}

	public final AdvertisingFragment owner;
	public final ProgressDialog dialog;

	@Override
	public boolean handleMessage(Message msg) {
		dialog.dismiss();
		// A missing content key reads as an empty string, which takes the direct branch.
		String message = msg.getData()
				.getString("content", "");
		if (!TextUtils.isEmpty(message)) {
			AlertDialog.Builder builder =
					new AlertDialog.Builder(owner.getActivity());
			// Legacy mode parses the text as HTML, so tags in it are rendered rather than shown as
			// text.
			builder.setMessage(HtmlCompat.fromHtml(message, HtmlCompat.FROM_HTML_MODE_LEGACY))
					.setPositiveButton(R.string.confirm,
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
								                    int id) {
									AdvertisingFragment.showFragment(owner,
											new RegistrationMenuFragment());
								}
							})
					.setCancelable(false);
			builder.create().show();
		} else AdvertisingFragment.showFragment(owner, new RegistrationMenuFragment());
		return true;
	}
}
