/*
 * Click handler for the registration message. When parts[1] starts with "http", it shows a
 * confirmation dialog naming the link phrase, and OpenLinkListener opens parts[1] if the user
 * confirms.
 */
package app.clinic2;

import android.app.AlertDialog;
import android.view.View;

import tw.gov.jaltaza.onlineregapp.R;

public final class LinkClickListener
    implements View.OnClickListener
{
    public final LinkTextBinder binder;
    public final String linkText;
    public final String parts[];

    public LinkClickListener(LinkTextBinder textBinder, String linkParts[], String linkPhrase)
    {
        binder = textBinder;
        linkText = linkPhrase;
        parts = linkParts;
    }

    @Override
    public final void onClick(View view)
    {
        // Needs an element at index 1, which holds because LinkTextBinder only attaches this for
        // two-element results. Non-http targets ignore the click.
        if(!parts[1].startsWith("http"))
            return;
        AlertDialog.Builder builder=new AlertDialog.Builder(binder.fragment.getActivity());
        builder.setTitle("");
        builder.setMessage(binder.fragment.getResources().getString(R.string.goWebSiteMsg, 
        		new Object[] { linkText } ));
        builder.setPositiveButton(R.string.confirm, 
        		new OpenLinkListener(this));
        builder.setNegativeButton(R.string.cancel, new CancelListener());
        // Back and outside touches cannot close the dialog, so the user must choose a button.
        builder.setCancelable(false);
        builder.create().show();
    }
}
