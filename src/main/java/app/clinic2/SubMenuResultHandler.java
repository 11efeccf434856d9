/*
 * Runs on the handler's thread once the sub-menu data is ready, and turns three index-aligned
 * lists into a clickable list on the owner SubMenuContentFragment. It dismisses the owner's
 * loading dialog and shows names and file types through FileTypeAdapter. A click opens the entry's
 * URL in PdfViewFragment when the URL ends in "pdf", or in WebViewFragment otherwise. Both screens
 * get the URL and name as arguments and are added over the main frame on the back stack.
 */
package app.clinic2;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import java.util.ArrayList;

import app.adapter.FileTypeAdapter;
import tw.gov.jaltaza.onlineregapp.R;

public final class SubMenuResultHandler implements Handler.Callback
{
    public final SubMenuContentFragment owner;
    public final ArrayList submenuNames;
    public final ArrayList submenuFileTypes;
    public final ArrayList submenuUrls;

    public SubMenuResultHandler(SubMenuContentFragment owner, ArrayList submenuNames, ArrayList submenuFileTypes, ArrayList submenuUrls) {
        this.owner = owner;
        this.submenuNames = submenuNames;
        this.submenuFileTypes = submenuFileTypes;
        this.submenuUrls = submenuUrls;
    }

    @Override
    public boolean handleMessage(Message msg) {
        SubMenuContentFragment owner = this.owner;
        // The loading dialog must already exist on the owner when this message arrives.
        owner.loadingDialog.dismiss();
        FileTypeAdapter adapter = new FileTypeAdapter(owner.requireContext(), submenuNames, submenuFileTypes);
        owner.listView.setAdapter(adapter);
        owner.listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            //當List上相對應的位置有被點擊
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes all three lists, so they must be filled in the same order. The
                // extension test below compares the last three characters exactly, and a URL
                // shorter than three characters makes substring throw.
                String submenuUrl = (String) submenuUrls.get(position);
                //依連結的副檔名決定開啟PDF檔或一般內容
                if (submenuUrl.substring(submenuUrl.length() - 3).equals("pdf")) {
                    // Example: ".../guide.pdf" opens here, while ".../guide.PDF" or a URL with a
                    // query after ".pdf" goes to WebViewFragment.
                    Bundle bundle = new Bundle();
                    bundle.putString("submenuURL", (String) submenuUrls.get(position));
                    bundle.putString("submenuName", (String) submenuNames.get(position));
                    Fragment fragment = new PdfViewFragment();
                    fragment.setArguments(bundle);
                    FragmentManager fragmentManager = owner.getActivity().getSupportFragmentManager();
                    FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction().addToBackStack("healthGuideSubMenuContentFile");

                    // add rather than replace keeps the list fragment underneath; back pops the
                    // new fragment and shows the list again.
                    fragmentTransaction.add(R.id.frameLayoutMain, fragment, null);
                    fragmentTransaction.commit();
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putString("submenuURL", (String) submenuUrls.get(position));
                    bundle.putString("submenuName", (String) submenuNames.get(position));
                    Fragment fragment = new WebViewFragment();
                    fragment.setArguments(bundle);
                    FragmentManager fragmentManager = owner.getActivity().getSupportFragmentManager();
                    FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction().addToBackStack("healthGuideSubMenuContentFile");

                    fragmentTransaction.add(R.id.frameLayoutMain, fragment, null);
                    fragmentTransaction.commit();
                }
            }
        });

        // true marks the message as handled, so Handler does not call its own handleMessage.
        return true;
    }
}
