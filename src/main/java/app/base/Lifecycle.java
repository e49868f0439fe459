/*
 * Declares start and destroy hooks whose behaviour each implementation defines.
 */
package app.base;

public interface Lifecycle {

    void start();

    void onDestroy();

}
