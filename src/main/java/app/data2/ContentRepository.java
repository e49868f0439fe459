/*
 * Gates each lookup into the blocked-number DAO behind a logged-in check and turns the DAO's
 * ContentValues rows into ContactEntity objects. Each synchronous find, has or is method returns a
 * neutral default (false, null or an empty list) when no user is logged in. Each load...Async
 * method repeats that check on the calling thread, runs the matching synchronous method through
 * ListFactory's runInBackground, and hands the value to the callback through runOnMainThread. The
 * synchronous method checks login again inside the background task, so a logout between scheduling
 * and running yields its default rather than a DAO call.
 */
package app.data2;

import android.content.ContentValues;

import app.build.PrefsStore;
import app.contacts8.BlockedNumberDao;
import app.model3.ContactEntity;
import app.phonenumber.model.TordaTraNumber;

import com.dravenex.sl2_valritor.CTAppExtension;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

public class ContentRepository {

    /**
     * Shared instance, created on the first getInstance call; since the field is public, other
     * code can replace or clear it, and getInstance makes a new one whenever it finds null.
     */
    public static ContentRepository instance;

    public static ContentRepository getInstance() {
        if (instance == null) instance = new ContentRepository();
        return instance;
    }

// Async loaders run the lookup in the background and post the result back through runOnMainThread
public void loadFlagAsync(long lineId, @NonNull ResultCallback<Boolean> cb) {
    // When logged out, the callback runs at once on the caller's thread with null rather than
    // false, so a Boolean callback must check for null before unboxing.
    if (!PrefsStore.isUserLoggedIn(CTAppExtension.getAppContext())) {
        cb.onResult(null);
        return;
    }
    ListFactory.getInstance().runInBackground(() -> {
            // hasRecord checks login again here, so a logout after scheduling gives false.
            boolean flag = hasRecord(lineId);
            ListFactory.getInstance().runOnMainThread(() -> cb.onResult(flag));
        });
}

    /**
     * Returns false when logged out; otherwise passes on the boolean that the DAO's
     * deleteBlockedNumber returns for lineId, which loadFlagAsync delivers to its callback.
     */
    public boolean hasRecord(long lineId){
        if (!PrefsStore.isUserLoggedIn(CTAppExtension.getAppContext())) return false;
        return BlockedNumberDao.getInstance9().deleteBlockedNumber(lineId);
    }

    @Nullable
public ContactEntity findRecord(long lineId, long standardContactId){
    if (!PrefsStore.isUserLoggedIn(CTAppExtension.getAppContext())) return null;
    // A null row from the DAO means no match and becomes null; otherwise the whole row is wrapped
    // in one ContactEntity.
    ContentValues cv = BlockedNumberDao.getInstance9().getBlockedNumber(lineId, standardContactId);
    return cv != null ? new ContactEntity(cv) : null;
}

public void loadRecordAsync(long lineId, long standardContactId, @NonNull ResultCallback<ContactEntity> cb) {
    if (!PrefsStore.isUserLoggedIn(CTAppExtension.getAppContext())) {
        cb.onResult(null);
        return;
    }
    ListFactory.getInstance().runInBackground(() -> {
            ContactEntity record = findRecord(lineId, standardContactId);
            // The callback gets null both for a logout during the background step and for no
            // matching row; the two cases look the same to the caller.
            ListFactory.getInstance().runOnMainThread(() -> cb.onResult(record));
        });
}


    @Nullable
public ContactEntity findRecordByName(long lineId, @NonNull String phone) {
        if (!PrefsStore.isUserLoggedIn(CTAppExtension.getAppContext())) return null;
        // Matches on the phone string through getBlockedNumberByPhoneNumber, with the same
        // null-row rule as findRecord.
        ContentValues cv = BlockedNumberDao.getInstance9().getBlockedNumberByPhoneNumber(lineId, phone);
        return cv != null ? new ContactEntity(cv) : null;
    }

public void loadRecordByNameAsync(long lineId, @NonNull String name, @NonNull ResultCallback<ContactEntity> cb) {
    if (!PrefsStore.isUserLoggedIn(CTAppExtension.getAppContext())) {
        cb.onResult(null);
        return;
    }
    ListFactory.getInstance().runInBackground(() -> {
            // name is passed on as findRecordByName's phone argument.
            ContactEntity record = findRecordByName(lineId, name);
            ListFactory.getInstance().runOnMainThread(() -> cb.onResult(record));
        });
}

