/*
 * The app's own FileProvider subclass, adding nothing to the androidx FileProvider.
 */
package xd;

import androidx.core.content.FileProvider;

public class AppFileProvider extends FileProvider {
}
