/*
 * Base for preference-backed stores that opens an encrypted SharedPreferences named spName with an
 * AES256-GCM master key. If that open fails, getPref wipes the plain preference file of the same
 * name and tries once more.
 */
package tw.gov.jaltaza.onlineregapp.data;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.security.crypto.EncryptedSharedPreferences;
import androidx.security.crypto.MasterKeys;

public class BaseData {
    protected SharedPreferences pref = null;
    protected String mSpName;
    protected Context mContext;

    public BaseData(Context context, String spName) {
        mSpName = spName;
        mContext = context;
        // If opening fails here, pref is null after construction; subclasses that read pref
        // directly see that null, while getPref retries.
        pref = getSP();
    }

    private SharedPreferences getSP() {
        SharedPreferences pref = null;
        try {
            // getOrCreate returns the alias of the master key and creates the key only on first
            // use, so later calls resolve to the same key.
            String masterKeyAlias = MasterKeys.getOrCreate(MasterKeys.AES256_GCM_SPEC);
            pref = EncryptedSharedPreferences.create(
                    mSpName,
                    masterKeyAlias,
                    mContext,
                    EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
                    EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM
            );
        } catch (Exception e) {
            e.toString();
        }
        return pref;
    }

    public SharedPreferences getPref() {
        // A null pref means the last open failed; after the wipe any entries in that file are
        // gone, and if the retry also fails, null is returned and the next call tries again.
        if(pref == null) {
            //clear Shared preference
            mContext.getSharedPreferences(mSpName, Context.MODE_PRIVATE).edit().clear().commit();

            //get encrypt Shared preference again
            pref = getSP();
        }

        return pref;
    }
}
