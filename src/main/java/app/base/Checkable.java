/*
 * Declares a single boolean check for implementers to define.
 */
package app.base;

public interface Checkable {

    boolean check();

}
