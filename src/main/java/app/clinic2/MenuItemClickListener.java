/*
 * Routes a tap in the guide menu by list position; `titles` and `urls` are parallel, so one index
 * gives both the label and its link. The navigation entry starts turn-by-turn navigation in the
 * maps app to one of two fixed destinations, chosen by hospital id. In menu "2000" the link opens
 * in an outside viewer. Every other entry opens inside the app as a `WebViewFragment` added on the
 * back stack.
 */
package app.clinic2;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import java.util.ArrayList;

import tw.gov.jaltaza.onlineregapp.R;
import app.util.AppUtils;

/**
 * 就醫指引點選哪一個選項... 對應對應的功能...
 */
public final class MenuItemClickListener implements AdapterView.OnItemClickListener {
    /** Owner */
    public final AutoIncreaseFragment owner;
    /**
     * Same order and length as `urls`; `position` from the list indexes both.
     */
    public final ArrayList titles;
    public final ArrayList urls;

    public MenuItemClickListener(final AutoIncreaseFragment owner, final ArrayList titles, final ArrayList urls) {
        this.owner = owner;
        this.titles = titles;
        this.urls = urls;
    }

    @Override
    public final void onItemClick(final AdapterView parent, final View view,
                            final int position, final long id) {
        // Matched by the shown title text, not by position, so any other title falls through to
        // the link branches.
        if(((String)titles.get(position)).equals("交通導航")){
            String url;
            // Any hospital id other than "HOSPB", including none, gets the second destination.
            if ("HOSPB".equals(AppUtils.getHospitalId(owner.getActivity()))) {
                url = "google.navigation:q=10001範例市範例區範例一路1號";
            } else {
                url = "google.navigation:q=10002範例市範例區範例二路2號";
            }
            Uri gmmIntentUri = Uri.parse(url);
            // Use the Uri to create a view Intent for Google Maps.
            Intent mapIntent = new Intent(Intent.ACTION_VIEW, gmmIntentUri);
            // Pinning the package means only the maps app may take the intent.
            mapIntent.setPackage("com.google.android.apps.maps");
            owner.startActivity(mapIntent);
        }
        else{
            if("2000".equals(owner.menuId)){
                // Any failure here, such as no app able to open the link, is caught and dropped,
                // so the tap simply does nothing.
                try {
                    Uri url = Uri.parse((String)urls.get(position));
                    Intent bloodWeb = new Intent(Intent.ACTION_VIEW, url);
                    owner.startActivity(bloodWeb);
                } catch (Exception e) {
                    e.toString();
                }
            }
            else {
                //載入網頁
                final String submenuURL = (String) urls.get(position);
                final String submenuName = (String) titles.get(position);

                final Bundle bundleSubMenu = new Bundle();
                bundleSubMenu.putString("submenuURL", submenuURL);
                bundleSubMenu.putString("submenuName", submenuName);

                final Fragment newFragmentWebView = new WebViewFragment();
                newFragmentWebView.setArguments(bundleSubMenu);

                final FragmentManager manager = owner.getActivity().getSupportFragmentManager();
                // The web view is added over `frameLayoutMain` rather than replacing it, so the
                // menu stays underneath and Back pops the page.
                final FragmentTransaction ft = manager.beginTransaction().addToBackStack("autoIncreaseFun");
                ft.add(R.id.frameLayoutMain, newFragmentWebView);
                ft.commit();
            }
        }
    }
}
