/*
 * Hides how the JVM's input argument list is obtained behind one method.
 */
package app.jvm;

import java.util.List;

public interface InputArgumentsProvider {
  List<String> getArguments();
}
