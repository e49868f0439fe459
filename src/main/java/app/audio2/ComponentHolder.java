/*
 * Keeps two static fields: the qualified class name of ForwardCallViewModel as a string, and an
 * unset slot for one instance.
 */
package app.audio2;

import dagger.internal.DaggerGenerated;
import dagger.internal.IdentifierNameString;

@DaggerGenerated @IdentifierNameString
public final class ComponentHolder {

  public static String componentName = "app.audio2.ForwardCallViewModel";
  @dagger.internal.KeepFieldType public static ForwardCallViewModel instance;
}
