/*
 * Fills a news detail screen from fragment arguments: title, date and content go into their text
 * views, and a non-empty urlName adds a tappable link row. Tapping the row reads the url argument
 * again at that moment and stacks a PdfViewFragment or a WebViewFragment over the base frame,
 * passing the address and link name as submenuURL and submenuName.
 */
package app.clinic2;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import tw.gov.jaltaza.onlineregapp.R;

public class NewsContentFragment extends BaseTitledFragment {

   @Override
   public final void initViews(View rootView) {
      // With no arguments nothing is filled in, and the layout's texts stay as inflated.
      if (this.getArguments() == null) {
         return;
      } else {
         // Each argument defaults to an empty string, so a missing title, date or content shows as
         // blank text.
         final String pNewTitle = this.getArguments().getString("newTitle", "");
         String pNewDate = this.getArguments().getString("newDate", "");
         String pNewContent = this.getArguments().getString("newContent", "");
         final String pUrlName = this.getArguments().getString("urlName", "");
         // Without a link name the link row gets no click listener and its views keep their layout
         // values.
         if (!TextUtils.isEmpty(pUrlName)) {
            ((TextView)rootView.findViewById(R.id.url_name)).setText(pUrlName);
            View urlLayout = rootView.findViewById(R.id.layout_url_name);
            View.OnClickListener urlClickListener = new View.OnClickListener() {
               @Override
               public final void onClick(View v) {
                  Fragment fragment = NewsContentFragment.this;
                  if (fragment.getArguments() == null) {
                     return;
                  } else {
                     String pUrl = fragment.getArguments().getString("url", "");
                     Uri pUri = Uri.parse(pUrl);
                     if (pUri == null) {
                        return;
                     } else {
                        Bundle params = new Bundle();
                        params.putString("submenuURL", pUrl);
                        params.putString("submenuName", pUrlName);
                        FragmentManager fragmentManager = fragment.getActivity().getSupportFragmentManager();
                        FragmentTransaction transaction = fragmentManager.beginTransaction();
                        Fragment target;
                        // Only the last path segment is checked, case-sensitively: "/docs/a.pdf"
                        // opens PdfViewFragment, while "/docs/a.PDF" or "/view?f=a.pdf", whose
                        // last segment is "view", open WebViewFragment.
                        if (pUri.getLastPathSegment() != null && pUri.getLastPathSegment().endsWith("pdf")) {
                           target = new PdfViewFragment();
                        } else {
                           target = new WebViewFragment();
                        }
                        target.setArguments(params);

                        // op 1 adds the fragment to the container
                        transaction.add(R.id.frameLayoutBase, target, null);
                        // add keeps this screen under the new one, and the named back-stack entry
                        // removes the viewer on back press.
                        transaction.addToBackStack("newContentFragment");
                        transaction.commit();
                     }
                  }
               }
            };
            urlLayout.setOnClickListener(urlClickListener);
         }

         ((TextView)rootView.findViewById(R.id.news_title)).setText(pNewTitle);
         ((TextView)rootView.findViewById(R.id.news_date)).setText(pNewDate);
         ((TextView)rootView.findViewById(R.id.news_content)).setText(pNewContent);
      }
   }

   @Override
   public final int getLayoutId() {
      return R.layout.fragment_news_content;
   }
}
