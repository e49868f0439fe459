/*
 * Reads JVM input arguments reflectively from a runtime bean. The nested holder resolves
 * getInputArguments once, on first use. getArguments then calls it on the bean and returns an
 * empty list if the method is unresolved or the call fails.
 */
package app.jvm;

import bb0.c_2;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Collections;
import java.util.List;

public final class RuntimeInputArguments implements InputArgumentsProvider {

  public final Object bean;

  public RuntimeInputArguments(Object bean) {
    this.bean = bean;
  }

  @Override
  public List<String> getArguments() {
    Method method = null;
    if (null != (method = RuntimeInputArgsHolder.getMethod())) {
      try {
        // The catch handles a result that is not a List; element types are not checked.
        return (List<String>) method.invoke(bean);
      } catch (ClassCastException unexpectedList) {
      } catch (IllegalAccessException disappearedCred) {
      } catch (IllegalArgumentException unlikely) {
      } catch (InvocationTargetException unexpectedException) {
      }
    }

    return Collections.<String>emptyList();
  }

  public static final class RuntimeInputArgsHolder {
    public static final Method METHOD;

    static {
      Method method = null;
      try {
        method = c_2
            .b("java.lang.management.RuntimeMXBean", c_2.class)
            .getMethod("getInputArguments");
      } catch (ClassNotFoundException noSuchClass) {
      } catch (NoSuchMethodException unexpectedMethod) {
      } catch (SecurityException missingCred) {
      }
      // Stays null when the class or method is not found, so getArguments returns an empty list.
      METHOD = method;
    }

    public static Method getMethod() {
      return METHOD;
    }
  }

}
