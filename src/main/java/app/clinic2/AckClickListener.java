/*
 * Dialog button listener whose click does nothing; the dialog still dismisses itself.
 */
package app.clinic2;

import android.content.DialogInterface;

public final class AckClickListener
    implements DialogInterface.OnClickListener
{
    public AckClickListener()
    {
    }

    @Override
    public final void onClick(DialogInterface dialoginterface, int i)
    {
    }
}
