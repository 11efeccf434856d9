/*
 * Wraps a LoginFragment and forwards every click of the dialog it is set on to that fragment's
 * logout(), without checking which button was used.
 */
package app.clinic2;

import android.content.DialogInterface;

/**
 * Logs the user out, whichever dialog button is used.
 */
public final class LogoutDialogListener
    implements DialogInterface.OnClickListener
{
    public final LoginFragment fragment;
    
    public LogoutDialogListener(LoginFragment loginFragment)
    {
        fragment = loginFragment;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which)
    {
        fragment.logout();
    }
}
