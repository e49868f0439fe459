/*
 * Extends ContactListAdapter so that one contact's presence can be updated in place.
 * updateStatusById walks the inherited contacts list and stops at the first record whose global id
 * equals the given string. It stores the status ordinal on that record and refreshes only that
 * row.
 */
package app.adapter;

import android.content.Context;

import app.contacts4.ContactListAdapter;

import androidx.annotation.NonNull;

import java.util.ArrayList;

import app.presence.PresenceStatus;

import app.model3.Contact2;

public class ContactStatusAdapter extends ContactListAdapter {
   public ContactStatusAdapter(Context context,
                           @NonNull ContactListAdapter.ContactActionListener listener,
                           int displaySettingsValue, long idSelf,
                           @NonNull ArrayList<Contact2> dataSource) {
      super(context, listener, displaySettingsValue, idSelf, dataSource);
      
   }
   public void updateStatusById(String UUID, PresenceStatus status) {
      int index = 0;
      for (Contact2 contactRecord : contacts) {
         // Records with a null global id are skipped; if none matches, nothing changes.
         if (contactRecord.getGlobalId() != null && contactRecord.getGlobalId().equals(UUID)) {
            contactRecord.setPresenceStatus(status.ordinal());
            notifyItemChanged(index);
            break;
         }
         index++;
      }
   }
}
