/*
 * Decides what a tapped online-service row opens. The transplant-surgery title starts
 * OrganTransplantCheckThread under a loading dialog, with ServiceDialogHandler taking the reply.
 * The swallowing-rehab title opens HeadCancerDetailFragment with the user's chart number. Every
 * other title opens WebViewFragment with its URL. Pushed fragments are added over
 * R.id.frameLayoutMain under the back-stack name "loginFragment".
 */
package app.clinic2;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import java.util.ArrayList;

import app.api.ApiClient;
import tw.gov.jaltaza.onlineregapp.R;

/**
 * Routes a tapped menu row by its title. titles and urls are parallel lists indexed by the clicked
 * position, so both must keep the same order and length.
 */
public final class OnlineServiceItemClickListener
    implements AdapterView.OnItemClickListener
{
    public final LoginFragment fragment;
    public final ArrayList titles;
    public final ArrayList urls;
    
    public OnlineServiceItemClickListener(LoginFragment loginFragment, ArrayList titleList, ArrayList urlList)
    {
        fragment = loginFragment;
        titles = titleList;
        urls = urlList;
    }

    @Override
    public final void onItemClick(AdapterView<?> adapterview, View view, int i, long l)
    {
        // The match is on displayed title text, so changing this string resource changes which row
        // starts the transplant check.
        if(fragment.getString(R.string.serviceTransplantSurgery).equals(titles.get(i))){
            // The dialog is stored on the fragment rather than here, so it stays reachable through
            // the fragment that ServiceDialogHandler is given.
            fragment.progressDialog = ProgressDialog.show(fragment.getContext(), "", fragment.getString(R.string.loading), true);
            ApiClient hospitalApi = new ApiClient();
            // The worker thread reports back through this handler, which runs callbacks on the
            // thread that created it.
            Handler handler = new Handler(new ServiceDialogHandler(fragment));
            (new OrganTransplantCheckThread(fragment, hospitalApi, handler)).start();
        } else
        if("吞嚥復健服務".equals(titles.get(i))){
            Bundle bundle = new Bundle();
            // The value stored under "hisNumber" is the signed-in user's chart number, not an
            // entry from urls.
            bundle.putString("hisNumber", fragment.hisNumber);
            HeadCancerDetailFragment rehabDetailFragment = new HeadCancerDetailFragment();
            rehabDetailFragment.setArguments(bundle);
            FragmentManager fragmentmanager = fragment.getActivity().getSupportFragmentManager();
            FragmentTransaction transaction = fragmentmanager.beginTransaction().addToBackStack("loginFragment");
            // add, not replace, keeps the login fragment underneath, so it reappears when the back
            // stack pops.
            transaction.add(R.id.frameLayoutMain, rehabDetailFragment, null);
            transaction.commit();
            
        }
        else{
            // Any other title opens its URL in a web view. urls.get(i) throws if urls is shorter
            // than titles.
            String webUrl = (String)urls.get(i);
            String webTitle = (String)titles.get(i);
            Bundle bundle = new Bundle();
            bundle.putString("submenuURL", webUrl);
            bundle.putString("submenuName", webTitle);
            Fragment webViewFragment = new WebViewFragment();
            webViewFragment.setArguments(bundle);
            FragmentManager fragmentManager = fragment.getActivity().getSupportFragmentManager();
            FragmentTransaction transaction = fragmentManager.beginTransaction().addToBackStack("loginFragment");
            transaction.add(R.id.frameLayoutMain, webViewFragment, null);
            transaction.commit();
        }
    }
}
