/*
 * When a date is picked in the spinner, rebuilds the time-slot list from the raw draw-time reply
 * held by the shared DrawTimeResultHandler. It empties the handler's five parallel slot lists and
 * re-parses responses[0]. It keeps only entries whose drawDateName equals the chosen option, then
 * hands the filtered lists to a new DrawBloodProgressAdapter on the fragment's list view.
 */
package app.clinic2;

import android.view.View;
import android.widget.AdapterView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.adapter.DrawBloodProgressAdapter;

/**
 * Listens for date-spinner selection changes and updates the list of
 * time slots accordingly.
 */
public final class DateSelectedListener implements AdapterView.OnItemSelectedListener {

    public final DrawTimeResultHandler handler;

    public DateSelectedListener(DrawTimeResultHandler handler) {
        this.handler = handler;
    }

    @Override
    public final void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        DrawTimeResultHandler h = this.handler;

        // Clearing first keeps the five lists the same length and index-aligned, and stops slots
        // from an earlier selection from piling up.
        h.dateIds.clear();
        h.dateNames.clear();
        h.timeIds.clear();
        h.timeNames.clear();
        h.quotaLeft.clear();

        // position indexes dateOptions, the de-duplicated dates the spinner shows, not the
        // per-slot dateNames list.
        String selectedDate = h.dateOptions.get(position);

        try {
            JSONObject jsonResponse = new JSONObject(h.responses[0]);
            JSONArray resultList = jsonResponse.getJSONArray("resultList");
            for (int i = 0; i < resultList.length(); i++) {
                String dateId = resultList.getJSONObject(i).getString("drawDateID");
                String dateName = resultList.getJSONObject(i).getString("drawDateName");
                String timeId = resultList.getJSONObject(i).getString("drawTimeID");
                String timeName = resultList.getJSONObject(i).getString("drawTimeName");
                String quota = resultList.getJSONObject(i).getString("quatoLeft");

                // Matching is by exact string, so choosing an option keeps every slot whose
                // drawDateName equals it, in reply order.
                if (selectedDate.equals(dateName)) {
                    h.dateIds.add(dateId);
                    h.dateNames.add(dateName);
                    h.timeIds.add(timeId);
                    h.timeNames.add(timeName);
                    h.quotaLeft.add(quota);
                }
            }
        } catch (JSONException e) {
            e.toString();
        }

        // The adapter is built even if parsing fails; in that case only slots added before the
        // failure are shown.
        DrawBloodProgressAdapter adapter =
                new DrawBloodProgressAdapter(
                        h.fragment.getContext(),
                        h.timeIds, h.timeNames, h.dateIds, h.dateNames, h.quotaLeft);
        h.fragment.listView.setAdapter(adapter);
    }

    @Override
    public final void onNothingSelected(AdapterView<?> parent) {
        // No operation — no action needed when selection is cleared.
    }
}
