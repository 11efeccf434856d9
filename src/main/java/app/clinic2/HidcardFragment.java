/*
 * Builds the registration-complete screen from its arguments and then runs two network steps in a
 * chain. loadFillForm fetches the first-visit form notice; once its parts come back on the main
 * thread, checkCard starts the chart-number lookup followed by the card check. Each step hands its
 * reply from a worker thread through a single-slot array that the worker fills before the handler
 * acts. The reminder row appears only when a saved record exists under hidNo, and its time comes
 * from that record.
 */
package app.clinic2;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import app.api.ApiClient;
import app.clinic.RegistrationPrefs;
import app.util.AppUtils;
import tw.gov.jaltaza.onlineregapp.R;

/**
 * The screen after a registration (ReservationFragment): the registration's number and details,
 * its reminder time, the first-visit form notice (FillFormHandler) and the health-card check
 * (DeferredTaskRunnable looks up the chart number, HidcardCheckTask checks it, ReportHandler shows
 * the server's message).
 */
public class HidcardFragment extends BaseFragment {
    public static final int DEFAULT_FLAG = 0;

    /** The dialog of the card check (ReportHandler dismisses it). */
    public ProgressDialog progressDialog;
    /** The dialog of the first-visit form notice (FillFormHandler dismisses it). */
    public ProgressDialog loadingDialog;
    /** The ID or chart number the registration was made with. */
    public String cardNumber = "";
    /**
     * The key of the saved registration record (date + clinicTypeId + roomNumber + seqNumber), under
     * which DatePickedListener saves the reminder.
     */
    public String hidNo = "";
    public String pdateStr = "";
    public String dateOfBirth = "";
    public Calendar calendar;
    public TextView dateView;
    public TextView fillFormView;

    /** Receives {fillFormMsg, url} of the first-visit form notice. */
    public interface ResultListener {
        void onResult(String[] result);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_hidcard, container, false);
        Bundle args = getArguments();
        cardNumber = args.getString("hidno", "");
        pdateStr = args.getString("date", "");
        dateOfBirth = args.getString("dateOfBirth", "");
        String seqNumber = args.getString("seqNumber", "");
        // The parts are joined with no separator, and each missing argument defaults to "". For
        // example, clinicTypeId "01", roomNumber "5" and seqNumber "7" append "0157" after the
        // date.
        hidNo = pdateStr + args.getString("clinicTypeId", "") + args.getString("roomNumber", "") + seqNumber;

        ((TextView) view.findViewById(R.id.txvHeaderTitle)).setText("掛號完成");
        view.findViewById(R.id.btnBack).setOnClickListener(v -> requireActivity().onBackPressed());
        ((TextView) view.findViewById(R.id.txvPatientName)).setText(AppUtils.formatPatientName(cardNumber, args.getString("patientName", "")));
        ((TextView) view.findViewById(R.id.txvHospitalName)).setText(args.getString("hospitalName", ""));
        ((TextView) view.findViewById(R.id.txvDate)).setText(pdateStr.replace("-", "/"));
        ((TextView) view.findViewById(R.id.txvClinicType)).setText(args.getString("clinicType", ""));
        ((TextView) view.findViewById(R.id.txvDocName)).setText(args.getString("docName", ""));
        ((TextView) view.findViewById(R.id.txvRoomNumber)).setText(args.getString("roomNumber", ""));
        ((TextView) view.findViewById(R.id.txvSeqNumber)).setText(AppUtils.formatSeqNo(seqNumber));
        ((TextView) view.findViewById(R.id.txvSugTime)).setText(args.getString("sugTime", ""));
        ((TextView) view.findViewById(R.id.txvDtplace)).setText(args.getString("dtplace", ""));
        fillFormView = view.findViewById(R.id.txvFillForm);

