/*
 * Shows one department's bookable sessions for a chosen day, with seven day columns, a week
 * spinner, period buttons and a list. loadData(1) fetches a time list on a worker thread to set
 * weekCount and dayCount. setupSpinner, run on every resume, turns dayCount into day labels and
 * week ranges. Picking a week or a day sets defaultDate, filters the loaded rows and calls
 * loadSchedule. loadData(2) refetches the schedule, and filterItems copies the matching rows into
 * filteredItems, sorted and, outside doctor mode, split by period headers. Workers report back
 * through handlers and runOnUiThread, but they write weekCount, dayCount, selectedDate,
 * morningStartDate and morningEndDate directly.
 */
package app.clinic2;

import android.app.ProgressDialog;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

import app.adapter2.ClinicAdapter;
import app.api.ApiClient;
import app.clinic.HealthNoticeFields;
import app.clinic.KeyValuePair;
import app.clinic.ListItem;
import app.util.AppUtils;
import app.common.ClinicRepository;
import app.ui.DropdownAdapter;
import tw.gov.jaltaza.onlineregapp.R;
import tw.gov.jaltaza.onlineregapp.activity.MainActivity;
import tw.gov.jaltaza.onlineregapp.viewHolder.ChildItem;
import tw.gov.jaltaza.onlineregapp.viewHolder.Item;

public class ClinicListFragment extends Fragment {


    /**
     * Inflated in onCreateView; onResume looks its views up again and skips the color changes
     * while it is still null.
     */
    public View rootView;
    public TextView headerTitle,week1View,week2View,week3View,week4View,week5View,week6View,week7View,messageView;
    public Button backButton,morningButton,afternoonButton,nightButton,lastWeekButton,nextWeekButton;
    public Spinner datetimeSpinner;

    public RecyclerView clinicList;

    public ClinicAdapter clinicAdapter;

    /**
     * Every schedule row from the last loadData(2), replaced as a whole on the main thread;
     * filterItems only reads it and copies from it.
     */
    public ArrayList<ListItem> allItems;
    /**
     * The rows the screen works from: content rows copied from allItems (viewType 1) plus period
     * headers (viewType 0) outside doctor mode. filterItems clears and refills this same list
     * object, and loadData(2) swaps in a new empty one.
     */
    public ArrayList<ListItem> filteredItems;
    /**
     * Replaced with a new empty map on each loadSchedule call before its thread starts; nothing in
     * this class fills it.
     */
    public HashMap<String,HealthNoticeFields> itemsByDate;
    /**
     * One entry per day starting today, formatted "MM/DD,(weekday),YYYY". buildWeekLabels makes
     * and fills it on the main thread, dayCount long; it stays null until the spinner is first set
     * up.
     */
    public String[] weekDates;
    /**
     * The label of the first day of the shown week, split on commas into month/day, weekday mark
     * and year, and likewise for the next six fields. loadData(2) builds its request date from
     * this array, so the labels must exist before a reload.
     */
    public String[] firstDayParts;
    public String[] secondDayParts;
    public String[] thirdDayParts;
    public String[] fourthDayParts;
    public String[] fifthDayParts;
    public String[] sixthDayParts;
    /**
     * When the spinner's last entry holds a single day, the second to seventh arrays are not
     * updated and keep the previous week's values while their columns are hidden.
     */
    public String[] seventhDayParts;
    /**
     * Taken from the id of the item passed in the arguments and sent with every schedule request.
     */
    public String clinicId;

    /**
     * Replaced by showProgress with each dialog it shows, so this field always refers to the
     * latest one.
     */
    public ProgressDialog loadingDialog;


    /**
     * Read from the time list by loadData(1); it sizes dayCount and is sent with each schedule
     * request. It stays 0 until a time list parses successfully.
     */
    public int weekCount;
    /**
     * Once loaded it is always seven times weekCount plus one, which buildWeekRanges and the
     * spinner listener count on to form full seven-day blocks followed by one lone day.
     */
    public int dayCount;
    /**
     * The year-month-day string that filterItems matches against each row's dateStr. Choosing a
     * week or a day column replaces it, and both the post-load filter and loadSchedule read
     * whatever it holds at that moment.
     */
    public String defaultDate= "2022-08-10";

    public String clinicName;
    /**
     * Read from the "hosp" argument, empty when the argument is missing.
     */
    public String hospitalCode;
    public Date startDate;

    /**
     * The value 2 is doctor mode: rows are filtered by doctor, sorted by name and date, and no
     * headers are inserted. Any other value filters by date and period. Only the initial 1 is
     * assigned in this class.
     */
    public int filterMode=1;

    /**
     * Written by the loadData(2) worker from firstDayParts just before it sends the schedule
     * request.
     */
    public String selectedDate;
    /**
     * Compared with each row's doctorName in doctor mode; null or empty keeps every row.
     */
    public String selectedDoctorId;
    /**
     * The parcel read from the "data" argument; it supplies clinicId, clinicName and noticeItem.
     */
    public ChildItem childItem;
    /**
     * The code loadData(1) passes to ListSetupHandler.
     */
    public static final int CLINIC_LIST_SETUP = 0;
    /**
     * Set on the loadData(1) worker from the record whose key matches, ignoring case.
     * morningEndDate is set the same way. A time list without the matching record leaves the
     * earlier value.
     */
    public String morningStartDate;
    public String morningEndDate;
    /** The server time of the last load (TimeDisplayRunnable); it decides the registration hours. */
    public Date systemTime;
    /** The department whose notice is shown once its schedule has loaded. */
    public Item noticeItem;

