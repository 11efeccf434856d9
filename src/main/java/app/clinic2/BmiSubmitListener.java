/*
 * Handles the measurement submit button. It does nothing without records or a form layout. It
 * blocks submission with a message when exactly one of height and weight is entered. Otherwise it
 * shows a progress dialog and starts HospitalValueUploadThread, whose messages go to
 * FragmentMessageCallback with code 3.
 */
package app.clinic2;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import app.api.ApiClient;
import tw.gov.jaltaza.onlineregapp.R;

public final class BmiSubmitListener
    implements View.OnClickListener
{
    public final MeasurementFragment fragment;
    
    public BmiSubmitListener(MeasurementFragment _fragment)
    {
        fragment = _fragment;
    }

    @Override
    public final void onClick(View v)
    {
        if(fragment.records.size() == 0)
            return;
        if(fragment.formLayout == null)
            return;
        // Final because the dialog's anonymous listener below scrolls to this view.
        final View heightView = fragment.formLayout.findViewWithTag("Height");
        View weightView = fragment.formLayout.findViewWithTag("Weight");
        // If either tagged view is missing or is not a TextView, the check is skipped and the
        // upload goes ahead.
        if((heightView instanceof TextView) && (weightView instanceof TextView))
        {
            boolean filledFields[] = {
                false, false
            };
            filledFields[0] = ((TextView)heightView).getText().toString().length() > 0;
            filledFields[1] = ((TextView)weightView).getText().toString().length() > 0;
            // Counts the filled fields. Both filled gives 2 and neither gives 0, and both of those
            // pass through to the upload.
            int i = 0;
            int j = 0;
            do
            {
                if(i >= 2)
                    break;
                if(filledFields[i])
                    j++;
                i++;
            } while(true);
            // Only one of height and weight was filled in, so BMI cannot be computed
            if(j == 1)
            {
                fragment.showMessageWithAction("\u8ACB\u586B\u4E0A\u8EAB\u9AD8/\u9AD4\u91CD\uFF0C\u4EE5\u8A08\u7B97BMI", 
                	new DialogInterface.OnClickListener(){
                		@Override
                		public void onClick(DialogInterface dialoginterface, int i){
					        // The dialog can outlive the activity, so a missing activity skips the
					        // scroll.
					        if(fragment.getActivity() == null){
					        	return;
					        }
					        View view = fragment.getActivity().findViewById(R.id.layout_scroll);
					        // scrollTo sets an absolute offset equal to the height field's bottom
					        // coordinate within its parent.
					        view.scrollTo(0, heightView.getBottom());
					    }
                	}
                );
                return;
            }
        }
        fragment.progressDialog = ProgressDialog.show(fragment.getContext(), "", fragment.getString(R.string.loading), true);
        ApiClient hospitalApi = new ApiClient();
        // The Handler binds to the looper of the thread running onClick, so the upload thread's
        // messages come back on that thread.
        Handler handler = new Handler(new FragmentMessageCallback(3, fragment));
        (new HospitalValueUploadThread(fragment, hospitalApi, handler)).start();
    }
}
