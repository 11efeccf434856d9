/*
 * Stand-in for the device key store ("AndroidKeyStore"), which Robolectric lacks. It keeps secret
 * keys in memory so that the real EncryptedSharedPreferences and MasterKeys run unchanged.
 * Installed by the tests and by the start (AppLauncher), as the host device would provide it.
 */
package keystore;

import java.io.InputStream;
import java.io.OutputStream;
import java.security.Key;
import java.security.KeyStoreSpi;
import java.security.Provider;
import java.security.SecureRandom;
import java.security.Security;
import java.security.cert.Certificate;
import java.security.spec.AlgorithmParameterSpec;
import java.util.Collections;
import java.util.Date;
import java.util.Enumeration;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.KeyGenerator;
import javax.crypto.KeyGeneratorSpi;
import javax.crypto.SecretKey;

public final class FakeAndroidKeyStore extends Provider {
    /**
     * Keys live only in this static map for the life of the JVM and are shared across reinstalls
     * of the provider, unlike the device key store, which keeps them across restarts.
     */
    static final Map<String, SecretKey> KEYS = new ConcurrentHashMap<>();

    public FakeAndroidKeyStore() {
        super("AndroidKeyStore", "1.0", "in-memory AndroidKeyStore stand-in");
        put("KeyStore.AndroidKeyStore", Store.class.getName());
        put("KeyGenerator.AES", AesGen.class.getName());
    }

    public static synchronized void install() {
        Security.removeProvider("AndroidKeyStore");
        Security.addProvider(new FakeAndroidKeyStore());
    }

    public static final class Store extends KeyStoreSpi {
        @Override public Key engineGetKey(String a, char[] p) { return KEYS.get(a); }
        @Override public Certificate[] engineGetCertificateChain(String a) { return null; }
        @Override public Certificate engineGetCertificate(String a) { return null; }
        /**
         * Returns the time of the call, not the time the key was stored.
         */
        @Override public Date engineGetCreationDate(String a) { return KEYS.containsKey(a) ? new Date() : null; }
        @Override public void engineSetKeyEntry(String a, Key k, char[] p, Certificate[] c) { KEYS.put(a, (SecretKey) k); }
        @Override public void engineSetKeyEntry(String a, byte[] k, Certificate[] c) { throw new UnsupportedOperationException(); }
        @Override public void engineSetCertificateEntry(String a, Certificate c) { throw new UnsupportedOperationException(); }
        @Override public void engineDeleteEntry(String a) { KEYS.remove(a); }
        @Override public Enumeration<String> engineAliases() { return Collections.enumeration(KEYS.keySet()); }
        @Override public boolean engineContainsAlias(String a) { return KEYS.containsKey(a); }
        @Override public int engineSize() { return KEYS.size(); }
        @Override public boolean engineIsKeyEntry(String a) { return KEYS.containsKey(a); }
        @Override public boolean engineIsCertificateEntry(String a) { return false; }
        @Override public String engineGetCertificateAlias(Certificate c) { return null; }
        @Override public void engineStore(OutputStream o, char[] p) { }
        @Override public void engineLoad(InputStream in, char[] p) { }
    }

    public static final class AesGen extends KeyGeneratorSpi {
        private String alias;
        private int bits = 256;

        @Override protected void engineInit(SecureRandom r) { }
        @Override protected void engineInit(int size, SecureRandom r) { bits = size; }
        /**
         * Only the alias and key size are read from the spec; purposes, block modes and
         * user-authentication rules that the device store enforces are not applied.
         */
        @Override protected void engineInit(AlgorithmParameterSpec spec, SecureRandom r) {
            try {
                alias = (String) spec.getClass().getMethod("getKeystoreAlias").invoke(spec);
                int s = (Integer) spec.getClass().getMethod("getKeySize").invoke(spec);
                if (s > 0) bits = s;
            } catch (ReflectiveOperationException e) {
                throw new IllegalArgumentException(e);
            }
        }
        @Override protected SecretKey engineGenerateKey() {
            try {
                KeyGenerator g = KeyGenerator.getInstance("AES", "SunJCE");
                g.init(bits);
                // A SunJCE key, whose raw bytes stay readable through getEncoded, where a device
                // key store key does not expose them.
                SecretKey k = g.generateKey();
                if (alias != null) KEYS.put(alias, k);
                return k;
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
