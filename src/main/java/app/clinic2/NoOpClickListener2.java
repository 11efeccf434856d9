package app.clinic2;

import android.content.DialogInterface;

/**
 * Button handler whose only effect is that the dialog closes.
 */
public final class NoOpClickListener2
    implements DialogInterface.OnClickListener
{
    public NoOpClickListener2()
    {
    }

    @Override
    public final void onClick(DialogInterface dialoginterface, int i)
    {
    }
}
