/*
 * When its message arrives, closes the owner's loading dialog and reads fillFormMsg and url from
 * the first resultList entry of the reply held in responseData[0]. It then passes both values,
 * trimmed, to the callback as a two-element array.
 */
package app.clinic2;

import android.os.Handler;
import android.os.Message;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class FillFormHandler implements Handler.Callback {
	public FillFormHandler(HidcardFragment owner,
	                    String[] responseData,
	                    HidcardFragment.ResultListener callback) {
		this.owner = owner;
		this.responseData = responseData;
		this.callback = callback;
	}

	public final HidcardFragment owner;
	public final String[] responseData;
	public final HidcardFragment.ResultListener callback;

	@Override
	public boolean handleMessage(Message msg) {
		String fillFormMsg = "", url = "";
		owner.loadingDialog.dismiss();
		try {
			JSONArray array = new JSONObject(responseData[0])
					.getJSONArray("resultList");
			fillFormMsg = array.getJSONObject(0)
					.getString("fillFormMsg").trim();
			url = array.getJSONObject(0)
					.getString("url").trim();
		} catch (JSONException e) {
			e.printStackTrace();
		} finally {
			// Runs even after a parse error, passing an empty string for any value not yet read.
			callback.onResult(new String[] { fillFormMsg, url });
		}
		return true;
	}
}
