package repository;

import com.dravenex.sl2_valritor.CTAppExtension;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import app.async.ThreadManager;
import app.build.PrefsStore;
import app.data2.ContactRepository;
import app.model3.Group2;

/** Finds the current member's distribution groups by name, off the main thread. */
public class GroupRepository {

    /** Gets the groups found and the name they were searched by, on the main thread. */
    public interface SearchCallback {
        void onResult(List<Group2> groups, String name);
    }

    /** The argument is not used. */
    public GroupRepository(int unused) {
    }

    /** Searches the groups whose name matches; the selected group, when found, comes first. */
    public void searchGroups(String name, Long selectedGroupId, SearchCallback callback) {
        ThreadManager.getInstance().execute(() -> {
            long memberId = PrefsStore.getSyncStateTime(CTAppExtension.getAppContext());
            List<Group2> groups = new ArrayList<>(ContactRepository.getInstance().getListByName(name, memberId));
            if (selectedGroupId != null) {
                long selected = selectedGroupId;
                groups.sort(Comparator.comparing(group -> group.getGroupId() != selected));
            }
            ThreadManager.getInstance().postToMain(() -> callback.onResult(groups, name));
        });
    }
}
