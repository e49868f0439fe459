/*
 * Entry point installed in Hilt's fragment component; HiltBaseFragment casts its component to this
 * interface and calls inject to fill the list fragment's injected members.
 */
package app.messaging.template;

import com.dravenex.secureline.ui.view.dravenex.gui.fragment.messaging_template.list.ListMessagingTemplatesFragment;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@GeneratedEntryPoint
@InstallIn(FragmentComponent.class)
@OriginatingElement(topLevelClass = ListMessagingTemplatesFragment.class)
public interface ListComponent {

    /**
     * Injects the given fragment.
     */
    void inject(ListMessagingTemplatesFragment injectedFragment);

}
