/*
 * One Handler callback serves two fragments, chosen by kind. Kind 0 finishes setting up a
 * ClinicListFragment: it prepares the spinner, loads data with argument 2, and wires the
 * fragment's single click listener to the seven week cells and the period and navigation buttons.
 * Every other kind builds a RegisterFragment's grouped list: it dismisses the dialog, creates a
 * vertical layout manager and an adapter, then fills the adapter with one group per key of
 * requestBody. The fragment passed in must match the kind, or the cast throws ClassCastException.
 */
package app.clinic2;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import app.adapter2.RegistrationListAdapter;
import app.util.AppUtils;
import tw.gov.jaltaza.onlineregapp.activity.MainActivity;
import tw.gov.jaltaza.onlineregapp.viewHolder.ChildItem;
import tw.gov.jaltaza.onlineregapp.viewHolder.GroupItem;
import tw.gov.jaltaza.onlineregapp.viewHolder.Item;

public final class ListSetupHandler implements Handler.Callback {
    public final int kind;
    public final Fragment fragment;

    public ListSetupHandler(int kind, Fragment fragment) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public boolean handleMessage(Message message) {
        switch (kind) {
            case 0: {
                ClinicListFragment clinicListFragment = (ClinicListFragment) this.fragment;
                clinicListFragment.setupSpinner();
                clinicListFragment.loadData(2);
                // Listeners are attached only after setupSpinner and loadData have been called,
                // and all thirteen views share the same clickListener instance.
                clinicListFragment.week1View.setOnClickListener(clinicListFragment.clickListener);
                clinicListFragment.week2View.setOnClickListener(clinicListFragment.clickListener);
                clinicListFragment.week3View.setOnClickListener(clinicListFragment.clickListener);
                clinicListFragment.week4View.setOnClickListener(clinicListFragment.clickListener);
                clinicListFragment.week5View.setOnClickListener(clinicListFragment.clickListener);
                clinicListFragment.week6View.setOnClickListener(clinicListFragment.clickListener);
                clinicListFragment.week7View.setOnClickListener(clinicListFragment.clickListener);
                clinicListFragment.morningButton.setOnClickListener(clinicListFragment.clickListener);
                clinicListFragment.afternoonButton.setOnClickListener(clinicListFragment.clickListener);
                clinicListFragment.nightButton.setOnClickListener(clinicListFragment.clickListener);
                clinicListFragment.lastWeekButton.setOnClickListener(clinicListFragment.clickListener);
                clinicListFragment.backButton.setOnClickListener(clinicListFragment.clickListener);
                clinicListFragment.nextWeekButton.setOnClickListener(clinicListFragment.clickListener);
                break;
            }
            default: {
                RegisterFragment registerFragment = (RegisterFragment) this.fragment;
                // The check covers a dialog that was never created or has already been closed.
                if (registerFragment.progressDialog != null && registerFragment.progressDialog.isShowing()) {
                    registerFragment.progressDialog.dismiss();
                }
                try {
                    // When getContext() returns null nothing is built, and the handler leaves the list
                    // untouched.
                    if (registerFragment.getContext() != null) {
                        LinearLayoutManager layoutManager = new LinearLayoutManager(registerFragment.getContext());
                        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                        registerFragment.recyclerView.setLayoutManager(layoutManager);
                        Context layoutContext = registerFragment.getContext();
                        // The smooth scroller and the layout manager are handed to
                        // ListHolderCallback, which the adapter receives for its rows.
                        TopSnapSmoothScroller customLayoutManager = new TopSnapSmoothScroller(layoutContext);
                        // The adapter starts with an empty list and is attached to the
                        // RecyclerView before the groups are appended to registerAdapter.items
                        // below.
                        ArrayList<Item> groupItems = new ArrayList();
                        String hospitalName = registerFragment.hospitalName;
                        Context adapterContext = registerFragment.getContext();
                        JSONObject groupsJson = registerFragment.requestBody;
                        ListHolderCallback listHolderCallback = new ListHolderCallback(registerFragment, customLayoutManager, layoutManager);
                        registerFragment.registerAdapter = new RegistrationListAdapter(hospitalName, adapterContext, groupItems, listHolderCallback);
                        EmptyDataObserver emptyDataObserver = new EmptyDataObserver();
                        registerFragment.registerAdapter.registerAdapterDataObserver(emptyDataObserver);
                        registerFragment.recyclerView.setAdapter(registerFragment.registerAdapter);
                        // In accessibility mode, and only when hosted by MainActivity, focus moves
                        // to the header title.
                        if (AppUtils.isAccessibilityMode(registerFragment.getActivity()) && registerFragment.getActivity() instanceof MainActivity) {
                            MainActivity mainActivity = (MainActivity) registerFragment.getActivity();
                            mainActivity.focusHeaderTitle();
                        }
                        // The number of groups is the number of keys in requestBody, but each
                        // title comes from responseValues[i]. So responseValues needs at least
                        // that many entries, and each entry must be a key whose value is a JSON
                        // array string. Example: with requestBody {"A":"[...]","B":"[...]"} and
                        // responseValues {"B","A"}, group 0 is titled B and holds B's children.
                        for (int i = 0; i < groupsJson.length(); ++i) {
                            GroupItem groupItem = new GroupItem();
                            groupItem.index = i;
                            groupItem.title = registerFragment.responseValues[i];
                            String childrenJson = groupsJson.getString(groupItem.title);
                            JSONArray childArray = new JSONArray(childrenJson);
                            for (int j = 0; j < childArray.length(); ++j) {
                                String childString = childArray.get(j).toString();
                                JSONObject childJson = new JSONObject(childString);
                                // Each child needs the keys dtltitle, dtletitl, url, content and
                                // dtlid. A missing key throws JSONException, which ends the
                                // filling at that point.
                                String dtltitle = childJson.getString("dtltitle");
                                String dtletitle = childJson.getString("dtletitl");
                                String url = childJson.getString("url");
                                String content = childJson.getString("content");
                                String id = childJson.getString("dtlid");
                                ChildItem childItem = new ChildItem(dtltitle, dtletitle, url, content, id);
                                childItem.title = dtltitle;
                                childItem.enTitle = dtletitle;
                                childItem.url = url;
                                childItem.content = content;
                                childItem.id = id;
                                // Each child keeps a link back to its group, alongside the group's
                                // own children list.
                                childItem.group = groupItem;
                                groupItem.children.add(childItem);
                            }
                            // A group is added only after all of its children have parsed, so a
                            // group that fails halfway never appears.
                            registerFragment.registerAdapter.items.add(groupItem);
                        }
                    } else {
                        // With no context, break leaves the switch and nothing is built.
                        break;
                    }
                }
                catch (Exception exception) {
                    // Any exception while building stops the loop. Groups already added stay in
                    // the adapter, and the handler still returns true.
                    exception.toString();
                }
                break;
            }
        }
        return true;
    }
}
