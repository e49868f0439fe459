// Stand-in for Play Core's AppUpdateType: marks an int that holds an app update type.
package com.google.android.play.core.install.model;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.CLASS)
public @interface AppUpdateType {
}