    /**
     * The day columns pick that day of the shown week, the period buttons scroll to the period's
     * header, the week buttons step the week spinner, and Back returns.
     */
    public final View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (view == backButton) {
                // Back leaves through the hosting activity's own back handling.
                requireActivity().onBackPressed();
            } else if (view == lastWeekButton || view == nextWeekButton) {
                // The week buttons step the spinner by one entry. The bounds check ignores
                // Previous on the first entry and Next on the last. A changed selection reaches
                // the spinner's item listener, which relabels the columns, filters and loads.
                int position = datetimeSpinner.getSelectedItemPosition() + (view == nextWeekButton ? 1 : -1);
                if (position >= 0 && position < datetimeSpinner.getCount()) {
                    datetimeSpinner.setSelection(position);
                }
            } else if (view == morningButton || view == afternoonButton || view == nightButton) {
                setTimeSlotStyles(view == morningButton, view == afternoonButton, view == nightButton);
                // A throwaway header is built only to get the localized period name. The scan then
                // stops at the first header row (viewType 0) carrying that name. With no such
                // header, as in doctor mode or on a day without that period, the list does not
                // move.
                String period = createSessionItem(view == morningButton ? "A" : view == afternoonButton ? "P" : "N").content;
                for (int i = 0; i < filteredItems.size(); i++) {
                    if (filteredItems.get(i).viewType == 0 && period.equals(filteredItems.get(i).content)) {
                        clinicList.scrollToPosition(i);
                        break;
                    }
                }
            } else {
                // Column i is paired with the i-th parts array; a column whose parts are still
                // null, before the labels exist, is ignored.
                TextView[] days = {week1View, week2View, week3View, week4View, week5View, week6View, week7View};
                String[][] parts = {firstDayParts, secondDayParts, thirdDayParts, fourthDayParts, fifthDayParts, sixthDayParts, seventhDayParts};
                for (int i = 0; i < days.length; i++) {
                    if (view == days[i] && parts[i] != null) {
                        setWeekdayStyles(i == 0, i == 1, i == 2, i == 3, i == 4, i == 5, i == 6);
                        // Parts {"03/07", weekday mark, year Y} become "Y-03-07", the same form as
                        // the rows' dateStr. The chosen column is highlighted, then the list is
                        // refiltered and a schedule load starts for that date.
                        defaultDate = parts[i][2] + "-" + parts[i][0].replace("/", "-");
                        filterItems(defaultDate);
                        loadSchedule(filteredItems);
                    }
                }
            }
        }
    };


    public final ApiClient apiClient = new ApiClient();
    public Listener clinicListener;
    public ClinicRepository clinicRepository;

    /**
     * Reads the chosen department from the arguments, registers with the repository, wires the
     * Update button, looks up every view and starts loadData(1). The day labels and spinner are
     * built later, in setupSpinner.
     */
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup containers, Bundle savedInstanceState) {
        /* 使用 R.layout 取得畫面資源 */
        rootView = inflater.inflate(R.layout.fragment_cliniclistview, containers, false);

        //取得選擇的掛號類別資料
        if (getArguments() != null) {
            // From API 33 the typed getParcelable is used; older versions use the untyped form.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                childItem = getArguments().getParcelable("data", ChildItem.class);
            } else {
                childItem = getArguments().getParcelable("data");
            }
            // Arguments that lack a "data" parcel leave childItem null, and this line throws.
            clinicId = childItem.id;
            clinicName = childItem.title;
            noticeItem = childItem;
            hospitalCode = getArguments().getString("hosp", "");
        }

        // The repository is initialised and the listener registered before any load begins.
        clinicRepository = new ClinicRepository(requireContext());
        clinicRepository.init();
        clinicListener = new Listener();
        clinicRepository.register(clinicListener);


        // Update reloads the schedule for the week in firstDayParts. If pressed before the labels
        // exist, the worker fails, and the list ends up empty after the posted filter runs.
        rootView.findViewById(R.id.btnUpdate).setOnClickListener(new View.OnClickListener()

        {
            @Override
            public void onClick (View v){
                loadData(2);
            }
        });


        // These must exist before any click or filter runs; loadData(2) later replaces both with
        // new lists.
        allItems = new ArrayList<>();
        filteredItems = new ArrayList<>();
        /* 資料讀取過場 */
        loadingDialog = new ProgressDialog(requireActivity());
        /* 資料讀取提示訊息 */
        loadingDialog.setMessage("資料載入中");

        /* 上方抬頭標題 */
        headerTitle = (TextView) rootView.findViewById(R.id.txvHeaderTitle);

        backButton = (Button) rootView.findViewById(R.id.btnBack);
        /* 選擇掛號日期 */
        datetimeSpinner = (Spinner) rootView.findViewById(R.id.datetime);
        /* 週一，週二，週三，週四，週五，週六，週日 */
        week1View = (TextView) rootView.findViewById(R.id.week1);
        week2View = (TextView) rootView.findViewById(R.id.week2);
        week3View = (TextView) rootView.findViewById(R.id.week3);
        week4View = (TextView) rootView.findViewById(R.id.week4);
        week5View = (TextView) rootView.findViewById(R.id.week5);
        week6View = (TextView) rootView.findViewById(R.id.week6);
        week7View = (TextView) rootView.findViewById(R.id.week7);
        /* 上一週 */
        lastWeekButton = (Button) rootView.findViewById(R.id.lasstweek);
        /* 下一週 */
        nextWeekButton = (Button) rootView.findViewById(R.id.nextweek);
        /* 上午 */
        morningButton =(Button) rootView.findViewById(R.id.morning);
        /* 下午 */
        afternoonButton =(Button) rootView.findViewById(R.id.afternoon);
        /* 晚上 */
        nightButton =(Button) rootView.findViewById(R.id.night);

        /* 科別資訊主選單 */
        clinicList = (RecyclerView) rootView.findViewById(R.id.ClinicList);
        /* 空白資料訊息 */
        messageView = (TextView) rootView.findViewById(R.id.ShowMsg);


        // Only the time list is requested here. Day labels and the spinner are built later in
        // setupSpinner, which sizes weekDates by that response's dayCount.
        headerTitle.setText(clinicName);

        /* 星期需依日期變換顏色 */
        setWeekdayStyles(true,false,false,false,false,false,false);
        /* 取得伺服器時間 */
        loadData(1);

        return rootView;
    }

    /**
     * Runs on every resume. It reapplies the accessibility colors, rebuilds labels and spinner
     * from today's date, and in accessibility mode moves focus to the header. If the time list has
     * not loaded yet, setupSpinner fails quietly.
     */
    @Override
    public final void onResume() {
        super.onResume();

        if (rootView != null) {
            // Both views are looked up in rootView; the color change is skipped when tvRight is
            // missing.
            TextView tvRight = (TextView) rootView.findViewById(R.id.tvRight);
            TextView updateView = (TextView) rootView.findViewById(R.id.btnUpdate);
            if (tvRight != null) {
                // Outside accessibility mode the Update button's color filter is cleared. Inside
                // it, AppUtils.styleButton restyles the button, so switching modes between resumes
                // shows on the next resume.
                if (!AppUtils.isAccessibilityMode(requireActivity())) {
                    tvRight.setTextColor(ContextCompat.getColor(requireActivity(), R.color.colorHeader));
                    updateView.getBackground().clearColorFilter();

                } else {
                    tvRight.setTextColor(ContextCompat.getColor(requireActivity(), R.color.dark_blue));
                    AppUtils.styleButton(requireActivity(), updateView);
                }
            }
        }
        // Because labels are rebuilt here, entry 0 is always the device's date at the moment of
        // this resume.
        setupSpinner();


        //長輩模式foucus
        if (AppUtils.isAccessibilityMode(requireActivity())) {
            // In accessibility mode the header title comes before the list in traversal order, and
            // the list itself is marked not important for accessibility.
            requireActivity().findViewById(R.id.txvHeaderTitle).setAccessibilityTraversalBefore(R.id.ClinicList);
            requireActivity().findViewById(R.id.ClinicList).setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
            // The focus call is made only when the host is MainActivity.
            if( requireActivity() instanceof MainActivity ) {
                ((MainActivity)requireActivity()).focusHeaderTitle();
            }
        }



    }

    /* 早上 . 下午 .晚上 字體顏色與背景顏色 */
    public final void setTimeSlotStyles(Boolean morning,Boolean afternoon,Boolean night){
        // Each button passed true gets white text and the selected background; the others get the
        // unselected look. The click listener passes exactly one true. A null Boolean would throw
        // when unboxed.
        if (morning) {
            morningButton.setTextColor(getResources().getColor(R.color.white));
            morningButton.setBackgroundResource(R.mipmap.time_click);
        } else {
            morningButton.setTextColor(getResources().getColor(R.color.color_2d87b5));
            morningButton.setBackgroundResource(R.mipmap.time_noclick_empty);
        }

        if (afternoon) {
            afternoonButton.setTextColor(getResources().getColor(R.color.white));
            afternoonButton.setBackgroundResource(R.mipmap.time_click);
        } else {
            afternoonButton.setTextColor(getResources().getColor(R.color.color_2d87b5));
            afternoonButton.setBackgroundResource(R.mipmap.time_noclick_empty);
        }
        if (night) {
            nightButton.setTextColor(getResources().getColor(R.color.white));
            nightButton.setBackgroundResource(R.mipmap.time_click);
        } else {
            nightButton.setTextColor(getResources().getColor(R.color.color_2d87b5));
            nightButton.setBackgroundResource(R.mipmap.time_noclick_empty);
        }
    }
    /* 星期*/
    public final void setWeekdayStyles(Boolean week1Selected,Boolean week2Selected,Boolean week3Selected,Boolean week4Selected,Boolean week5Selected,Boolean week6Selected,Boolean week7Selected){
        // Same pattern for the seven day columns. The AppUtils day-style call comes after the text
        // color and background on each column, so whatever it sets applies last.
        if (week1Selected) {
            week1View.setTextColor(getResources().getColor(R.color.white));//設定選取日背景顏色
            week1View.setBackgroundResource(R.mipmap.week_click);
            AppUtils.applySelectedDayStyle(requireActivity(), week1View);
        } else {
            week1View.setTextColor(getResources().getColor(R.color.color_2d87b5));
            week1View.setBackgroundResource(R.color.white);
            AppUtils.applyUnselectedDayStyle(requireActivity(), week1View);
        }

        if (week2Selected) {
            week2View.setTextColor(getResources().getColor(R.color.white));//設定選取日背景顏色
            week2View.setBackgroundResource(R.mipmap.week_click);
            AppUtils.applySelectedDayStyle(requireActivity(), week2View);
        } else {
            week2View.setTextColor(getResources().getColor(R.color.color_2d87b5));
            week2View.setBackgroundResource(R.color.white);
            AppUtils.applyUnselectedDayStyle(requireActivity(), week2View);
        }

        if (week3Selected) {
            week3View.setTextColor(getResources().getColor(R.color.white));//設定選取日背景顏色
            week3View.setBackgroundResource(R.mipmap.week_click);
            AppUtils.applySelectedDayStyle(requireActivity(), week3View);
        } else {
            week3View.setTextColor(getResources().getColor(R.color.color_2d87b5));
            week3View.setBackgroundResource(R.color.white);
            AppUtils.applyUnselectedDayStyle(requireActivity(), week3View);
        }

        if (week4Selected) {
            week4View.setTextColor(getResources().getColor(R.color.white));//設定選取日背景顏色
            week4View.setBackgroundResource(R.mipmap.week_click);
            AppUtils.applySelectedDayStyle(requireActivity(), week4View);
        } else {
            week4View.setTextColor(getResources().getColor(R.color.color_2d87b5));
            week4View.setBackgroundResource(R.color.white);
            AppUtils.applyUnselectedDayStyle(requireActivity(), week4View);
        }

        if (week5Selected) {
            week5View.setTextColor(getResources().getColor(R.color.white));//設定選取日背景顏色
            week5View.setBackgroundResource(R.mipmap.week_click);
            AppUtils.applySelectedDayStyle(requireActivity(), week5View);
        } else {
            week5View.setTextColor(getResources().getColor(R.color.color_2d87b5));
            week5View.setBackgroundResource(R.color.white);
            AppUtils.applyUnselectedDayStyle(requireActivity(), week5View);
        }

        if (week6Selected) {
            week6View.setTextColor(getResources().getColor(R.color.white));//設定選取日背景顏色
            week6View.setBackgroundResource(R.mipmap.week_click);
            AppUtils.applySelectedDayStyle(requireActivity(), week6View);
        } else {
            week6View.setTextColor(getResources().getColor(R.color.color_2d87b5));
            week6View.setBackgroundResource(R.color.white);
            AppUtils.applyUnselectedDayStyle(requireActivity(), week6View);
        }

        if (week7Selected) {
            week7View.setTextColor(getResources().getColor(R.color.white));//設定選取日背景顏色
            week7View.setBackgroundResource(R.mipmap.week_click);
            AppUtils.applySelectedDayStyle(requireActivity(), week7View);
        } else {
            week7View.setTextColor(getResources().getColor(R.color.color_2d87b5));
            week7View.setBackgroundResource(R.color.white);
            AppUtils.applyUnselectedDayStyle(requireActivity(), week7View);
        }
    }
    /* 上下午, 病號, 醫師 過濾功能 */
    public final void filterItems(String filterDate) {

        // Every call starts from an empty list, and rows come only from allItems; the list object
        // stays the same.
        filteredItems.clear();

        // Doctor mode offers every row, and addFilteredItem drops the rows that do not belong to
        // selectedDoctorId.
        if (filterMode == 2) {
            for (int i = 0; i < allItems.size(); i++) {
                    addFilteredItem(i);
            }
        } else {
            for (int i = 0; i < allItems.size(); i++) {
                String itemDate = allItems.get(i).dateStr.toString().trim();
                String period = allItems.get(i).ampm.toString().trim();
                // Date mode keeps rows whose trimmed dateStr equals filterDate exactly and whose
                // trimmed period contains A, P or N. A row from another day or with any other
                // period code is dropped. A null dateStr or ampm throws here.
                if (itemDate.equals(filterDate) && Arrays.stream(new String[]{"A", "P", "N"}).anyMatch(period::contains)) {
                    addFilteredItem(i);
                }
            }
        }

        if (filterMode == 2) {
            // Doctor mode orders by doctor name, then by ListItemDateExtractor, and inserts no period
            // headers.
            Comparator<ListItem> comparator = Comparator.comparing(new DoctorNameExtractor());
            comparator = comparator.thenComparing(new ListItemDateExtractor());
            filteredItems.sort(comparator);
        } else {
            // The header pass below adds a header only where the period changes, so it needs rows
            // of the same period to be adjacent after this sort.
            Collections.sort(filteredItems, new ItemComparator(this) );
            // Sorted rows A, A, P, N become hA, A, A, hP, P, hN, N. Index 0 gets hA, shifting the
            // first row to 1. At 2 the A-to-P change inserts hP at 3. At 4 the P-to-N change
            // inserts hN at 5, and the loop stops. An empty list gets no headers.
            for (int i = 0; i < filteredItems.size(); i++) {

                if (i == 0) {
                    ListItem firstHeader = createSessionItem(filteredItems.get(0).ampm);
                    filteredItems.add(0, firstHeader);

                } else if (i < filteredItems.size() -1 ) {

                    String nextPeriod = filteredItems.get(i + 1).ampm;
                    // 時段改變時插入時段標題
                    if (!filteredItems.get(i).ampm.equals(nextPeriod)) {
                        ListItem periodHeader = createSessionItem(nextPeriod);
                        filteredItems.add(i + 1, periodHeader);
                        // After an N header is inserted the scan stops, so rows after it get no
                        // more headers.
                        if ("N".equals(nextPeriod)) {
                            break;
                        }
                        // Steps onto the inserted header so the loop's own increment lands on the
                        // row after it. Headers carry no ampm and are never compared.
                        i = i + 1;
                    }
                }
            }

        }
    }



    /* 加入參數值 */
    public final void addFilteredItem(int i) {
        //建立物件
        ListItem itemCopy = new ListItem();
        //型態 : 有科別資料
        itemCopy.viewType = 1;
        //看診時段 上/下午 PNA
        itemCopy.ampm = allItems.get(i).ampm;
        // Copies field by field into a new row, so filteredItems never holds allItems' own
        // ListItem objects. A field added to ListItem must be copied here as well, or the shown
        // rows lack it.
        itemCopy.sessionIndex = allItems.get(i).sessionIndex;
        itemCopy.altDoctorName = allItems.get(i).altDoctorName;
        itemCopy.content = allItems.get(i).content;
        itemCopy.section = allItems.get(i).section;
        itemCopy.room = allItems.get(i).room;
        itemCopy.roomCode = allItems.get(i).roomCode;
        itemCopy.collect = allItems.get(i).collect;
        itemCopy.doctorName = allItems.get(i).doctorName;
        itemCopy.doctorSex = allItems.get(i).doctorSex;
        itemCopy.confirmMessage = allItems.get(i).confirmMessage;
        itemCopy.sectionAddress = allItems.get(i).sectionAddress;
        itemCopy.state = allItems.get(i).state;
        itemCopy.dateStr = allItems.get(i).dateStr;
        itemCopy.quotaFull = allItems.get(i).quotaFull;
        itemCopy.deleteNote = allItems.get(i).deleteNote;
        itemCopy.todayStr = allItems.get(i).todayStr;
        itemCopy.stateStr = allItems.get(i).stateStr;
        itemCopy.todayOpen = allItems.get(i).todayOpen;
        itemCopy.teachingClinic = allItems.get(i).teachingClinic;
        itemCopy.todayOverTime = allItems.get(i).todayOverTime;
        itemCopy.firstRegister = allItems.get(i).firstRegister;
        itemCopy.elderRegister = allItems.get(i).elderRegister;

        // Doctor mode keeps a row when selectedDoctorId is null or empty, or when it equals the
        // row's doctorName exactly. A value that matches no doctorName leaves the list empty.
        if(filterMode==2){
            if(TextUtils.isEmpty(selectedDoctorId)
                    ||(!TextUtils.isEmpty(selectedDoctorId)
                    &&selectedDoctorId.equals(allItems.get(i).doctorName))) {
                filteredItems.add(itemCopy);
            }

        }else{
            // In date mode the caller has already matched the date and period, so the copy is
            // always added.
            filteredItems.add(itemCopy);
        }
    }


    /**
     * 1 reads the server time list and sets weekCount and dayCount. 2 reloads the schedule for the
     * week in firstDayParts. Any other value returns without starting a thread. Both paths show
     * progress first, and each worker sends exactly one handler message when it ends, whether it
     * succeeded or not.
     */
    public final void loadData(int param) {

        // Each case assigns thread. The default case returns before start, so no thread runs for
        // other values.
        Thread thread;
        switch (param) {

            case 1:
                showProgress();
                // Handler(Callback) binds to the looper of the calling thread, so loadData must be
                // called from a thread with a looper, as the main thread here; the callback then
                // runs on that thread.
                Handler loadDataHandler = new Handler(new ListSetupHandler(CLINIC_LIST_SETUP, this));
                /* 週一、二、三、四、五、六、日載入時間資料 */
                 thread = new Thread() {
                    public void run() {
                        try {
                            ArrayList<KeyValuePair> keyValuePairs = new ArrayList<KeyValuePair>();
                            // requireContext and requireActivity throw on this worker if the
                            // fragment has been detached. The catch below swallows that, and the
                            // handler is still notified.
                            ApiClient.ServerResponse serverResult = apiClient.
                                    fetchServerTime("https://appreg.hospital.example/HospitalWeb/hospital_rest/onlineRegistration/getRSMTimeList/" + AppUtils.getHospitalId(requireContext()) + "?apid=APP_ID");
                            // The server date is posted to the UI thread before the body is
                            // parsed, so the displayed time updates even when parsing fails.
                            requireActivity().runOnUiThread(new TimeDisplayRunnable(ClinicListFragment.this,serverResult.date));
                            JSONArray arrayData = new JSONArray(serverResult.body);

                            for (int i = 0; i < arrayData.length(); i++) {
                                // Each element is turned back into text and parsed as its own
                                // JSONObject; a non-object element throws and ends the loop.
                                JSONObject jsonData = new JSONObject(arrayData.get(i).toString());
                                KeyValuePair keyValuePair = new KeyValuePair();
                                keyValuePair.key = jsonData.getString("opdsysid");
                                keyValuePair.value = jsonData.getString("opdsysvl");
                                // These results are discarded, but getString and getInt throw when
                                // a key is absent. A record missing any of them ends parsing in
                                // the catch below, leaving weekCount and dayCount unchanged.
                                jsonData.getString("opdsysdc");
                                jsonData.getString("hid");

                                if (jsonData.has("zopdsyss")) {
                                    jsonData.getInt("zopdsyss");
                                }
                                // Keys are matched ignoring case. A later record with the same key
                                // overwrites the earlier value.
                                if (keyValuePair.key != null) {
                                    if (keyValuePair.key.equalsIgnoreCase("rsmksbeg"))
                                         {
                                        morningStartDate = keyValuePair.value;
                                    }
                                    if (keyValuePair.key.equalsIgnoreCase("rsmksend")) {
                                        morningEndDate = keyValuePair.value;
                                    }
                                }
                                // Every record is kept in arrival order, so the positional read
                                // below depends on the server's ordering.
                                keyValuePairs.add(keyValuePair);
                            }

                            // The week count is read by position, from the 16th record's value.
                            // Fewer than 16 records, or a non-numeric value, throws and leaves
                            // weekCount and dayCount unchanged (0 on the first load).
                            KeyValuePair keyValuePair = keyValuePairs.get(15);

                            weekCount = Integer.valueOf(keyValuePair.value);
                            // A value of "2" gives 2 × 7 + 1 = 15 days: two full weeks and one
                            // more day.
                            dayCount = weekCount * 7 + 1;//一週7天

                        } catch (Exception e) {
                            e.toString();
                        }
                        loadDataHandler.sendEmptyMessage(0);
                    }

                };
                break;


            case 2:
                showProgress();
                // Both lists are replaced before the worker starts. Until its posted runnable
                // runs, filterItems sees an empty allItems.
                allItems = new ArrayList<>();
                filteredItems = new ArrayList<>();

                // FragmentMessageCallback gets message 0 after the posted runnable has already set
                // allItems and filtered.
                Handler scheduleHandler = new Handler(new FragmentMessageCallback(0, this));

                /* 載入掛號資料 */
                 thread = new Thread() {
                    public void run() {
                        // Parsed into this list, which the main thread takes over as allItems, so
                        // a filter pass there never reads it half built.
                        ArrayList<ListItem> loadedItems = new ArrayList<>();
                        try {
                            // The request date comes from the first day of the shown week, read on
                            // this worker: parts {"03/07", weekday mark, Y} give "Y-03-07". With
                            // no labels built yet, firstDayParts is null and the load ends empty.
                            selectedDate = firstDayParts[2] + "-" + firstDayParts[0].replace('/', '-');


                            // The schedule is requested with weekCount, the department id and the
                            // week's first day.
                            ApiClient.ServerResponse serverResult = apiClient.fetchClinicSchedule(weekCount, requireContext(),clinicId,selectedDate);

                            requireActivity().runOnUiThread(new TimeDisplayRunnable(ClinicListFragment.this,serverResult.date));
                            JSONArray arrayData = new JSONArray(serverResult.body);

                            for (int i = 0; i < arrayData.length(); i++) {
                                // Each element is reparsed from its text; a non-object element
                                // throws like a missing key.
                                JSONObject jsonData = new JSONObject(arrayData.get(i).toString());

                                /* 建立物件 */
                                ListItem sessionItem = new ListItem();

                                // Results are discarded, but each read still requires its key and
                                // type. One bad record ends the loop with only earlier items in
                                // allItems, which are still filtered below.
                                jsonData.getInt("dtlid");
                                jsonData.getInt("pcivcqta");
                                jsonData.getInt("prregno");
                                jsonData.getString("pdate");
                                //看診時段 上/下午
                                sessionItem.ampm = jsonData.getString("pampm");
                                //就診時段 1:上/2:下/3:晚上
                                sessionItem.sessionIndex = toSessionIndex(ClinicListFragment.this, jsonData.getString("pampm"));
                                jsonData.getString("hid");
                                sessionItem.altDoctorName = jsonData.getString("pdocaltPdoccnam");
                                jsonData.getString("pdocaltPdocsexZhTW");
                                jsonData.getString("pdocalt");
                                jsonData.getString("pclass");
                                jsonData.getString("pdstateNumStr");
                                sessionItem.content = jsonData.getString("content");
                                sessionItem.section = jsonData.getString("psect");
                                //看診地點
                                sessionItem.room = jsonData.getString("proom");
                                jsonData.getString("confirmMsg");
                                jsonData.getString("pdoclo");
                                jsonData.getString("pregtype");
                                jsonData.getString("pweekday");
                                sessionItem.roomCode = jsonData.getString("proomc");
                                sessionItem.collect = jsonData.getString("pcollect");
                                sessionItem.doctorName = jsonData.getString("pdoccnam");
                                jsonData.getString("pdocenam");
                                sessionItem.doctorSex = jsonData.getString("pdocsexZhTW");
                                sessionItem.confirmMessage = jsonData.getString("confirmMsgZhTW");
                                jsonData.getString("pweekdayZhTW");
                                //看診地點
                                sessionItem.sectionAddress = jsonData.getString("psectadr");
                                sessionItem.state = jsonData.getString("pdstate");
                                jsonData.getString("pdocaltPdocsex");
                                jsonData.getString("pdocsex");
                                sessionItem.dateStr = jsonData.getString("pdateStr");
                                jsonData.getString("econtent");
                                jsonData.getString("pdstateStr");
                                sessionItem.quotaFull = jsonData.getBoolean("quotaFull");
                                sessionItem.deleteNote = jsonData.getString("pdelnote");
                                sessionItem.todayStr = jsonData.getString("todayStrZhTW");
                                jsonData.getString("pdocaltPdocenam");
                                sessionItem.stateStr = jsonData.getString("pdstateStrZhTW");
                                jsonData.getString("todayStr");
                                sessionItem.todayOpen = jsonData.getBoolean("todayOpen");
                                sessionItem.teachingClinic = jsonData.getBoolean("teachingClinic");
                                //超過掛號時間
                                sessionItem.todayOverTime = jsonData.getBoolean("todayOverTime");
                                //初診
                                sessionItem.firstRegister = jsonData.getBoolean("firstRegister");
                                sessionItem.elderRegister = jsonData.getBoolean("elderRegister");
                                // A row is added only after every read above succeeds, so a
                                // failing record contributes nothing.
                                loadedItems.add(sessionItem);
                            }

                        } catch (Exception e) {
                            e.toString();
                        }
                        // The main thread takes the items over (after a bad record, those before
                        // it) and filters them before the handler message, using whatever
                        // defaultDate holds at that moment.
                        scheduleHandler.post(() -> {
                            allItems = loadedItems;
                            filterItems(defaultDate);
                        });
                        scheduleHandler.sendEmptyMessage(0);
                    }
                };
                break;
            default:
                return;
        }
        // Reached only by cases 1 and 2; one worker thread per call, with no guard against
        // overlapping loads.
        thread.start();
    }
    /**
     * Maps period code A, P and N to 1, 2 and 3, and any other code to -1. A null code throws
     * NullPointerException from the string switch.
     */
    public static int toSessionIndex(ClinicListFragment fragment, String codeAmPm) {
        switch (codeAmPm) {
            case "A": return 1;
            case "P": return 2;
            case "N": return 3;
            default: return -1;
        }
    }

    /**
     * Fills weekDates from the device's current date, one day per entry, with month and day padded
     * to two digits: month 3, day 7 gives "03/07". Entry 0 is today whatever its weekday, so each
     * seven-day block starts on today's weekday. The array is made here, on the main thread that
     * reads it; with dayCount still 0 (no time list yet), the splits below throw.
     */
    public final void buildWeekLabels() {
        // Starts at the device's current date in its default time zone.
        Calendar calendar =Calendar.getInstance();
        weekDates = new String[dayCount];

        for (int i = 0; i < dayCount ; i++) {


            // Calendar months are zero-based, so one is added; month 3 is the third month.
            int month = calendar.get(Calendar.MONTH) + 1;
            int day = calendar.get(Calendar.DATE);
            int calendarYear = calendar.get(Calendar.YEAR);
            // Seven branches, one per weekday, build the same format and differ only in the
            // weekday mark, so exactly one of them fills each entry.
            if (Calendar.MONDAY == calendar.get(Calendar.DAY_OF_WEEK))
            {

                //小於10月
                if (month < 10) {
                    //小於10天
                    if (day < 10){
                        weekDates[i]= "0"+ month + "/"+ "0"+ day + ",(一)," + calendarYear;}
                    else {
                        weekDates[i]= "0" + month + "/" + day + ",(一)," + calendarYear;}
                        }else{StringBuilder sb = new StringBuilder();
                    if (day < 10)
                        weekDates[i] = sb.append(month).append("/0").append(day).append(",(一),").append(calendarYear).toString();
                    else
                        weekDates[i] = sb.append(month).append("/").append(day).append(",(一),").append(calendarYear).toString();
                }

            }
            if (Calendar.TUESDAY == calendar.get(Calendar.DAY_OF_WEEK))
            {
                //小於10月
                if (month < 10) {
                    StringBuilder sb = new StringBuilder();
                    sb.append("0");
                    //小於10天
                    if (day < 10)
                        weekDates[i] = sb.append(month).append("/0").append(day).append(",(二),").append(calendarYear).toString();
                    else
                        weekDates[i] = sb.append(month).append("/").append(day).append(",(二),").append(calendarYear).toString();

                }else{StringBuilder sb = new StringBuilder();
                    if (day < 10)
                       weekDates[i] = sb.append(month).append("/0").append(day).append(",(二),").append(calendarYear).toString();
                    else
                        weekDates[i] = sb.append(month).append("/").append(day).append(",(二),").append(calendarYear).toString();
                }
            }
            if (Calendar.WEDNESDAY == calendar.get(Calendar.DAY_OF_WEEK))
            {
                //小於10月
                if (month < 10) {
                    StringBuilder sb = new StringBuilder();
                    sb.append("0");
                    //小於10天
                    if (day < 10)
                       weekDates[i] = sb.append(month).append("/0").append(day).append(",(三),").append(calendarYear).toString();
                    else
                       weekDates[i] = sb.append(month).append("/").append(day).append(",(三),").append(calendarYear).toString();

                }else{StringBuilder sb = new StringBuilder();
                    if (day < 10)
                        weekDates[i] = sb.append(month).append("/0").append(day).append(",(三),").append(calendarYear).toString();
                    else
                        weekDates[i] = sb.append(month).append("/").append(day).append(",(三),").append(calendarYear).toString();
                }
            }
            if (Calendar.THURSDAY == calendar.get(Calendar.DAY_OF_WEEK))
            {
                //小於10月
                if (month < 10) {
                    StringBuilder sb = new StringBuilder();
                    sb.append("0");
                    //小於10天
                    if (day < 10)
                        weekDates[i] = sb.append(month).append("/0").append(day).append(",(四),").append(calendarYear).toString();
                    else
                        weekDates[i] = sb.append(month).append("/").append(day).append(",(四),").append(calendarYear).toString();

                }else{StringBuilder sb = new StringBuilder();
                    if (day < 10)
                        weekDates[i] = sb.append(month).append("/0").append(day).append(",(四),").append(calendarYear).toString();
                    else
                        weekDates[i] = sb.append(month).append("/").append(day).append(",(四),").append(calendarYear).toString();
                }
            }
            if (Calendar.FRIDAY == calendar.get(Calendar.DAY_OF_WEEK))
            {
                //小於10月
                if (month < 10) {
                    StringBuilder sb = new StringBuilder();
                    sb.append("0");
                    //小於10天
                    if (day < 10)
                        weekDates[i] = sb.append(month).append("/0").append(day).append(",(五),").append(calendarYear).toString();
                    else
                        weekDates[i] = sb.append(month).append("/").append(day).append(",(五),").append(calendarYear).toString();

                }else{StringBuilder sb = new StringBuilder();
                    if (day < 10)
                        weekDates[i] = sb.append(month).append("/0").append(day).append(",(五),").append(calendarYear).toString();
                    else
                        weekDates[i] = sb.append(month).append("/").append(day).append(",(五),").append(calendarYear).toString();
                }
            }
            if (Calendar.SATURDAY == calendar.get(Calendar.DAY_OF_WEEK))
            {
                //小於10月
                if (month < 10) {
                    StringBuilder sb = new StringBuilder();
                    sb.append("0");
                    //小於10天
                    if (day < 10)
                        weekDates[i] = sb.append(month).append("/0").append(day).append(",(六),").append(calendarYear).toString();
                    else
                        weekDates[i] = sb.append(month).append("/").append(day).append(",(六),").append(calendarYear).toString();

                }else{StringBuilder sb = new StringBuilder();
                    if (day < 10)
                        weekDates[i] = sb.append(month).append("/0").append(day).append(",(六),").append(calendarYear).toString();
                    else
                        weekDates[i] = sb.append(month).append("/").append(day).append(",(六),").append(calendarYear).toString();
                }
            }
            if (Calendar.SUNDAY == calendar.get(Calendar.DAY_OF_WEEK))
            {
                //小於10月
                if (month < 10) {
                    StringBuilder sb = new StringBuilder();
                    sb.append("0");
                    //小於10天
                    if (day < 10)
                        weekDates[i] = sb.append(month).append("/0").append(day).append(",(日),").append(calendarYear).toString();
                    else
                        weekDates[i] = sb.append(month).append("/").append(day).append(",(日),").append(calendarYear).toString();

                }else{StringBuilder sb = new StringBuilder();
                    if (day < 10)
                        weekDates[i] = sb.append(month).append("/0").append(day).append(",(日),").append(calendarYear).toString();
                    else
                        weekDates[i] = sb.append(month).append("/").append(day).append(",(日),").append(calendarYear).toString();
                }
            }

            // Calendar rolls the month and year over, so day 31 is followed by day 1 of the next
            // month.
            calendar.add(Calendar.DATE, 1);
        }

        // At least seven entries are needed here. weekCount 0 gives dayCount 1, and reading
        // weekDates[1] throws, which setupSpinner swallows.
        firstDayParts = weekDates[0].split(",");
        secondDayParts = weekDates[1].split(",");
        thirdDayParts = weekDates[2].split(",");
        fourthDayParts = weekDates[3].split(",");
        fifthDayParts = weekDates[4].split(",");
        sixthDayParts = weekDates[5].split(",");
        seventhDayParts = weekDates[6].split(",");
        // Each column shows month/day above the weekday mark.
        week1View.setText(firstDayParts[0] + "\n" + firstDayParts[1]);
        week2View.setText(secondDayParts[0] + "\n" + secondDayParts[1]);
        week3View.setText(thirdDayParts[0] + "\n" + thirdDayParts[1]);
        week4View.setText(fourthDayParts[0] + "\n" + fourthDayParts[1]);
        week5View.setText(fifthDayParts[0] + "\n" + fifthDayParts[1]);
        week6View.setText(sixthDayParts[0] + "\n" + sixthDayParts[1]);
        week7View.setText(seventhDayParts[0] + "\n" + seventhDayParts[1]);
        // AppUtils.setDayDescription receives the full three-part array of each day.
        AppUtils.setDayDescription(week1View, firstDayParts);
        AppUtils.setDayDescription(week2View, secondDayParts);
        AppUtils.setDayDescription(week3View, thirdDayParts);
        AppUtils.setDayDescription(week4View, fourthDayParts);
        AppUtils.setDayDescription(week5View, fifthDayParts);
        AppUtils.setDayDescription(week6View, sixthDayParts);
        AppUtils.setDayDescription(week7View, seventhDayParts);
    }

    /**
     * Builds one spinner entry per seven-day block, each entry formatted "year/month/day ~
     * year/month/day". A block without six more entries after it becomes a single-date entry. With
     * 15 days the entries cover days 0–6, 7–13, and day 14 alone. The years are shown as the
     * calendar year minus 1911.
     */
    public final String[] buildWeekRanges() {

        // Before the labels are built, the spinner gets no entries.
        if (weekDates == null) {
            return new String[0];
        }
        // This local list shadows the field allItems; the field is not touched.
        ArrayList<String> allItems = new ArrayList<String>();
        for (int week = 0; week < weekDates.length; week++) {
            String[] startParts = weekDates[week].split(",");
            // The month and day strings keep their leading zeros, so month 3 stays "03".
            String yearStr = String.valueOf(Integer.parseInt(startParts[2]) - 1911);
            String monthStr = startParts[0].split("/")[0];
            String dayStr = startParts[0].split("/")[1];
            String range = yearStr + "/" + monthStr + "/" + dayStr;

            // Compute the end date (6 days later) if it is available
            String endSuffix = "";
            // The end date is read straight from entry week + 6, with its own month and year, so a
            // block that crosses into a new month or year shows the right end.
            if (weekDates.length > week + 6) {
                String[] endParts = weekDates[week + 6].split(",");
                Calendar endCal = Calendar.getInstance();
                int y = Integer.parseInt(yearStr);
                int m = Integer.parseInt(monthStr);
                int d = Integer.parseInt(dayStr);
                // set base date to period start
                endCal.set(y, m, d);
                endCal.add(Calendar.DATE, 6);

                // use the parts of the 6th day to compute display values
                String yearEndStr = String.valueOf(Integer.parseInt(endParts[2]) - 1911);
                String monthEndStr = endParts[0].split("/")[0];
                String dayEndStr = endParts[0].split("/")[1];
                endSuffix = " ~ " + yearEndStr + "/" + monthEndStr + "/" + dayEndStr;

                // continue with the first day of the next week
                week += 6;
            }

            range += endSuffix;
            allItems.add(range);
        }
        // The entry order matches spinner positions, so position p starts at weekDates[7p].
        String[] dateRange = allItems.toArray(new String[allItems.size()]);
        return dateRange;
    }

    /* 時段標題項目 */
    public final ListItem createSessionItem(String session) {

        String sessionName;

        // Header rows have viewType 0 and never get ampm set. An unknown code returns a header
        // with content unset, and the period-button scan never matches it.
        ListItem item = new ListItem();
        //型態 : 無科別資料
        item.viewType = 0;
        // A null session throws NullPointerException from the string switch.
        switch (session) {

            case "A":
                sessionName = getString(R.string.morning);
                break;
            case "P":
                sessionName = getString(R.string.afternoon);
                break;
            case "N":
                sessionName =getString(R.string.Night);
                break;
            default:
                return item;
        }

        item.content = sessionName;
        return item;
    }

    /**
     * Starts a separate load for the given rows: picks a query date, resets itemsByDate, shows its
     * own dialog and runs ClinicScheduleThread. Its handler passes the result to
     * ClinicScheduleCallback with that dialog and a ReservationHolder for these rows.
     */
    public final void loadSchedule(ArrayList<ListItem> items) {
        String date = defaultDate;
        // In doctor mode with rows, the first row's dateStr is queried. Otherwise, including an
        // empty or null list, defaultDate is used.
        String queryDate = filterMode == 2 && items != null && items.size() > 0 ? items.get(0).dateStr : date;
        ReservationHolder callback = new ReservationHolder(this, items);
        // Cleared before the thread starts, so it holds nothing from an earlier load.
        itemsByDate = new HashMap<>();
        // This dialog is separate from loadingDialog and is handed to the callback, not kept in a
        // field.
        ProgressDialog dialog = ProgressDialog.show(requireContext(), "", getString(R.string.loading), true);
        ApiClient api = new ApiClient();
        // Bound to the caller's looper like the loadData handlers, so the callback runs on the
        // thread that called this method.
        Handler handler = new Handler(new ClinicScheduleCallback(dialog, callback));
        new ClinicScheduleThread(this, api, queryDate, handler).start();
    }

    //設置 Spinner view
    public final void setupSpinner() {
        // Any failure, such as no time list having loaded yet, is swallowed and leaves the earlier
        // adapter and listener in place.
        try {
            // The labels must come first, because buildWeekRanges and the listener below read
            // weekDates and firstDayParts.
            buildWeekLabels();
            AppUtils.parseDate(firstDayParts[2] + firstDayParts[0].replace("/", ""), "yyyyMMdd");
            DropdownAdapter spinnerAdapter = new DropdownAdapter(requireContext(), buildWeekRanges());

            // In accessibility mode the spinner is replaced by a new dialog-style Spinner placed
            // at the same index in the parent, with the old layout params and background.
            if (AppUtils.isAccessibilityMode(requireActivity())) {
                ContextThemeWrapper contextThemeWrapper = new ContextThemeWrapper(requireActivity(), R.style.Theme_AppCompat_Light_Dialog_Alert);
                ViewGroup viewGroup = (ViewGroup)datetimeSpinner.getParent();
                Spinner spinner = datetimeSpinner;
                ViewGroup.LayoutParams layoutParams = spinner.getLayoutParams();
                // A new Spinner is made on every resume in this mode. The field then points to it,
                // so later code, including the week buttons, talks to the new one.
                datetimeSpinner = new Spinner(contextThemeWrapper, Spinner.MODE_DIALOG);
                datetimeSpinner.setAdapter(spinnerAdapter);
                // With no parent the new spinner gets the adapter and listeners, but it is never
                // added to the layout.
                if (viewGroup != null) {
                    int i = viewGroup.indexOfChild(spinner);
                    viewGroup.removeView(spinner);
                    datetimeSpinner.setBackgroundResource(R.mipmap.datetime_bg_2);
                    datetimeSpinner.setLayoutParams(layoutParams);
                    viewGroup.addView(datetimeSpinner, i);
                }

            } else {
                datetimeSpinner.setAdapter(spinnerAdapter);
            }
            // The touch listener returns false, so touches get the spinner's normal handling.
            datetimeSpinner.setOnTouchListener(new TouchListener());
            datetimeSpinner.setOnItemSelectedListener(new Spinner.OnItemSelectedListener() {

                /* 選擇星期 */
                @Override
                public void onItemSelected(AdapterView<?> adapter, View view, int position, long id) {

                    // Position p starts at day 7p. With 15 days, position 2 gives index 14, the
                    // lone last day, so columns two to seven are hidden.
                    int firstDayIndex = position * 7;
                    firstDayParts = weekDates[firstDayIndex].split(",");
                    // Checks whether the entry has more than one day; the seven-days-plus-one
                    // shape of dayCount makes every such entry a full seven.
                    if (weekDates.length > firstDayIndex + 1) {
                        secondDayParts = weekDates[firstDayIndex + 1].split(",");
                        thirdDayParts = weekDates[firstDayIndex + 2].split(",");
                        fourthDayParts = weekDates[firstDayIndex + 3].split(",");
                        fifthDayParts = weekDates[firstDayIndex + 4].split(",");
                        sixthDayParts = weekDates[firstDayIndex + 5].split(",");
                        seventhDayParts = weekDates[firstDayIndex + 6].split(",");
                    }
                    week1View.setText(firstDayParts[0] + "\n" + firstDayParts[1]);
                    AppUtils.setDayDescription(week1View, firstDayParts);
                    if (weekDates.length > firstDayIndex + 1) {
                        week2View.setText(secondDayParts[0] + "\n" + secondDayParts[1]);
                        week3View.setText(thirdDayParts[0] + "\n" + thirdDayParts[1]);
                        week4View.setText(fourthDayParts[0] + "\n" + fourthDayParts[1]);
                        week5View.setText(fifthDayParts[0] + "\n" + fifthDayParts[1]);
                        week6View.setText(sixthDayParts[0] + "\n" + sixthDayParts[1]);
                        week7View.setText(seventhDayParts[0] + "\n" + seventhDayParts[1]);
                        AppUtils.setDayDescription(week2View, secondDayParts);
                        AppUtils.setDayDescription(week3View, thirdDayParts);
                        AppUtils.setDayDescription(week4View, fourthDayParts);
                        AppUtils.setDayDescription(week5View, fifthDayParts);
                        AppUtils.setDayDescription(week6View, sixthDayParts);
                        AppUtils.setDayDescription(week7View, seventhDayParts);
                        week2View.setVisibility(View.VISIBLE);
                        week3View.setVisibility(View.VISIBLE);
                        week4View.setVisibility(View.VISIBLE);
                        week5View.setVisibility(View.VISIBLE);
                        week6View.setVisibility(View.VISIBLE);
                        week7View.setVisibility(View.VISIBLE);
                    } else {
                        week2View.setVisibility(View.GONE);
                        week3View.setVisibility(View.GONE);
                        week4View.setVisibility(View.GONE);
                        week5View.setVisibility(View.GONE);
                        week6View.setVisibility(View.GONE);
                        week7View.setVisibility(View.GONE);
                    }
                    // Each selection highlights the first column, matching the defaultDate set
                    // below.
                    setWeekdayStyles(true,false,false,false,false,false,false);

                    // Parts {"03/07", weekday mark, Y} give "Y-03-07".
                    defaultDate = firstDayParts[2] + "-" + firstDayParts[0].replace("/", "-");

                    // The rows already in allItems are refiltered for the new day, with no
                    // refetch.
                    filterItems(defaultDate);

                    // Each selection also starts a loadSchedule, with its own dialog and thread.
                    loadSchedule(filteredItems);

                }

                @Override
                public void onNothingSelected(AdapterView<?> adapter) {

                }

            });
        } catch (Exception e) {

            e.toString();
        }
    }
    /* 顯示進度訊息 */
    public final void showProgress() {
        // Nothing is shown while loadingDialog is null, before onCreateView, or while the current
        // dialog is still showing. Otherwise a new dialog is shown and kept in the field.
        if (loadingDialog != null && !loadingDialog.isShowing()) {
            /* 顯示進度 */
            loadingDialog = ProgressDialog.show(requireContext(), "", getString(R.string.loading), true);
        }
    }

    /* 依繁體中文排序字串 */
    public final class TraditionalChineseComparator implements Comparator {
        /**
         * Orders Strings by a Traditional Chinese Collator. It casts both arguments, so a
         * non-String throws ClassCastException.
         */
        @Override
        public final int compare(Object first, Object second) {
            String left = (String) first;
            String right = (String) second;
            // A collator is fetched on every comparison.
            return Collator.getInstance(Locale.TRADITIONAL_CHINESE).compare(left, right);
        }
    }

}
