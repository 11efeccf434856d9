/*
 * Declares Listener, an empty final class ClinicListFragment registers with its repository.
 */
package app.clinic2;

public final class Listener {
}
