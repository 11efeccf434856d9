/*
 * Loads the service menu and the version information on two background threads. When each thread
 * finishes, it posts an empty message to a main-thread handler, whose callback builds the pages or
 * shows the prompts. The menu reply is parsed into parallel lists per section: index i in each
 * list of a section describes item i of that section's grid. The static open methods stack
 * sub-screens over this fragment. Fields written by a worker are read by its callback only after
 * the worker's message, which orders the two.
 */
package app.clinic2;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

import app.api.ApiClient;
import app.net.HttpPoster;
import app.net.JsonBuilder;
import app.util.AppUtils;
import tw.gov.jaltaza.onlineregapp.R;

/**
 * The service tab's home: the marquee notice, the ad pop-up, the update prompt and the server's
 * service menu, whose five sections are the five pages of the pager (each a grid). The menu reply
 * is kept in the "mainPageData" preferences under "getMenu" (MainActivity drops it when it leaves
 * the foreground). Its sub-screens are added over it into frameLayoutMain on the back stack.
 */
public class AdvertisingFragment extends BaseFragment {
    public static int DEFAULT_INDEX = 0;
    public static final String MENU_URL = "https://service.hospital.example:2443/APPService/Service/Menu/GetMenu";
    public static final String VERSION_URL = "https://service.hospital.example:2443/APPService/Service/Menu/GetAppVersion";
    /**
     * The content id is appended as is, without URL encoding.
     */
    public static final String CONTENT_URL = "https://service.hospital.example:2443/APPService/Service/Menu/GetContent?contentId=";

    public ViewPager viewPager;
    public ViewGroup indicatorLayout;
    public ViewGroup container;
    public TextView noticeText;
    public ProgressDialog loadingDialog;
    public SharedPreferences preferences;
    public String cachedAdMarquee = "";
    public String pendingAction = "";
    /**
     * True once the ad need not be shown: read from "isAdClose" at view creation and set again
     * when the view is destroyed.
     */
    public boolean adShown;
    public String hospitalCode = "";
    /**
     * updateFlag, forceUpdateFlag and latestVersion are filled by checkVersion on its worker
     * thread. They stay as they were when the call fails or isSuccess is not "Y".
     */
    public String updateFlag = "";
    public String forceUpdateFlag = "";
    public String latestVersion = "";

    /** The menu's sections as the server sent them; section i fills page i. */
    public ArrayList menuSections = new ArrayList();
    public ArrayList<View> pages = new ArrayList<>();
    public View firstPage, secondPage, thirdPage, fourthPage, fifthPage;
    public GridView firstPager, secondPager, thirdPager, fourthPager, fifthPager;
    public GridView serviceMenuGrid, costGrid, firstTabGrid, secondTabGrid, subMenuGrid;
    public ArrayList firstList = new ArrayList(), secondList = new ArrayList(), thirdList = new ArrayList(),
            fourthList = new ArrayList(), fifthList = new ArrayList();
    public ArrayList<String> firstItems = new ArrayList<>(), secondItems = new ArrayList<>(), thirdItems = new ArrayList<>(),
            fourthItems = new ArrayList<>(), fifthItems = new ArrayList<>();
    public ArrayList<String> firstExtras = new ArrayList<>(), secondExtras = new ArrayList<>(), thirdExtras = new ArrayList<>(),
            fourthExtras = new ArrayList<>(), fifthExtras = new ArrayList<>();

