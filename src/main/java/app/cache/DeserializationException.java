/*
 * Exception that carries only a message string, passed unchanged to its w_2 superclass.
 */
package app.cache;

import com.google.crypto.tink.internal.w_2;

public final class DeserializationException extends w_2 {
    public DeserializationException(String str) {
        super(str);
    }
}
