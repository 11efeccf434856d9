/*
 * Confirm-button handler that opens parts[1] of the owning LinkClickListener with an ACTION_VIEW
 * intent.
 */
package app.clinic2;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

public final class OpenLinkListener
    implements DialogInterface.OnClickListener
{
    public final LinkClickListener listener;

    public OpenLinkListener(LinkClickListener linkListener)
    {
        listener = linkListener;
    }

    @Override
    public final void onClick(DialogInterface dialoginterface, int i)
    {
        // If no activity can open the URI, startActivity throws, and the exception is only
        // printed, so the click has no visible effect.
        try
        {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(listener.parts[1]));
            (listener.binder.fragment).startActivity(intent);
        }
        catch(Exception exception)
        {
            exception.printStackTrace();
        }
    }
}
