/*
 * Declares an empty final class with no fields, constructors or methods.
 */
package com.dravenex.secureline.ui.view.dravenex.component;

public final class EmptyHolderOne {


}
