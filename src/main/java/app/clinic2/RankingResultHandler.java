/*
 * Runs on the UI thread after a worker has stored a JSON response in requestJson[0], and fills
 * HeadCancerDetailFragment's score views and exercise list. It first dismisses the progress dialog
 * and then branches. A needSet response shows a join-or-cancel dialog, and a non-participating
 * result shows a dialog whose confirm button goes back. Otherwise it shows the score, competition
 * index and rank, and appends each resultList entry to five parallel lists that feed
 * PracticeListAdapter and HeadCancerItemClickListener. A missing key or malformed JSON stops at
 * the JSONException catch, leaving any later views unset.
 */
package app.clinic2;

import android.app.AlertDialog;
import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import d9.CancelClickListener;
import app.adapter.PracticeListAdapter;
import tw.gov.jaltaza.onlineregapp.R;

public final class RankingResultHandler implements Handler.Callback {
    public final HeadCancerDetailFragment fragment;
    /**
     * A one-element array used as a holder, so the worker that fetches the response and this
     * handler share the same slot.
     */
    public final String[] requestJson;
    /**
     * These five lists are parallel: index i in each holds one field of the same resultList entry,
     * and the item-click listener looks entries up by that shared position.
     */
    public final ArrayList serials;
    public final ArrayList practiceNames;
    public final ArrayList timesPerDay;
    public final ArrayList exercisesToday;
    public final ArrayList exercisesTotal;

    public RankingResultHandler(HeadCancerDetailFragment fragment, String[] requestJson, ArrayList serials, ArrayList practiceNames, ArrayList timesPerDay, ArrayList exercisesToday, ArrayList exercisesTotal) {
        this.fragment = fragment;
        this.requestJson = requestJson;
        this.serials = serials;
        this.practiceNames = practiceNames;
        this.timesPerDay = timesPerDay;
        this.exercisesToday = exercisesToday;
        this.exercisesTotal = exercisesTotal;
    }

    @Override
    public final boolean handleMessage(Message message) {
        String[] requestJson = this.requestJson;
        HeadCancerDetailFragment fragment = this.fragment;
        fragment.progressDialog.dismiss();

        try {
            JSONObject response = new JSONObject(requestJson[0]);
            if (response.getBoolean("needSet")) {
                AlertDialog.Builder builder = new AlertDialog.Builder(fragment.getActivity());
                // Not cancelable, so the dialog closes only through its join or cancel button.
                builder.setMessage("歡迎參與吞嚥復健服務").setPositiveButton(R.string.join, new JoinRehabClickListener(fragment)).setNegativeButton(R.string.cancel, new CancelClickListener(1, fragment)).setCancelable(false);
                builder.create().show();
                return true;
            }

            JSONObject resultObj = response.getJSONObject("resultObj");
            boolean participate = resultObj.getBoolean("participate");
            String completedStep = resultObj.getString("completedStep");
            // The value is unused, but getString throws when the key is absent, which sends
            // control to the catch before any view is set.
            resultObj.getString("medicalNumber");
            String totalScore = resultObj.getString("totalScore");
            if (!participate) {
                AlertDialog.Builder builder = new AlertDialog.Builder(fragment.getActivity());
                builder.setMessage("您先前已放棄參與治療流程，請按下確認回到上一頁").setPositiveButton(R.string.confirm, new HeadCancerBackPressListener(fragment)).setCancelable(false);
                builder.create().show();
                return true;
            }

            if (!resultObj.getString("totalNumOfTimes").equals("null")) {
                resultObj.getString("totalNumOfTimes");
            }

            String competitionIndex;
            // Android's org.json getString returns the text "null" for a JSON null, so that text
            // is mapped to "0" here and for rank below.
            if (resultObj.getString("competitionIndex").equals("null")) {
                competitionIndex = "0";
            } else {
                competitionIndex = resultObj.getString("competitionIndex");
            }

            String rank;
            if (resultObj.getString("rank").equals("null")) {
                rank = "0";
            } else {
                rank = resultObj.getString("rank");
            }

            // The total score is shown followed by a fixed suffix character.
            fragment.totalTimesView.setText(String.format("%s分", totalScore));
            fragment.competitionScoreView.setText(competitionIndex);
            fragment.rankView.setText(rank);
            JSONArray resultList = response.getJSONArray("resultList");

            for (int i = 0; i < resultList.length(); i++) {
                String serial = resultList.getJSONObject(i).getString("serial");
                String name = resultList.getJSONObject(i).getString("name");
                String numOfTimesADay = resultList.getJSONObject(i).getString("numOfTimesADay");
                String exerciseNumToday = resultList.getJSONObject(i).getString("exerciseNumToday");
                String exerciseNum = resultList.getJSONObject(i).getString("exerciseNum");
                this.serials.add(serial);
                this.practiceNames.add(name);
                this.timesPerDay.add(numOfTimesADay);
                this.exercisesToday.add(exerciseNumToday);
                this.exercisesTotal.add(exerciseNum);
            }

            // completedStep must be an integer string for parseInt, and it is passed to the
            // adapter along with the names and the two exercise counts.
            PracticeListAdapter adapter = new PracticeListAdapter(fragment.getContext(), Integer.parseInt(completedStep), this.practiceNames, this.exercisesToday, this.exercisesTotal);
            fragment.listView.setAdapter(adapter);
            fragment.listView.setOnItemClickListener(new HeadCancerItemClickListener(fragment, this.practiceNames, this.serials, this.exercisesToday));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return true;
    }
}
