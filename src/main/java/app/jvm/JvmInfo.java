package app.jvm;

import bb0.c_2;

import java.lang.reflect.InvocationTargetException;

public class JvmInfo {

  /**
   * Callers should be resilient to getArguments folding the empty case with the unsupported case
   */
  public static InputArgumentsProvider getRuntimeInfo() {
    return RuntimeInfoHolder.getInstance();
  }

  public static ThreadInfoProvider getThreadInfo() {
    return ThreadInfoHolder.getInstance();
  }

  public static final class RuntimeInfoHolder {
    /**
     * Resolved once, when this holder class is first used. A missing factory or bean gives the
     * fallback provider.
     */
    public static final InputArgumentsProvider INSTANCE =
        wrapRuntimeBean(ManagementFactoryLookup.invokeNoArgMethod("getRuntimeMXBean"));

    public static InputArgumentsProvider getInstance() {
      return INSTANCE;
    }

    public static final InputArgumentsProvider wrapRuntimeBean(Object runtimeMxBean) {
      // A null bean means the management API is unavailable.
      return runtimeMxBean != null ? new RuntimeInputArguments(runtimeMxBean) : new EmptyInputArguments(0);
    }
  }

  public static final class ThreadInfoHolder {
    public static final ThreadInfoProvider INSTANCE =
        wrapThreadBean(ManagementFactoryLookup.invokeNoArgMethod("getThreadMXBean"));

    public static ThreadInfoProvider getInstance() {
      return INSTANCE;
    }

    public static final ThreadInfoProvider wrapThreadBean(Object threadMxBean) {
      return threadMxBean != null ? new ThreadMXBeanInfo(threadMxBean) : new UnsupportedThreadInfo(0);
    }
  }

  public static final class ManagementFactoryLookup {
    // ManagementFactory may be missing at runtime, so it is looked up reflectively.
    public static final Class<?> FACTORY_CLASS;

    static {
      Class<?> factoryClass = null;
      try {
        // Only ClassNotFoundException is expected here. A null FACTORY_CLASS makes every
        // invokeNoArgMethod call return null.
        factoryClass = c_2.b("java.lang.management.ManagementFactory", c_2.class);
      } catch (ClassNotFoundException ignore) {
      }
      FACTORY_CLASS = factoryClass;
    }

    /**
     * Convenience method to call a public static zero argument method on ManagementFactory which
     * returns the requested MXBean or null in the case of any exceptions
     */
    public static Object invokeNoArgMethod(String methodName) {
      if (null != FACTORY_CLASS) {
        try {
          // The factory methods are static, so the receiver is null. Every caught failure returns
          // null, which the holders turn into fallback providers.
          return FACTORY_CLASS.getMethod(methodName).invoke(null);
        } catch (IllegalAccessException unexpectedAccess) {
        } catch (IllegalArgumentException unlikely) {
        } catch (InvocationTargetException unexpected) {
        } catch (NoSuchMethodException unexpectedClass) {
        } catch (SecurityException unexpectedSecurity) {
        }
      }
      return null;
    }

  }

}
