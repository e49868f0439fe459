/*
 * Declares the two constants Long and Short, with no fields or methods.
 */
package app.model3;

public enum ValueType {
    Long, Short
}
