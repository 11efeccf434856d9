/*
 * Shows a practice detail list and loads its data off the main thread. When arguments are present,
 * onCreateView reads hisNumber, shows a blocking progress dialog and starts DeferredTaskRunnable
 * on a new thread. Its result reaches RankingResultHandler through a Handler created on the
 * calling thread, which shares a one-element message array and five lists with the worker.
 * fetchDetail repeats that pattern with SwalRehaRequest and ResponseMessageHandler, and an OK
 * result for request code 200 triggers it. backToLogin rebuilds this screen above the
 * "loginFragment" back-stack entry.
 */
package app.clinic2;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.BaseBundle;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import java.util.ArrayList;

import app.net.HttpHelper;
import tw.gov.jaltaza.onlineregapp.R;

public class HeadCancerDetailFragment extends Fragment {

    public static final int DEFAULT_FLAG = 0;
    public final int reasonRequestCode = 200;

    public String hisNumber;

    public ProgressDialog progressDialog;
    public Button backButton;
    public TextView headerTitle;
    public TextView totalTimesView;
    public TextView competitionScoreView;
    public TextView rankView;
    public ListView listView;

    public final View.OnClickListener backClickListener = new com.google.android.material.search.BackButtonListener(3, this);

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_head_cancer_detail_list, container, false);

        BaseBundle arguments = this.getArguments();
        // Without arguments no request is made and no progress dialog appears; the views are still
        // bound below.
        if (arguments != null) {
            hisNumber = arguments.getString("hisNumber", "");
            progressDialog = ProgressDialog.show(getContext(), "", getString(R.string.loading), true);
            HttpHelper helper = new HttpHelper();
            // The same array and list objects go to both the worker runnable and the handler
            // callback, so both work on shared instances.
            final String[] responseMessage = {""};
            final ArrayList<String> names = new ArrayList<>();
            final ArrayList<String> timesADay = new ArrayList<>();
            final ArrayList<String> exerciseTotals = new ArrayList<>();
            final ArrayList<String> extraList = new ArrayList<>();
            final ArrayList<String> rankingList = new ArrayList<>();
            Handler handler = new Handler(new RankingResultHandler(this, responseMessage, rankingList, names, timesADay, exerciseTotals, extraList));
            new Thread(new DeferredTaskRunnable(this, responseMessage, helper, handler, DEFAULT_FLAG)).start();
        }

        backButton = view.findViewById(R.id.btnBack);
        headerTitle = view.findViewById(R.id.txvHeaderTitle);
        totalTimesView = view.findViewById(R.id.txvTotalTimes);
        competitionScoreView = view.findViewById(R.id.txvCompetitionScore);
        rankView = view.findViewById(R.id.txvRank);
        listView = view.findViewById(R.id.listView);

        backButton.setOnClickListener(backClickListener);
        headerTitle.setText("吞嚥復健練習");

        return view;
    }

    public final void fetchDetail(String userId, boolean updateRanking) {
        // Each call replaces progressDialog with a new one; the handler created here binds to the
        // calling thread's looper, so its callback runs there.
        progressDialog = ProgressDialog.show(getContext(), "", getString(R.string.loading), true);
        HttpHelper httpHelper = new HttpHelper();
        final String[] responseMessage = {""};
        Handler handler = new Handler(new ResponseMessageHandler(this, responseMessage, updateRanking));
        Thread thread = new Thread(new SwalRehaRequest(this, responseMessage, httpHelper, updateRanking, userId, handler));
        thread.start();
    }

    public final void backToLogin() {
        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
        // pops the back stack down to and including the login entry
        fragmentManager.popBackStack("loginFragment", FragmentManager.POP_BACK_STACK_INCLUSIVE);
        // The rebuilt fragment gets the current hisNumber, so its onCreateView repeats the initial
        // load.
        Bundle bundle = new Bundle();
        bundle.putString("hisNumber", hisNumber);
        Fragment fragment = new HeadCancerDetailFragment();
        fragment.setArguments(bundle);
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // Filed under the same name, so a later backToLogin pops this entry as well.
        fragmentTransaction.addToBackStack("loginFragment");
        fragmentTransaction.replace(R.id.frameLayoutMain, fragment, null);
        fragmentTransaction.commit();
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == reasonRequestCode && resultCode == Activity.RESULT_OK) {
            String reason = data.getStringExtra("reason");
            // The "reason" extra is passed as the userId argument, with updateRanking false.
            fetchDetail(reason, false);
        }
    }
}
