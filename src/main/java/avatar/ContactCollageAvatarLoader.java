/*
 * Builds the same group collage as CollageAvatarLoader but takes the members from
 * ConversationService instead of the contact repository.
 */
package avatar;

import android.widget.ImageView;

import app.contacts.ImageSize;
import app.data2.ConversationService;
import app.model3.Contact2;

import java.util.ArrayList;

public class ContactCollageAvatarLoader extends CollageAvatarLoader {
    public ContactCollageAvatarLoader(ImageView imageView, long groupId, boolean respectBlockedStatus, ImageSize imageSize, String loaderId) {
        super(imageView, groupId, respectBlockedStatus, imageSize, loaderId);
    }

    @Override
    public ArrayList<Contact2> fetchMembers(long groupId) {
        return ConversationService.getInstance().getMembersPage(groupId, 4);
    }

    public ContactCollageAvatarLoader(ImageView imageView, long groupId, boolean respectBlockedStatus, ImageSize imageSize, String loaderId, int i) {
        super(imageView, groupId, respectBlockedStatus, imageSize, loaderId);
    }
}
