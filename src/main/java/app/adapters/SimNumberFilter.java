/*
 * Interface whose implementations report a version string through getVersion.
 */
package app.adapters;

public interface SimNumberFilter {

	String getVersion();
}
