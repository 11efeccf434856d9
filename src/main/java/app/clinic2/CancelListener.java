/*
 * Negative-button listener that does nothing, so choosing cancel only closes the dialog.
 */
package app.clinic2;

import android.content.DialogInterface;

public final class CancelListener
    implements DialogInterface.OnClickListener
{
    public CancelListener()
    {
    }

    @Override
    public final void onClick(DialogInterface dialoginterface, int i)
    {
    }
}
