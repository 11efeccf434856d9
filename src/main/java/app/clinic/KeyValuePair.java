/*
 * Mutable holder that pairs a string key with a string value; both start null.
 */
package app.clinic;

public final class KeyValuePair {
    public String key;
    public String value;
}