    /** Section 0, the service menu: the app's functions first, then the server's links from firstLinkIndex. */
    public ArrayList<String> titles = new ArrayList<>(), urls = new ArrayList<>(), codes = new ArrayList<>();
    /**
     * Lowest index in section 0 whose type is not "function", or titles.size() when every item is
     * a function. For example, types function, function, link, function give 2.
     */
    public int firstLinkIndex;
    /** Section 1, the cost items: a text page when linkTargets is empty, else the link. */
    public ArrayList<String> costTitles = new ArrayList<>(), contents = new ArrayList<>(), linkTargets = new ArrayList<>();
    /** Sections 2 and 3, the two tabs: a content page by id when the link type is empty, else the link. */
    public ArrayList<String> linkTypes = new ArrayList<>(), firstTabTitles = new ArrayList<>(),
            firstTabContentIds = new ArrayList<>(), firstTabLinks = new ArrayList<>();
    public ArrayList<String> secondTabLinkTypes = new ArrayList<>(), secondTabTitles = new ArrayList<>(),
            secondTabContentIds = new ArrayList<>(), secondTabLinks = new ArrayList<>();
    /** Section 4, the sub-menus: a server sub-menu by id when the subtitle is empty, else the link. */
    public ArrayList<String> subtitles = new ArrayList<>(), subMenuTitles = new ArrayList<>(), ids = new ArrayList<>(),
            subMenuUrls = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_advertising, parent, false);
        ((TextView) view.findViewById(R.id.txvHeaderTitle)).setText(R.string.service);
        // A tab root: no way back from here.
        view.findViewById(R.id.btnBack).setVisibility(View.INVISIBLE);
        view.findViewById(R.id.imageViewBack).setVisibility(View.INVISIBLE);
        noticeText = view.findViewById(R.id.txvNotice);
        // A marquee TextView scrolls only while selected, so this starts the notice moving.
        noticeText.setSelected(true);
        container = view.findViewById(R.id.frameLayoutContainer);
        viewPager = view.findViewById(R.id.viewPager);
        indicatorLayout = view.findViewById(R.id.lynPageDot);
        // Starts empty each time the view is built, and the five page views below are new as well.
        pages = new ArrayList<>();
        firstPage = inflater.inflate(R.layout.layout_service_menu_page, viewPager, false);
        secondPage = inflater.inflate(R.layout.layout_service_menu_page, viewPager, false);
        thirdPage = inflater.inflate(R.layout.layout_service_menu_page, viewPager, false);
        fourthPage = inflater.inflate(R.layout.layout_service_menu_page, viewPager, false);
        fifthPage = inflater.inflate(R.layout.layout_service_menu_page, viewPager, false);
        // Each grid is stored under two field names, and both refer to the same view.
        serviceMenuGrid = firstPager = firstPage.findViewById(R.id.gridView);
        costGrid = secondPager = secondPage.findViewById(R.id.gridView);
        firstTabGrid = thirdPager = thirdPage.findViewById(R.id.gridView);
        secondTabGrid = fourthPager = fourthPage.findViewById(R.id.gridView);
        subMenuGrid = fifthPager = fifthPage.findViewById(R.id.gridView);

        // The application context outlives the fragment, so the worker threads can keep using it
        // after the fragment is gone.
        Context context = requireContext().getApplicationContext();
        preferences = context.getSharedPreferences("mainPageData", Context.MODE_PRIVATE);
        cachedAdMarquee = preferences.getString("adMarquee", "");
        // Cleared by MainActivity at each launch and set when the user closes the ad with Back.
        adShown = requireActivity().getSharedPreferences("setting", Context.MODE_PRIVATE).getBoolean("isAdClose", false);
        hospitalCode = AppUtils.getHospitalId(context);
        String version;
        try {
            version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            version = "";
        }
        // Copied into an effectively final variable so the lambda below can capture it.
        String appVersion = version;
        // A non-empty kept reply lets loadMenu skip the network call.
        String cachedMenu = preferences.getString("getMenu", "");

        // Indeterminate loading dialog; onDestroyView dismisses it if it is still showing.
        loadingDialog = ProgressDialog.show(requireContext(), "", getString(R.string.loading), true);
        // The replies are handled only while the home is still shown.
        FragmentMessageCallback menuCallback = new FragmentMessageCallback(2, this);
        // isAdded is checked when the message is handled on the main thread, so a reply that
        // arrives after the fragment is detached is dropped. A false result falls through to the
        // Handler's own handleMessage.
        Handler menuHandler = new Handler(Looper.getMainLooper(), message -> isAdded() && menuCallback.handleMessage(message));
        UpdateMessageCallback updateCallback = new UpdateMessageCallback(this, 0);
        Handler updateHandler = new Handler(Looper.getMainLooper(), message -> isAdded() && updateCallback.handleMessage(message));
        // The two threads run independently and may finish in either order. Each signals with an
        // empty message because its results are left in this fragment's fields.
        new Thread(() -> {
            loadMenu(context, cachedMenu);
            menuHandler.sendEmptyMessage(0);
        }).start();
        new Thread(() -> {
            checkVersion(context, appVersion);
            updateHandler.sendEmptyMessage(0);
        }).start();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        // A home that is gone shows no ad when a late reply arrives.
        adShown = true;
    }

    /** The base request of the hospital services. */
    private JSONObject request(Context context) throws JSONException {
        JSONObject request = JsonBuilder.create(new ApiClient());
        request.put("hospitalID", hospitalCode);
        request.put("language", "zh-TW");
        request.put("apToken", AppUtils.getApToken(context));
        request.put("userToken", "");
        return request;
    }

    /** Gets the menu (or takes the kept reply) and fills the sections' lists; runs off the main thread. */
    public void loadMenu(Context context, String cachedMenu) {
        String body = cachedMenu;
        // A home rebuilt on Back loads the menu again: the lists start empty, as the grids' positions do.
        for (ArrayList<?> list : new ArrayList<?>[] {menuSections, firstList, secondList, thirdList, fourthList, fifthList,
                firstItems, secondItems, thirdItems, fourthItems, fifthItems, firstExtras, secondExtras, thirdExtras,
                fourthExtras, fifthExtras, titles, urls, codes, costTitles, contents, linkTargets, linkTypes, firstTabTitles,
                firstTabContentIds, firstTabLinks, secondTabLinkTypes, secondTabTitles, secondTabContentIds, secondTabLinks,
                subtitles, subMenuTitles, ids, subMenuUrls}) {
            // Without this clearing, a second load would append a second copy of every item to the
            // field lists.
            list.clear();
        }
        try {
            // Only an empty kept reply goes to the network; a kept reply is parsed as is.
            if (body.equals("")) {
                body = HttpPoster.post(context, context, MENU_URL, request(context));
            }
            JSONObject reply = new JSONObject(body);
            // A reply without isSuccess "Y" leaves every list empty and is not kept, so the next
            // load asks the server again.
            if (!"Y".equals(reply.optString("isSuccess"))) {
                return;
            }
            JSONArray sections = reply.getJSONArray("resultList");
            // At most five sections are read, one per page. Extra sections are ignored, and fewer
            // sections leave the later pages' lists empty.
            for (int s = 0; s < sections.length() && s < 5; s++) {
                JSONObject section = sections.getJSONObject(s);
                menuSections.add(section);
                JSONArray items = section.getJSONArray("items");
                for (int i = 0; i < items.length(); i++) {
                    // A JSONException from one item, such as a missing title, stops parsing there.
                    // Earlier items stay in the lists and the reply is not stored.
                    addItem(s, items.getJSONObject(i));
                }
            }
            firstLinkIndex = titles.size();
            // Scanning from the end and overwriting leaves the lowest matching index. firstList
            // and titles grow together, so index i is valid in both.
            for (int i = titles.size() - 1; i >= 0; i--) {
                if (!((JSONObject) firstList.get(i)).optString("type").equals("function")) {
                    firstLinkIndex = i;
                }
            }
            // Kept only after a full parse, so a broken reply is never stored. apply writes to
            // disk in the background.
            preferences.edit().putString("getMenu", body).apply();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /** Adds one menu item to its section's page and to the lists its grid's listener reads. */
    private void addItem(int section, JSONObject item) throws JSONException {
        String title = item.getString("title");
        // optString gives "" for a missing subtitle, which BannerAdapter shows as no extra line.
        String subtitle = item.optString("subtitle");
        // loadMenu passes section numbers 0 to 4 only, so the default branch receives section 4.
        switch (section) {
            case 0:
                firstList.add(item);
                firstItems.add(title);
                firstExtras.add(subtitle);
                titles.add(title);
                urls.add(item.optString("url"));
                codes.add(item.optString("code"));
                break;
            case 1:
                secondList.add(item);
                secondItems.add(title);
                secondExtras.add(subtitle);
                costTitles.add(title);
                contents.add(item.optString("content"));
                linkTargets.add(item.optString("url"));
                break;
            case 2:
                thirdList.add(item);
                thirdItems.add(title);
                thirdExtras.add(subtitle);
                firstTabTitles.add(title);
                linkTypes.add(item.optString("linkType"));
                firstTabContentIds.add(item.optString("contentId"));
                firstTabLinks.add(item.optString("url"));
                break;
            case 3:
                fourthList.add(item);
                fourthItems.add(title);
                fourthExtras.add(subtitle);
                secondTabTitles.add(title);
                secondTabLinkTypes.add(item.optString("linkType"));
                secondTabContentIds.add(item.optString("contentId"));
                secondTabLinks.add(item.optString("url"));
                break;
            default:
                fifthList.add(item);
                fifthItems.add(title);
                fifthExtras.add(subtitle);
                subMenuTitles.add(title);
                // The subtitle is kept twice: once as the cell's extra line and once in the list
                // that decides between a sub-menu and a link.
                subtitles.add(subtitle);
                ids.add(item.optString("id"));
                subMenuUrls.add(item.optString("url"));
                break;
        }
    }

    /** Asks whether a newer version of the app exists; runs off the main thread. */
    public void checkVersion(Context context, String appVersion) {
        try {
            JSONObject request = request(context);
            request.put("os", "A");
            request.put("appVersion", appVersion);
            // A reply that is not JSON, an empty string for example, throws JSONException, and the
            // version fields keep their previous values.
            JSONObject reply = new JSONObject(HttpPoster.post(context, context, VERSION_URL, request));
            if ("Y".equals(reply.optString("isSuccess"))) {
                updateFlag = reply.optString("updateFlag");
                forceUpdateFlag = reply.optString("forceUpdateFlag");
                latestVersion = reply.optString("latestVersion");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /** Adds a sub-screen over the home (hidden meanwhile) into frameLayoutMain; Back returns to the home. */
    public static void openFragment(Fragment owner, Fragment fragment) {
        // Uses the activity's fragment manager, so the sub-screen goes into the activity's
        // frameLayoutMain, not into this fragment's layout.
        FragmentTransaction transaction = owner.requireActivity().getSupportFragmentManager().beginTransaction();
        // The owner is hidden rather than removed; popping the back-stack entry reverses both the
        // hide and the add.
        transaction.hide(owner);
        transaction.add(R.id.frameLayoutMain, fragment);
        // Every entry uses the name "service", so they cannot be told apart by name.
        transaction.addToBackStack("service");
        transaction.commit();
    }

    public static void showFragment(Fragment owner, Fragment fragment) {
        openFragment(owner, fragment);
    }

    /** A web page in the app's WebViewFragment. */
    public static void openWebPage(Fragment owner, String url, String title) {
        Bundle args = new Bundle();
        // The URL and the title travel to WebViewFragment as arguments under these keys.
        args.putString("submenuURL", url);
        args.putString("submenuName", title);
        Fragment fragment = new WebViewFragment();
        fragment.setArguments(args);
        openFragment(owner, fragment);
    }

    public static void openLink(Fragment owner, String url, String title) {
        openWebPage(owner, url, title);
    }

    /** A text page: the title and the content the menu carries. */
    public static void showContent(Fragment owner, String title, String content) {
        Bundle args = new Bundle();
        args.putString("titleName", title);
        // The title is passed under two keys, titleName and newTitle.
        args.putString("newTitle", title);
        args.putString("newContent", content);
        Fragment fragment = new NewsContentFragment();
        fragment.setArguments(args);
        openFragment(owner, fragment);
    }

    /** A content page that the server keeps under the id. */
    public static void openContent(Fragment owner, String title, String contentId) {
        // The id is appended to the content address unencoded, and the page opens in the web page
        // screen.
        openWebPage(owner, CONTENT_URL + contentId, title);
    }

    /** A server-defined service page: its sub-menu (code = menu id) in AutoIncreaseFragment. */
    public static void openServicePage(Fragment owner, String title, String code) {
        Bundle args = new Bundle();
        args.putString("title", title);
        // The code from section 0 is passed under the "menuId" key, together with the title.
        args.putString("menuId", code);
        Fragment fragment = new AutoIncreaseFragment();
        fragment.setArguments(args);
        openFragment(owner, fragment);
    }

    public static void openItem(Fragment owner, String title, String id) {
        openServicePage(owner, title, id);
    }
}
