/*
 * Handles a two-element result from RegisterDetailFragment, where element 0 is the message and
 * element 1 is the link target. A non-empty message makes firstRegMsgView visible and sets its
 * text, with the bracketed phrase underlined and coloured through HTML. It then attaches a
 * LinkClickListener carrying the array and the phrase.
 */
package app.clinic2;

import android.text.Html;
import android.view.View;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class LinkTextBinder
    implements RegisterDetailFragment.RegisterDetailCallbacks
{
    public final RegisterDetailFragment fragment;

    public LinkTextBinder(RegisterDetailFragment detailFragment)
    {
        fragment = detailFragment;
    }

    public final void onFillFormResult(String as[])
    {
        // Results of any other length, or with an empty message, leave the view unchanged.
        if(as.length == 2)
        {
            if(as[0].isEmpty())
                return;
            String s = as[0];
            String linkPhrase = "";
            
            (fragment.firstRegMsgView).setVisibility(View.VISIBLE);
            Pattern pattern;
            Matcher phraseMatcher;
            // The link text is the part between corner brackets
            try
            {
                pattern = Pattern.compile("\u300C(.*?)\u300D");
                phraseMatcher = pattern.matcher(as[0]);
                if(phraseMatcher.find())
                {
                    // Only the first bracketed phrase is used, and the non-greedy group stops at
                    // the nearest closing bracket.
                    linkPhrase = phraseMatcher.group(1);
                }
            }
            catch(Exception exception)
            {
                linkPhrase = "";
            }
            if(linkPhrase.isEmpty())
            {
                fragment.firstRegMsgView.setText(s);
            } else
            {
                // replace styles every occurrence of the phrase and leaves the brackets around it.
                // The whole message is then parsed as HTML.
                String styledMessage = s.replace(linkPhrase, (new StringBuilder("<span style=\"color:#1290CE\"><u>")).append(linkPhrase).append("</u></span>").toString());
                fragment.firstRegMsgView.setText(Html.fromHtml(styledMessage, Html.FROM_HTML_MODE_LEGACY));
            }
            (fragment.firstRegMsgView).setOnClickListener(new LinkClickListener(this, as, linkPhrase));
        }
    }
}
