/*
 * Finishes a background load on the main thread for one of four fragment types, chosen by kind.
 * Kind 0 refreshes the clinic list, kind 1 dismisses the login progress dialog and calls logout,
 * kind 2 builds the advertising banner pager, and any other kind reports a measurement upload
 * result. The target is cast to the type that matches kind, so a mismatched pair throws
 * ClassCastException. Every branch returns true to mark the message handled, and none of them
 * reads the message's what or data.
 */
package app.clinic2;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import adapters.BannerPagerAdapter;
import app.api.ApiClient;
import app.cache.TaskRunnable;
import app.clinic.ApiResponse;
import app.clinic.ListItem;
import pager.IndicatorHolder;
import tw.gov.jaltaza.onlineregapp.R;
import tw.gov.jaltaza.onlineregapp.viewHolder.Item;

public final class FragmentMessageCallback
implements Handler.Callback {
    public final int kind;
    public final Fragment target;

    public FragmentMessageCallback(int kind, Fragment fragment) {
        this.kind = kind;
        this.target = fragment;
    }

    @Override
    public final boolean handleMessage(Message message) {
        switch (kind) {
            case 0: {
                ClinicListFragment clinicListFragment = (ClinicListFragment) target;
                Dialog loadingDialog = clinicListFragment.loadingDialog;
                // The dialog is dismissed only when it exists and is showing, so a message that
                // arrives after the dialog is gone does not fail here.
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    clinicListFragment.loadingDialog.dismiss();
                }
                clinicListFragment.clinicRepository.removeListener(clinicListFragment.clinicListener);
                clinicListFragment.loadSchedule(clinicListFragment.filteredItems);
                Item noticeItem = clinicListFragment.noticeItem;
                // The notice appears only when its text is non-empty, parsed as legacy HTML;
                // setCancelable(false) stops Back or an outside touch from closing it, leaving
                // only its single button.
                if (noticeItem != null && noticeItem.notice.length() > 0) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(clinicListFragment.requireContext());
                    builder.setMessage(Html.fromHtml(noticeItem.notice, Html.FROM_HTML_MODE_LEGACY));
                    builder.setPositiveButton("\u78ba\u5b9a", new CloseClickListener());
                    builder.setCancelable(false);
                    builder.show();
                }
                // The doctor picker is rebuilt only when both the root view and allItems exist;
                // otherwise the label keeps its earlier text and click listener.
                if (clinicListFragment.rootView != null) {
                    ArrayList list = new ArrayList<>();
                    ArrayList<ListItem> allItems = clinicListFragment.allItems;
                    if (allItems != null) {
                        for (ListItem listItem : allItems) {
                            // TextUtils.isEmpty covers both null and empty names, so neither
                            // becomes a picker entry.
                            if (!TextUtils.isEmpty(listItem.doctorName)) {
                                list.add(listItem.doctorName);
                            }
                        }
                        // distinct keeps the first occurrence of each name, so [A, B, A] becomes
                        // [A, B]; this list is then sorted and prepended to in place.
                        List doctorNames = (List) list.stream().distinct().collect(Collectors.toList());
                        // The adapter wraps this same list object, so although it is created
                        // before sorting, it ends up showing the sorted names with the all-doctors
                        // entry at position 0.
                        ArrayAdapter adapter = new ArrayAdapter<>(clinicListFragment.requireActivity(),
                                R.layout.layout_custom_dropdown_item_01, doctorNames);
                        Collections.sort(doctorNames, clinicListFragment.new TraditionalChineseComparator());
                        // The all-doctors entry is inserted after sorting so it stays first; for
                        // example [B, A] sorts to [A, B] and becomes [all, A, B].
                        doctorNames.add(0, clinicListFragment.getString(R.string.all_doctor));
                        TextView view = clinicListFragment.rootView.findViewById(R.id.tvRight);
                        view.setText(R.string.select_doctor);
                        // A stored selection replaces the default prompt only if that exact string
                        // is still one of the listed names, since selectedDoctorId is compared
                        // against display names here.
                        if (!TextUtils.isEmpty(clinicListFragment.selectedDoctorId)
                                && doctorNames.contains(clinicListFragment.selectedDoctorId)) {
                            view.setText(clinicListFragment.selectedDoctorId);
                        }
                        view.setOnClickListener(new ChoiceDialogListener(clinicListFragment, adapter, view, doctorNames));
                    }
                }
                return true;
            }
            case 1: {
                LoginFragment loginFragment = (LoginFragment) target;
                // Unlike the other branches, this dismiss has no null or showing check, so
                // progressDialog must already exist when this message arrives.
                loginFragment.progressDialog.dismiss();
                loginFragment.logout();
                return true;
            }
            case 2: {
                AdvertisingFragment advertisingFragment = (AdvertisingFragment) target;
                // The TaskRunnable of kind 2 is queued on the main thread through the pager and
                // reports to its own handler, which uses an UpdateMessageCallback of kind 1.
                Handler handler = new Handler(new UpdateMessageCallback(advertisingFragment, 1));
                advertisingFragment.viewPager.post(new TaskRunnable(advertisingFragment, 2, handler));
                // Pages are appended in fixed order, first to fifth, and a page is added only when
                // its list is non-empty; the pages list is never cleared here, so each call adds
                // them again.
                if (advertisingFragment.firstList.size() > 0) {
                    advertisingFragment.pages.add(advertisingFragment.firstPage);
                }
                if (advertisingFragment.secondList.size() > 0) {
                    advertisingFragment.pages.add(advertisingFragment.secondPage);
                }
                if (advertisingFragment.thirdList.size() > 0) {
                    advertisingFragment.pages.add(advertisingFragment.thirdPage);
                }
                if (advertisingFragment.fourthList.size() > 0) {
                    advertisingFragment.pages.add(advertisingFragment.fourthPage);
                }
                if (advertisingFragment.fifthList.size() > 0) {
                    advertisingFragment.pages.add(advertisingFragment.fifthPage);
                }
                // Indicator dots are built only for two or more pages: with three pages, three
                // ImageViews are added and only the first starts focused. With zero or one page,
                // the pager gets an adapter but no dots or page-change listener.
                if (advertisingFragment.pages.size() >= 2) {
                    ImageView[] views = new ImageView[advertisingFragment.pages.size()];
                    for (int i = 0; i < advertisingFragment.pages.size(); i++) {
                        (views[i] = new ImageView(advertisingFragment.requireContext()))
                                .setBackgroundResource(i == 0 ? R.mipmap.page_indicator_focused
                                : R.mipmap.page_indicator_unfocused);
                        advertisingFragment.indicatorLayout.addView(views[i]);
                    }
                    IndicatorHolder indicatorHolder = new IndicatorHolder();
                    indicatorHolder.views = views;
                    // The IndicatorHolder receives the same view array and page list that the
                    // pager shows, and is registered as the page-change listener so it can follow
                    // the current page.
                    ArrayList pages = indicatorHolder.items = advertisingFragment.pages;
                    advertisingFragment.viewPager.setAdapter(new BannerPagerAdapter(pages));
                    ViewPager viewPager = advertisingFragment.viewPager;
                    viewPager.addOnPageChangeListener(indicatorHolder);
                } else {
                    advertisingFragment.viewPager.setAdapter(new BannerPagerAdapter(advertisingFragment.pages));
                }
                ApiClient apiClient = new ApiClient();
                String[] result = {""};
                // The one-slot result array is shared between AdMarqueeLoader and a
                // ResponseHandler of kind 0, which is how the loader's output reaches the main
                // thread.
                Handler responseHandler = new Handler(new ResponseHandler(advertisingFragment, result, 0));
                new AdMarqueeLoader(advertisingFragment, result, apiClient, responseHandler).start();
                return true;
            }
            default: {
                MeasurementFragment measurementFragment = (MeasurementFragment) target;
                Dialog loadingDialog = measurementFragment.progressDialog;
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    measurementFragment.progressDialog.dismiss();
                }
                ApiResponse response = measurementFragment.measurementView;
                String text;
                // A success of "Y" shows a fixed confirmation whose button empties the form. Any
                // other non-empty success shows the server message, or a fixed failure text if
                // that message is empty. A null response, or one with an empty success, also shows
                // the fixed failure text.
                if (response != null && !TextUtils.isEmpty(response.getSuccess())) {
                    if (measurementFragment.measurementView.getSuccess().equals("Y")) {
                        measurementFragment.showMessageWithAction("\u65b0\u589e\u6210\u529f",
                                new ClearResultClickListener(measurementFragment));
                        return true;
                    }
                    if (!TextUtils.isEmpty(measurementFragment.measurementView.getMessage())) {
                        text = measurementFragment.measurementView.getMessage();
                    } else {
                        text = "\u65b0\u589e\u5931\u6557";
                    }
                } else {
                    text = "\u65b0\u589e\u5931\u6557";
                }
                measurementFragment.showMessage(text);
                return true;
            }
        }
    }
}
