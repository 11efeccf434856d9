/*
 * Shows the hospital-choice screen: it inflates the layout, sets the shared header title, hides
 * both back controls so the header offers no way back, and sends clicks on the three hospital rows
 * to a single listener built with the code 1 and this activity.
 */
package tw.gov.jaltaza.onlineregapp.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import tw.gov.jaltaza.onlineregapp.R;

public class ChooseHospitalActivity extends AppCompatActivity {

    /**
     * One instance is shared by all three rows registered in onCreate; as a field initializer it
     * exists before onCreate runs, so it is ready when the rows are wired.
     */
    public final View.OnClickListener clickListener = new com.google.android.material.textfield.HospitalRowOrBackListener(1,this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_hospital);
        TextView title =findViewById(R.id.txvHeaderTitle);
        title.setText(R.string.chooseHospital);
        ImageView backImg =findViewById(R.id.imageViewBack);
        // INVISIBLE rather than GONE keeps the header layout's spacing while hiding both the back
        // image and the back button.
        backImg.setVisibility(View.INVISIBLE);
        Button backBtn =findViewById(R.id.btnBack);
        backBtn.setVisibility(View.INVISIBLE);
        findViewById(R.id.lynJALTAZA).setOnClickListener(clickListener);
        findViewById(R.id.lynVGHKSTINAN).setOnClickListener(clickListener);
        findViewById(R.id.lynVGHKSkmuh).setOnClickListener(clickListener);

    }
}
