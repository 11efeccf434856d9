/*
 * Dialog button listener with an empty body; clicking simply closes the dialog.
 */
package app.clinic2;

import android.content.DialogInterface;

public final class CloseClickListener
    implements DialogInterface.OnClickListener
{
    public CloseClickListener()
    {
    }

    @Override
    public final void onClick(DialogInterface dialoginterface, int i)
    {
    }
}
