/*
 * Callback whose error type parameter is fixed to RangingError, adding nothing else.
 */
package ranging;

public interface RangingSource<T> extends Callback<T, RangingError> {
}
