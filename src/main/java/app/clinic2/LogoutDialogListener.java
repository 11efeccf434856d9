package app.clinic2;

import android.content.DialogInterface;

/**
 * Logs the user out, whichever dialog button is used.
 */
public final class LogoutDialogListener
    implements DialogInterface.OnClickListener
{
    public final LoginFragment fragment;
    
    public LogoutDialogListener(LoginFragment _fragment)
    {
        fragment = _fragment;
    }

    @Override
    public final void onClick(DialogInterface dialoginterface, int i)
    {
        fragment.logout();
    }
}