    @Nullable
public ContactEntity findRecordForPair(long lineId, long standardContactId){
    if (!PrefsStore.isUserLoggedIn(CTAppExtension.getAppContext())) return null;
    // Takes the same inputs as findRecord but queries through getBlockedNumberByStandardContactId
    // instead.
    ContentValues cv = BlockedNumberDao.getInstance9().getBlockedNumberByStandardContactId(lineId, standardContactId);
    return cv != null ? new ContactEntity(cv) : null;
}

public void loadRecordForPairAsync(long lineId, long standardContactId, @NonNull ResultCallback<ContactEntity> cb) {
    if (!PrefsStore.isUserLoggedIn(CTAppExtension.getAppContext())) {
        cb.onResult(null);
        return;
    }
    ListFactory.getInstance().runInBackground(() -> {
            ContactEntity record = findRecordForPair(lineId, standardContactId);
            ListFactory.getInstance().runOnMainThread(() -> cb.onResult(record));
        });
}

public boolean isEnabled(long id) {
    if (!PrefsStore.isUserLoggedIn(CTAppExtension.getAppContext())) return false;
    // When logged in, the DAO's exists check on id alone decides the result.
    return BlockedNumberDao.getInstance9().exists(id);
}


public void loadEnabledAsync(long id, @NonNull ResultCallback<Boolean> cb) {
    // As in loadFlagAsync, a logout delivers null rather than false.
    if (!PrefsStore.isUserLoggedIn(CTAppExtension.getAppContext())) {
        cb.onResult(null);
        return;
    }
    ListFactory.getInstance().runInBackground(() -> {
            boolean state = isEnabled(id);
            ListFactory.getInstance().runOnMainThread(() -> cb.onResult(state));
        });
}


@Nullable
public Long findIdByKey(long lineId, @NonNull String phone) {
    if (!PrefsStore.isUserLoggedIn(CTAppExtension.getAppContext())) return null;
    // The DAO's Long is returned as it is, so a null result may mean either logged out or no id
    // from the DAO.
    return BlockedNumberDao.getInstance9().getStandardConversationIdByPhoneNumber(lineId, phone);
}


@Nullable
public Long findIdByPair(long lineId, long standardContactId){
    if (!PrefsStore.isUserLoggedIn(CTAppExtension.getAppContext())) return null;
    return BlockedNumberDao.getInstance9().getBlockedNumberIdByStandardContactId(lineId, standardContactId);
}


@Nullable
public Long findIdByName(long id, @NonNull String name) {
    if (!PrefsStore.isUserLoggedIn(CTAppExtension.getAppContext())) return null;
    return BlockedNumberDao.getInstance9().getBlockedNumberId(id, name);
}

public void loadIdByKeyAsync(long lineId, @NonNull String phone, @NonNull ResultCallback<Long> cb) {
    if (!PrefsStore.isUserLoggedIn(CTAppExtension.getAppContext())) {
        cb.onResult(null);
        return;
    }
    ListFactory.getInstance().runInBackground(() -> {
            // findIdByKey checks login again, so a logout in between yields null.
            Long conversationId = findIdByKey(lineId, phone);
            ListFactory.getInstance().runOnMainThread(() -> cb.onResult(conversationId));
        });
}

public void loadIdByPairAsync(long lineId, long standardContactId, @NonNull ResultCallback<Long> cb) {
    if (!PrefsStore.isUserLoggedIn(CTAppExtension.getAppContext())) {
        cb.onResult(null);
        return;
    }
    ListFactory.getInstance().runInBackground(() -> {
            Long blockedNumberId = findIdByPair(lineId, standardContactId);
            ListFactory.getInstance().runOnMainThread(() -> cb.onResult(blockedNumberId));
        });
}

public void loadIdByNameAsync(long id, @NonNull String name, @NonNull ResultCallback<Long> cb) {
    if (!PrefsStore.isUserLoggedIn(CTAppExtension.getAppContext())) {
        cb.onResult(null);
        return;
    }
    ListFactory.getInstance().runInBackground(() -> {
            Long keyId = findIdByName(id, name);
            ListFactory.getInstance().runOnMainThread(() -> cb.onResult(keyId));
        });
}

/**
 * Returns false when logged out without touching the DAO; otherwise the list goes to applyBatch in
 * one call and its boolean is returned.
 */
public boolean saveItems(@NonNull List<TordaTraNumber> list) {
    if (!PrefsStore.isUserLoggedIn(CTAppExtension.getAppContext())) return false;
    return BlockedNumberDao.getInstance9().applyBatch(list);
}

@NonNull
public List<ContactEntity> findRecordListByName(long lineId, @NonNull String search){
    if (!PrefsStore.isUserLoggedIn(CTAppExtension.getAppContext())) return new ArrayList<>();
    // Each row from searchBlockedNumbers is mapped in order to a ContactEntity by ContactRowMapper
    // and collected into a new list.
    return BlockedNumberDao.getInstance9()
            .searchBlockedNumbers(lineId, search)
            .stream()
            .map(new ContactRowMapper(0))
            .collect(Collectors.toList());
}


@NonNull
public List<ContactEntity> findRecordsByNames(long lineId, @NonNull List<String> names){
    // An empty names list returns early, so the DAO is never queried with no names; for example,
    // names = [] gives [] even when logged in.
    if (!PrefsStore.isUserLoggedIn(CTAppExtension.getAppContext()) || names.isEmpty()) return  new ArrayList<>();
    return BlockedNumberDao.getInstance9()
            .getBlockedNumbers(lineId, names)
            .stream()
            .map(new ContactRowMapper(0))
            .collect(Collectors.toList());
}

public void loadRecordListByNameAsync(
            long id,
            @NonNull String str,
            @NonNull ResultCallback<List<ContactEntity>> cb
    ) {
        // Unlike findRecordListByName, which returns an empty list when logged out, this path
        // gives the callback null.
        if (!PrefsStore.isUserLoggedIn(CTAppExtension.getAppContext())) {
            cb.onResult(null);
            return;
        }
        ListFactory.getInstance().runInBackground(() -> {
            List<ContactEntity> recordList = findRecordListByName(id, str);
            ListFactory.getInstance().runOnMainThread(() -> cb.onResult(recordList));
        });
    }


}
