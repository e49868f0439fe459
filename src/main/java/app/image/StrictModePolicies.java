/*
 * Builds StrictMode VM and thread policies that log each violation through penaltyLog. Where
 * FeatureFlags.IS_AT_LEAST_P holds, they also deliver each violation to a listener running on the
 * shared single-thread executor. The listener lambdas call the static report methods, and those
 * hand the violation to logViolation. logViolation formats the stack and writes one categorized
 * debug entry under the tag field. The methods only build the policies; a caller has to pass them
 * to StrictMode before they take effect.
 */
package app.image;

import android.os.StrictMode;
import android.os.strictmode.Violation;

import androidx.annotation.NonNull;

import app.build.FeatureFlags;
import app.log.LogHelper;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.stream.Collectors;

public class StrictModePolicies {
  public void setup() {}

  public final StrictMode.VmPolicy vmPolicy() {
    StrictMode.VmPolicy.Builder policyBuilder = new StrictMode.VmPolicy.Builder();
    policyBuilder.detectActivityLeaks();
    policyBuilder.detectLeakedClosableObjects();
    policyBuilder.detectLeakedRegistrationObjects();
    policyBuilder.detectFileUriExposure();
    policyBuilder.detectContentUriWithoutPermission();

    // Each optional detector is behind the flag for the platform level that added it, because
    // calling it on an older release fails at runtime.
    if (FeatureFlags.IS_AT_LEAST_P) {
      policyBuilder.detectNonSdkApiUsage();
    }

    if (FeatureFlags.IS_AT_LEAST_Q) {
      policyBuilder.detectCredentialProtectedWhileLocked();
    }

    if (FeatureFlags.IS_AT_LEAST_S) {
      policyBuilder.detectUnsafeIntentLaunch();
    }

    // penaltyListener takes a Violation, a type that exists only from Android P, so earlier
    // releases get penaltyLog alone.
    if (FeatureFlags.IS_AT_LEAST_P) {
      policyBuilder.penaltyListener(executor, violation -> reportVmViolation(this, violation));
    }

    return policyBuilder.penaltyLog().build();
  }

  public final StrictMode.ThreadPolicy threadPolicy() {
    StrictMode.ThreadPolicy.Builder policyBuilder = new StrictMode.ThreadPolicy.Builder();
    // detectAll enables every thread check the running platform supports, so no level gating is
    // needed here.
    policyBuilder.detectAll();

    if (FeatureFlags.IS_AT_LEAST_P) {
      policyBuilder.penaltyListener(executor, violation -> reportThreadViolation(this, violation));
    }

    return policyBuilder.penaltyLog().build();
  }

  public static void reportVmViolation(StrictModePolicies policies, Violation violation) {
    policies.logViolation(violation);
  }

  public static void reportThreadViolation(StrictModePolicies policies, Violation violation) {
    policies.logViolation(violation);
  }

  public final void logViolation(Violation violation) {
    // Each frame becomes its toString plus a newline, and List.toString wraps them in brackets
    // with commas, e.g. "[a.B.c(B.java:1)\n, d.E.f(E.java:2)\n]".
    List<StackTraceElement> stackTrace = Arrays.asList(violation.getStackTrace());
    String stackTraceString =
        stackTrace.stream()
            .map(StrictModePolicies::formatElement)
            .collect(Collectors.toList())
            .toString();
    String message = "message=" + violation.getMessage() + "." + "stacktrace=" + stackTraceString;
    LogHelper.debugCategorized(tag, null, message);
  }

  public static String formatElement(StackTraceElement stackTraceElement) {
    return stackTraceElement + "\n";
  }

  /**
   * Both policies' listeners share this executor, so violations from any thread are logged one at
   * a time, in the order they arrive.
   */
  @NonNull public Executor executor = Executors.newSingleThreadExecutor();
  @NonNull public String tag = "STRICT_MODE";
}
