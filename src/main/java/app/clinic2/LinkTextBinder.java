package app.clinic2;

import android.text.Html;
import android.view.View;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Shows the first-registration message and styles its bracketed phrase as an underlined blue link.
 */
public final class LinkTextBinder
    implements RegisterDetailFragment.RegisterDetailCallbacks
{
    public final RegisterDetailFragment fragment;

    public LinkTextBinder(RegisterDetailFragment RegisterDetailFragment)
    {
        fragment = RegisterDetailFragment;
    }

    public final void onFillFormResult(String as[])
    {
        // Expects two parts, the message and the link target. Any other length, or an empty
        // message, shows nothing.
        if(as.length == 2)
        {
            if(as[0].isEmpty())
                return;
            String s = as[0];
            String s1 = "";
            
            (fragment.firstRegMsgView).setVisibility(View.VISIBLE);
            Pattern pattern;
            Matcher matcher1;
            // The link text is the part between corner brackets
            try
            {
                // The lazy match takes the first bracketed phrase only, e.g. "「A」and「B」" yields
                // "A".
                pattern = Pattern.compile("\u300C(.*?)\u300D");
                matcher1 = pattern.matcher(as[0]);
                if(matcher1.find())
                {
                    s1 = matcher1.group(1);
                }
            }
            catch(Exception exception)
            {
                s1 = "";
            }
            if(s1.isEmpty())
            {
                fragment.firstRegMsgView.setText(s);
            } else
            {
                // replace styles every occurrence of the phrase, not only the bracketed one.
                String s2 = s.replace(s1, (new StringBuilder("<span style=\"color:#1290CE\"><u>")).append(s1).append("</u></span>").toString());
                fragment.firstRegMsgView.setText(Html.fromHtml(s2, Html.FROM_HTML_MODE_LEGACY));
            }
            (fragment.firstRegMsgView).setOnClickListener(new LinkClickListener(this, as, s1));
        }
    }
}
