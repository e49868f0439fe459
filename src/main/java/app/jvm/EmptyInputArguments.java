/*
 * Supplies a list that is always empty, used by JvmInfo when no runtime bean exists.
 */
package app.jvm;

import java.util.Collections;
import java.util.List;

public class EmptyInputArguments implements InputArgumentsProvider {

  public EmptyInputArguments() {}

  @Override
  public List<String> getArguments() {
    return Collections.emptyList();
  }

  /**
   * The int argument is ignored.
   */
  public EmptyInputArguments(int i) {}
}
