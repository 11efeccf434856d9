package app.security;

import android.security.keystore.KeyGenParameterSpec;

import androidx.security.crypto.MasterKeys;

import java.io.IOException;
import java.security.GeneralSecurityException;

/** The master key of the app's encrypted stores, kept in the device key store. */
public final class CryptoKeys {
    public static final KeyGenParameterSpec key = MasterKeys.AES256_GCM_SPEC;

    private CryptoKeys() {
    }

    /** Creates the master key on first use and returns its alias. */
    public static String derive(KeyGenParameterSpec spec) throws GeneralSecurityException, IOException {
        return MasterKeys.getOrCreate(spec);
    }
}
