/*
 * An empty click listener with a public no-argument constructor, so a dialog button can be given
 * one without any state.
 */
package app.clinic2;

import android.content.DialogInterface;

/**
 * Button handler whose only effect is that the dialog closes.
 */
public final class PracticeResultConfirmListener
    implements DialogInterface.OnClickListener
{
    public PracticeResultConfirmListener()
    {
    }

    @Override
    public final void onClick(DialogInterface dialoginterface, int i)
    {
    }
}