        // The reminder can be set only when the registration was saved to the local records.
        dateView = view.findViewById(R.id.txvNotifyTime);
        RegistrationPrefs prefs = new RegistrationPrefs(requireActivity());
        prefs.loadRegistration(hidNo);
        // calendar starts at the current time and keeps it if the saved date and time fail to
        // parse.
        calendar = Calendar.getInstance();
        if (prefs.hidNo == null) {
            view.findViewById(R.id.layoutNotify).setVisibility(View.GONE);
        } else {
            try {
                // notifyDate must be yyyy-MM-dd and notifyTime must be HH:mm:ss, joined by a
                // space, for this parse to succeed.
                calendar.setTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.TAIWAN).parse(prefs.notifyDate + " " + prefs.notifyTime));
            } catch (ParseException e) {
                e.toString();
            }
            // Only isNotify "1" shows the time. EEEE is formatted under the Taiwan locale and its
            // 星期 prefix is removed, so only the rest of the weekday name stays in the parentheses.
            // Any other value shows 設定提醒.
            dateView.setText("1".equals(prefs.isNotify)
                    ? new SimpleDateFormat("yyyy/MM/dd(EEEE) HH:mm", Locale.TAIWAN).format(calendar.getTime()).replace("星期", "")
                    : "設定提醒");
            // The picker opens on the calendar's current date, and DatePickedListener receives the
            // choice.
            dateView.setOnClickListener(v -> new DatePickerDialog(requireActivity(), new DatePickedListener(this),
                    calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show());
        }

        // Called last, so fillFormView, which the notice callback uses, is already bound.
        loadFillForm();
        return view;
    }

    /** Fetches the first-visit form notice, then starts the card check. */
    public final void loadFillForm() {
        loadingDialog = ProgressDialog.show(requireContext(), "", getString(R.string.loading), true);
        // The worker writes result[0] before sending its message, so FillFormHandler sees the
        // reply.
        final String[] result = {""};
        Handler handler = new Handler(new FillFormHandler(this, result, parts -> {
            // parts[0] is the notice text; an empty one leaves fillFormView as the layout set it.
            if (!TextUtils.isEmpty(parts[0])) {
                fillFormView.setVisibility(View.VISIBLE);
                fillFormView.setText(parts[0]);
                // Only a value starting with "http" makes the notice tappable, opening it through
                // ACTION_VIEW in whatever app handles the link.
                if (parts[1].startsWith("http")) {
                    fillFormView.setOnClickListener(v -> startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(parts[1]))));
                }
            }
            // The card check starts after the notice step whatever the notice held.
            checkCard();
        }));
        // The application context is taken on the main thread, so the worker does not need the
        // fragment to stay attached.
        final android.content.Context context = requireContext().getApplicationContext();
        new Thread(() -> {
            result[0] = ApiClient.getNewPatientRegister(context, AppUtils.getHospitalId(context),
                    AppUtils.getApToken(context), cardNumber, dateOfBirth.replace("-", ""));
            handler.sendEmptyMessage(0);
        }).start();
    }

    /**
     * Looks up the chart number of the card number (the last one found wins; a chart number that
     * finds none is checked as it is), then checks the card.
     */
    public final void checkCard() {
        progressDialog = ProgressDialog.show(requireContext(), "", getString(R.string.loading), true);
        final String[] lookup = {""};
        final String[] result = {""};
        final Handler checkHandler = new Handler(new ReportHandler(this, result, 2));
        Handler lookupHandler = new Handler(message -> {
            // hhisnum starts as the entered number, so a lookup reply that fails to parse or has
            // an empty resultList checks cardNumber unchanged.
            String hhisnum = cardNumber;
            try {
                JSONArray list = new JSONObject(lookup[0]).getJSONArray("resultList");
                for (int i = 0; i < list.length(); i++) {
                    // optString gives "" for a missing key, so entries without hhisnum are
                    // skipped. Later non-empty entries overwrite earlier ones, so entries A, ""
                    // and B check B.
                    if (!TextUtils.isEmpty(list.getJSONObject(i).optString("hhisnum").trim())) {
                        hhisnum = list.getJSONObject(i).getString("hhisnum").trim();
                    }
                }
            } catch (JSONException e) {
                e.toString();
            }
            // The check starts only inside the lookup's handler, so hhisnum is settled by this
            // point.
            new Thread(new HidcardCheckTask(this, result, new ApiClient(), hhisnum, checkHandler)).start();
            return true;
        });
        new Thread(new DeferredTaskRunnable(this, lookup, new ApiClient(), lookupHandler, 1)).start();
    }

    /** A message that only the confirm button closes. */
    public final void showMessage(String message) {
        new AlertDialog.Builder(requireActivity()).setMessage(message)
                .setPositiveButton(R.string.confirm, null).setCancelable(false).show();
    }
}
