package app.audio2;

import f20.e_2;
import f20.j_2;

/**
 * Static holder; componentName keeps its string as is, and instance starts null.
 */
@e_2 @j_2
public final class ComponentRegistry {

  public static String componentName = "app.audio2.ForwardCallViewModel";
  @f20.m_2 public static ForwardCallViewModel instance;
}
