/*
 * Shows one set of exercise images as swipeable pages with a dot indicator, a finish button and
 * today's exercise count. onCreate, which the fragment lifecycle runs before onCreateView,
 * inflates three page layouts, picks an image array from the "serial" argument and fills
 * visiblePages with one page per image. onCreateView then builds one dot per visible page and
 * hands the dots, pages and finish button to IndicatorPageListener, while BannerPagerAdapter shows
 * the pages. startTime records when the current attempt began. A result for request code 100
 * either restarts the attempt or leaves the screen.
 */
package app.clinic2;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.TypedArray;
import android.os.BaseBundle;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

import indicator.IndicatorPageListener;
import adapters.BannerPagerAdapter;
import tw.gov.jaltaza.onlineregapp.R;

public class HeadCancerPracticeFragment extends Fragment {

    public final int requestCode = 100;
    public static final int NO_RESULT = 0;

    public String startTime;

    public String medicalNumber;
    public String title;
    public String exerciseNumToday;
    public String serial;

    public ProgressDialog progressDialog;
    public Button btnBack;
    public Button btnFinish;
    public TextView headerTitle;
    public TextView exerciseNumView;
    public ViewPager viewPager;
    public ViewGroup dotsContainer;

    public final View.OnClickListener practiceButtonListener = new com.google.android.material.datepicker.PracticeButtonListener(5, this);

    public TypedArray imageResIds;
    public ArrayList<View> visiblePages;
    public ArrayList<View> pageViews;
    public ArrayList<ImageView> pageImages;
    public View page1View;
    public View page2View;
    public View page3View;
    public ImageView imgView1;
    public ImageView imgView2;
    public ImageView imgView3;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_head_cancer_practice, container, false);

        btnBack = view.findViewById(R.id.btnBack);
        btnFinish = view.findViewById(R.id.btnFinish);
        headerTitle = view.findViewById(R.id.txvHeaderTitle);
        exerciseNumView = view.findViewById(R.id.txvExerciseNumToday);
        viewPager = view.findViewById(R.id.viewPager);
        dotsContainer = view.findViewById(R.id.lynPageLittleDot);

        // exerciseNumToday and title come from the arguments read in onCreate; without arguments
        // both are null.
        exerciseNumView.setText(exerciseNumToday);
        headerTitle.setText(title);
        headerTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20.0f);

        btnBack.setOnClickListener(practiceButtonListener);
        btnFinish.setOnClickListener(practiceButtonListener);

        // One dot per visible page: a serial whose array has two images gives two dots.
        ImageView[] dotsArray = new ImageView[visiblePages.size()];

        for (int i = 0; i < visiblePages.size(); i++) {
            dotsArray[i] = new ImageView(getContext());
            // The first dot starts focused because the pager opens on page 0.
            dotsArray[i].setBackgroundResource(i == 0 ? R.mipmap.page_indicator_focused_head_cancer : R.mipmap.page_indicator_unfocused);
            dotsContainer.addView(dotsArray[i]);
        }

        IndicatorPageListener indicatorPageListener = new IndicatorPageListener();
        indicatorPageListener.dots = dotsArray;
        indicatorPageListener.pages = visiblePages;
        indicatorPageListener.finishButton = btnFinish;

        BannerPagerAdapter adapter = new BannerPagerAdapter(visiblePages);
        viewPager.setAdapter(adapter);
        // registers the indicator as a page change listener
        viewPager.addOnPageChangeListener(indicatorPageListener);

        return view;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Created here even without arguments, so onCreateView always has a list; with none, the
        // pager gets no pages and no dots are added.
        visiblePages = new ArrayList<>();
        pageViews = new ArrayList<>();
        pageImages = new ArrayList<>();

        // The attempt clock starts when the fragment is created, not when the view appears.
        startTime = formatNow();
        LayoutInflater inflater = getLayoutInflater();
        page1View = inflater.inflate(R.layout.layout_image_view_page1, null);
        page2View = inflater.inflate(R.layout.layout_image_view_page2, null);
        page3View = inflater.inflate(R.layout.layout_image_view_page3, null);

        // Replaces the empty list from above with the three pages in order; index i here must line
        // up with index i in pageImages.
        this.pageViews = new ArrayList<View>() {{
            add(page1View);
            add(page2View);
            add(page3View);
        }};

        imgView1 = page1View.findViewById(R.id.imgView);
        imgView2 = page2View.findViewById(R.id.imgView);
        imgView3 = page3View.findViewById(R.id.imgView);

        this.pageImages = new ArrayList<ImageView>() {{
            add(imgView1);
            add(imgView2);
            add(imgView3);
        }};

        BaseBundle arguments = this.getArguments();
        if (arguments != null) {
            arguments.getString("hisNumber", "");
            medicalNumber = arguments.getString("medicalNumber", "");
            title = arguments.getString("title", "");
            exerciseNumToday = arguments.getString("exerciseNumToday", "");
            serial = arguments.getString("serial", "");

            // Serials "1" to "5" each choose their own image array; any other value leaves the id
            // at 0.
            int typedArrayId = 0;
            switch (serial) {
                case "1":
                    typedArrayId = R.array.head_cancer_part_one_array;
                    break;
                case "2":
                    typedArrayId = R.array.head_cancer_part_two_array;
                    break;
                case "3":
                    typedArrayId = R.array.head_cancer_part_three_array;
                    break;
                case "4":
                    typedArrayId = R.array.head_cancer_part_four_array;
                    break;
                case "5":
                    typedArrayId = R.array.head_cancer_part_five_array;
                    break;
            }
            imageResIds = getResources().obtainTypedArray(typedArrayId);
            // pageImages and pageViews hold three entries, so the loop relies on the array having
            // at most three; a two-image array sets two pages and leaves page 3 out of
            // visiblePages.
            for (int i = 0; i < imageResIds.length(); i++) {
                int imageResId = imageResIds.getResourceId(i, NO_RESULT);
                pageImages.get(i).setImageResource(imageResId);

                View pageView = pageViews.get(i);
                visiblePages.add(pageView);
            }
            // Released once all ids are read; the imageResIds field must not be read after this.
            imageResIds.recycle();
        }
    }

    public final String formatNow() {
        // 24-hour timestamp with a space between date and time, formatted with the Taiwan locale.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.TAIWAN);
        return sdf.format(Calendar.getInstance().getTime());
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // this.requestCode is the field (100); the bare name is the parameter it shadows.
        if (requestCode == this.requestCode && resultCode == Activity.RESULT_OK) {
            String action = data.getStringExtra("dialogListener");
            // Any action other than these two is ignored.
            switch (action) {
                case "onTryAgainClick":
                    // Retrying restarts the attempt clock and returns the pager to the first
                    // image.
                    startTime = formatNow();
                    viewPager.setCurrentItem(0);
                    break;
                case "onGoodJobClick":
                    getActivity().onBackPressed();
                    break;
            }
        }
    }
}
