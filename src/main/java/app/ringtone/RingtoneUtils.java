/*
 * Keeps call ringtones and message tones for account members and contacts. It reads and writes
 * per-member tones in SecureDataStore, contact and group tones through ContactDao, and a legacy
 * global tone in UserSettings. Type 3 tones with a URI are copied from their source into a
 * MediaFile found per member and group flag, and the stored URI is switched to that local file.
 * After updateRingtoneForMember persists a tone, allUnusedFilesRemovable deletes
 * ringtone-directory files whose file URI is referenced by neither the stored ringtones nor any
 * contact, so the new tone is recorded before cleanup runs.
 */
package app.ringtone;

import android.content.Context;
import android.database.Cursor;
import android.media.RingtoneManager;
import android.net.Uri;
import android.widget.Toast;

import app.async.ThreadManager;
import app.bitmap.MediaFile;
import app.bitmap.MediaFileOps;
import app.client.ComponentRegistry;
import app.data2.ContactDao;
import app.data2.SecureDataStore;
import app.image.UserSettings;
import app.log.LogHelper;
import app.notification2.SoundAlerter;

import com.dravenex.secureline.ui.view.dravenex.util.ringtone.Ringtone;
import com.dravenex.sl2_valritor.CTAppExtension;
import com.dravenex.sl2_valritor.R;
import com.microsoft.intune.mam.client.content.MAMContentResolverManagement;

import dbmigration.MigrationLogger;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

public class RingtoneUtils {

	/**
	 * Tag passed to every log call in this class except one catch block in updateMessageTone,
	 * which uses the class's simple name.
	 */
	public static final String logTag = "h";

	/**
	 * Sentinel member id: when memberId equals -2, the update methods save under a null member key
	 * or the global preference instead of a contact record.
	 */
	public static final int ALL_MEMBERS_ID = -2;

	/**
	 * Logs and returns false when the file has no existing path; as the first filter in
	 * allUnusedFilesRemovable it keeps isNotInUse from building a File from a null path.
	 */
	public static boolean hasValidPath(MediaFileOps file) {
		if (file.getExistingPath() == null) {
			LogHelper.debugCategorized(logTag, null, "Ringtone file.getAbsolutePath() is null to check is in use");
			return false;
		}

		return true;
	}

	public static boolean isNotInUse(List<String> existingFiles, MediaFileOps file) {
		String fileUri = Uri.fromFile(new File(file.getExistingPath())).toString();

		boolean isInUse = ContactDao.getInstance().isCustomToneUriInUse(fileUri);

		LogHelper.debugCategorized(logTag, null, "File is in use as Custom Contact Tone=" + isInUse + "(" + fileUri + ")");

		if (!isInUse) {
			for (String uri : existingFiles) {
				if (fileUri.equals(uri)) {
					isInUse = true;
					break;
				}
			}

			LogHelper.debugCategorized(logTag, null, "File is in use as Global Ring Tone=" + isInUse + "(" + fileUri + ")");
		}

		return !isInUse;
	}

	/**
	 * Returns a boxed result so the method can be used in the stream map of
	 * allUnusedFilesRemovable; the path is read before deleting so it can still be logged.
	 */
	public static Boolean wasRemoved(MediaFileOps file) {
		String fileUri = file.getExistingPath();

		boolean isRemoved = file.delete();
		LogHelper.debugCategorized(logTag, null, "File is removed=" + isRemoved + "(" + fileUri + ")");
		return isRemoved;
	}

	/**
	 * Hands the tone to the work queue and shows a short Toast when it reports false; Toast needs
	 * a Looper thread, which is why updateRingtone posts this call to the main thread.
	 */
	public static void applyRingtoneInLinphone(Ringtone ringtone) {
		boolean result = ComponentRegistry.getInstance().getWorkQueue().setRingtone(ringtone);
		MigrationLogger.logMigration("Ringtone updated in Linphone =", result, logTag, null);

		if (!result) Toast.makeText(CTAppExtension.getAppContext(), R.string.ringtoneChangeErrorVoiceIsNotActive, Toast.LENGTH_SHORT).show();
	}

	/**
	 * Returns null for tones without a URI; allUnusedFilesRemovable filters these out.
	 */
	public static String getUriString(Ringtone ringtone) {
		if (ringtone.getUri() != null) return ringtone.getUri().toString();

		return null;
	}

	/**
	 * Same body as applyRingtoneInLinphone; it runs on the main thread only because its caller
	 * posts it there.
	 */
	public static void applyRingtoneInLinphoneAsync(Ringtone ringtone) {
		boolean result = ComponentRegistry.getInstance().getWorkQueue().setRingtone(ringtone);
		MigrationLogger.logMigration("Ringtone updated in Linphone =", result, logTag, null);

		if (!result) Toast.makeText(CTAppExtension.getAppContext(), R.string.ringtoneChangeErrorVoiceIsNotActive, Toast.LENGTH_SHORT).show();
	}

	/**
	 * True only if every listed ringtone file has an existing path; an empty directory gives true
	 * because allMatch on an empty stream is true, and any exception gives false.
	 */
	public static boolean areAllFilesValid() {
		try {
			return MediaFile.createRingtone().listFiles().stream().map(file -> file.getExistingPath() != null).allMatch(Boolean::booleanValue);
		} catch (Exception e) {
			return false;
		}
	}

	@Nullable
	public static Ringtone getMemberRingtone(long memberId) {
		return SecureDataStore.getInstance().loadRingtone(memberId);
	}

	/**
	 * Loads ids first and skips loadRingtones when there are none, returning a new empty list
	 * rather than null.
	 */
	@NonNull
	public static List<Ringtone> getAllRingtones() {
		List<Long> dbIds = SecureDataStore.getInstance().loadIds();
		if (dbIds.isEmpty()) {
			return new ArrayList<>();
		} else {
			return SecureDataStore.getInstance().loadRingtones(dbIds);
		}
	}

	/**
	 * Collects the distinct non-null URI strings of all stored ringtones, then deletes each
	 * directory file that has a path and is not referenced by those strings or by a contact.
	 */
	public static boolean allUnusedFilesRemovable() {
		List<String> usedUris = getAllRingtones().stream()
				.map(RingtoneUtils::getUriString)
				.filter(Objects::nonNull)
				.distinct()
				.collect(Collectors.toList());
		// allMatch stops at the first false, so after one failed deletion the remaining files are
		// not examined or deleted; with nothing to delete the result is true.
		return MediaFile.createRingtone().listFiles()
				.stream()
				.filter(RingtoneUtils::hasValidPath)
				.filter(mediaFile -> isNotInUse(usedUris, mediaFile))
				.map(RingtoneUtils::wasRemoved)
				.allMatch(Boolean::booleanValue);
	}


	@Nullable
	public static Uri getDefaultRingtoneUri(Context context, int ringtoneType) {
		// Only ringtoneType 1 selects TYPE_RINGTONE; any other value, including 0, selects
		// TYPE_NOTIFICATION.
		int ringtoneManagerType = ringtoneType == 1 ? RingtoneManager.TYPE_RINGTONE : RingtoneManager.TYPE_NOTIFICATION;
		Uri uri = RingtoneManager.getActualDefaultRingtoneUri(context, ringtoneManagerType);
		return uri;
	}

	@Deprecated
	@Nullable
	public static Ringtone getGlobalRingtone(@NonNull Context context) {
		// Parses the stored string with Ringtone.fromString; returns null when the preference is
		// unset.
		String uriString = UserSettings.getVoiceRingtone(context);
		return uriString != null ? Ringtone.fromString(uriString) : null;
	}

	@Deprecated
	@Nullable
	public static Ringtone getGlobalCustomRingtone(@NonNull Context context) {
		// Only tones with a customPath are returned; a global tone without one gives null, and the
		// read uses the application context rather than the argument.
		Ringtone tone = getGlobalRingtone(CTAppExtension.getAppContext());
		if (tone != null && tone.customPath != null) {
			LogHelper.debugCategorized(logTag, null, "Get Global custom ringtone=" + tone);
			if (tone.isAvailable(context)) {
				return tone;
			} else {
				// Clearing the preference makes later calls return null without checking
				// availability again.
				UserSettings.setVoiceRingtone(CTAppExtension.instance, null);
			}
		}
		return null;
	}

	@Deprecated
	public static void setGlobalRingtone(@NonNull Context context, @Nullable Ringtone tone) {
		// A null tone stores null, which clears the preference.
		String uriString = null;
		if (tone != null) {
			uriString = tone.serialize();
		}
		UserSettings.setVoiceRingtone(context, uriString);
	}

	@Nullable
	public static Ringtone getMemberCustomRingtone(@NonNull Context context, long memberId) {
		// Same pattern per member: a custom tone whose file is no longer available is erased from
		// the store, and null is returned.
		Ringtone tone = getMemberRingtone(memberId);
		if (tone != null && tone.customPath != null) {
			LogHelper.debugCategorized(logTag, null, "Get Member Account [" + memberId + "] custom ringtone=" + tone);
			if (tone.isAvailable(context)) {
				return tone;
			} else {
				RingtoneUtils.setMemberRingtone(null, memberId);
			}
		}
		return null;
	}

	/**
	 * A null memberId addresses the all-members record, as used for ALL_MEMBERS_ID.
	 */
	public static void setMemberRingtone(@Nullable Ringtone tone, @Nullable Long memberId) {
		SecureDataStore.getInstance().saveRingtone(memberId, tone);
	}

	/**
	 * Returns the member's custom ringtone.
	 * If tone is not set, null is returned.
	 * If current tone is custom but is not present in memory, it is reset to null
	 */
	@Nullable
	public static Ringtone getRingtoneForMember(@NonNull Context context, long memberId, @Nullable String email) {
		// Delegates to getMemberCustomRingtone, so only available tones with a customPath are
		// returned.
		return getMemberCustomRingtone(context, memberId);
	}

	@NonNull
	public static List<Ringtone> listSystemRingtones(Context context, int ringtoneType) {
		List<Ringtone> list = new ArrayList<Ringtone>();
		// Same type mapping as getDefaultRingtoneUri: 1 lists ringtones, anything else lists
		// notification sounds.
		int ringtoneManagerType = ringtoneType == 1 ? RingtoneManager.TYPE_RINGTONE : RingtoneManager.TYPE_NOTIFICATION;
		RingtoneManager manager = new RingtoneManager(context);
		manager.setType(ringtoneManagerType);
		Cursor cursor = null;

		try {
			cursor = manager.getCursor();
			while (cursor.moveToNext()) {
				String notificationTitle = cursor.getString(1);
				// Use the ringtone manager cursor ID and uri prefix to re-assemble the Uri
				Uri notificationUri = Uri.parse(cursor.getString(2) + "/" + cursor.getString(0));
				list.add(new Ringtone(notificationUri, notificationTitle));
			}
		} catch (Exception e) {
			LogHelper.debugCategorized(logTag, null, "Error reading sounds");
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return list;
	}

	@Keep
	public static void updateRingtoneForMember(@NonNull Context context, long myselfMemberId, long memberId, boolean isGroupChat, @Nullable Ringtone tone) {
		boolean isForAllMembers = memberId == ALL_MEMBERS_ID;
		boolean isForMyself = memberId == myselfMemberId;

		// Type 3 tones with a URI are copied into the member's local ringtone file; everything
		// else, including null, is persisted as given.
		if (tone != null && tone.getType() == 3 && tone.getUri() != null) {
			MediaFile file = MediaFile.findRingtone(RingtoneManager.TYPE_RINGTONE, memberId, isGroupChat);
			if (file != null) {
				// When the tone already points at the local file, deleting and rewriting it would
				// destroy the source before it is read, so the copy is skipped.
				if (!tone.getUri().equals(Uri.fromFile(file.file))) {
					if (file.exists()) {
						// The old file is removed first so writeStream starts from an empty file.
						MigrationLogger.logMigration("Removed from internal storage, before writing new data=", file.delete(), logTag, null);
					}
					try (InputStream inputStream = MAMContentResolverManagement.openInputStream(context.getContentResolver(), tone.getUri())) {
						file.writeStream(inputStream);
						// The URI is switched to the local file only after a full copy. If copying
						// throws, the partial file is deleted and the tone keeps its source URI,
						// which the steps below still persist.
						tone.setUri(Uri.fromFile(file.file));
					} catch (Exception e) {
						LogHelper.debugCategorized(logTag, null, "Error copying message tone to internal storage. e=" + e.getMessage());
						if (file.exists()) {
							MigrationLogger.logMigration("Removing file after copying failed. Deleted=", file.delete(), logTag, null);
						}
					}
				} else {
					LogHelper.debugCategorized(logTag, null, "New ringtone has the same URI as internal custom ringtone in local memory. Do not delete/rewrite file.");
				}
				// Routing: all members are saved under a null key, the user's own id is saved
				// under that id, and others go to ContactDao. Only the ContactDao result is
				// tracked.
				boolean tonePersisted = true;
				if (isForAllMembers) {
					setMemberRingtone(tone, null);
					LogHelper.debugCategorized(logTag, null, "Ringtone is updated for ALL account members");
				} else {
					if (isForMyself) {
						setMemberRingtone(tone, memberId);
						LogHelper.debugCategorized(logTag, null, "Ringtone is updated ONLY for account member = " + memberId);
					} else {
						tonePersisted = ContactDao.getInstance().updateRingtone(memberId, isGroupChat, tone);
					}
				}
				LogHelper.debugCategorized(logTag, null, "Ringtone updated in preferences/DB =" + tonePersisted);
				LogHelper.debugCategorized(logTag, null, "Result uri=" + tone.getUri());
			} else {
				LogHelper.debugCategorized(logTag, null,"New ringtone was custom BUT StorageManager is NULL or path doesn't exist");
			}
		} else {
			// Non-copied tones follow the same routing without file work; a null tone clears the
			// member's or contact's setting.
			boolean tonePersisted = true;
			if (isForAllMembers) {
				setMemberRingtone(tone, null);
				LogHelper.debugCategorized(logTag, null, "Ringtone is updated for ALL account members");
			} else {
				if (isForMyself) {
					setMemberRingtone(tone, memberId);
					LogHelper.debugCategorized(logTag, null, "Ringtone is updated ONLY for account member = " + memberId);
				} else {
					tonePersisted = ContactDao.getInstance().updateRingtone(memberId, isGroupChat, tone);
				}
			}
			MigrationLogger.logMigration("Ringtone updated in preferences/DB =", tonePersisted, logTag, null);
		}
		// Runs after persisting so the newly referenced file survives; its result is ignored.
		allUnusedFilesRemovable();
	}

	@Keep
	@Deprecated
	@Nullable
	public static Ringtone updateRingtone(@NonNull Context context, long memberId, boolean isGroupChat, @Nullable Ringtone oldTone, @Nullable Ringtone tone) {
		boolean result = true;
		boolean isForAllMembers = memberId == ALL_MEMBERS_ID;
		if (oldTone != null && oldTone.getType() == 3) {
			MediaFile file = MediaFile.findRingtone(RingtoneManager.TYPE_RINGTONE, memberId, isGroupChat);
			// The existing file is deleted only when the new tone does not point at it; oldTone is
			// then nulled because its file is gone.
			if (file != null && file.exists() && (tone == null || !Uri.fromFile(file.file).equals(tone.getUri()))) {
				MigrationLogger.logMigration("Previous ringtone was custom. Removed from internal storage=", file.delete(), logTag, null);
				oldTone = null;
			} else {
				LogHelper.debugCategorized(logTag, null,"Previous ringtone was custom BUT StorageManager is NULL or path doesn't exist. StorageManager=" + file);
			}
		}
		if (tone != null && tone.getType() == 3 && tone.getUri() != null) {
			MediaFile file = MediaFile.findRingtone(RingtoneManager.TYPE_RINGTONE, memberId, isGroupChat);
			if (file != null) {
				boolean sameFile = tone.getUri().equals(Uri.fromFile(file.file));
				// Also removes a leftover file when the old tone was not type 3 but a file exists.
				if (file.exists() && !sameFile) {
					MigrationLogger.logMigration("File wasn't removed on previous step. Removed from internal storage=", file.delete(), logTag, null);
				}
				try (
						InputStream inputStream = sameFile ? null : MAMContentResolverManagement.openInputStream(context.getContentResolver(), tone.getUri())) {
					if (!sameFile) file.writeStream(inputStream);
					tone.setUri(Uri.fromFile(file.file));
					if (isForAllMembers) setGlobalRingtone(context, tone);
					else result = ContactDao.getInstance().updateRingtone(memberId, isGroupChat, tone);
					if (isForAllMembers) ThreadManager.getInstance().postToMain(() -> {
						applyRingtoneInLinphoneAsync(tone);
					});
					LogHelper.debugCategorized(logTag, null, "Ringtone updated in preferences/DB =" + result);
					LogHelper.debugCategorized(logTag, null, "Result uri=" + tone.getUri());
				} catch (Exception e) {
					LogHelper.debugCategorized(logTag, null,"Error copying message tone to internal storage. e=" + e.getMessage());
					if (file.exists()) {
						MigrationLogger.logMigration("Removing file after copying failed. Deleted=", file.delete(), logTag, null);
					}
					// Returns the previous tone, or null when its file was already deleted above.
					return oldTone;
				}
			} else {
				LogHelper.debugCategorized(logTag, null,"New ringtone was custom BUT StorageManager is NULL or path doesn't exist");
				return oldTone;
			}
		} else {
			if (isForAllMembers) setGlobalRingtone(context, tone);
			else result = ContactDao.getInstance().updateRingtone(memberId, isGroupChat, tone);
			if (isForAllMembers) ThreadManager.getInstance().postToMain(() -> {
				applyRingtoneInLinphone(tone);
			});
			MigrationLogger.logMigration("Ringtone updated in preferences/DB =", result, logTag, null);
		}

		return tone;
	}

	@Keep
	@Nullable
	public static Ringtone updateMessageTone(@NonNull Context context, long memberId, boolean isGroupChat, @Nullable Ringtone oldTone, @Nullable Ringtone tone) {
		boolean result = true;
		boolean isForAllMembers = memberId == ALL_MEMBERS_ID;
		// Stops playback of the old tone before its file may be deleted or overwritten.
		if (oldTone != null) {
			SoundAlerter.getInstance(context).stopRingtone(oldTone);
		}
		if (oldTone != null && oldTone.getType() == 3) {
			// Uses TYPE_NOTIFICATION, so message tone files are kept apart from the ringtone files
			// used by updateRingtone.
			MediaFile file = MediaFile.findRingtone(RingtoneManager.TYPE_NOTIFICATION, memberId, isGroupChat);
			if (file != null && file.exists() && (tone == null || !Uri.fromFile(file.file).equals(tone.getUri()))) {
				MigrationLogger.logMigration("Previous message tone was custom. Removed from internal storage=", file.delete(), logTag, null);
				oldTone = null;
			} else {
				LogHelper.debugCategorized(logTag, null,"Previous message tone was custom BUT StorageManager is NULL or path doesn't exist. StorageManager=" + file);
			}
		}
		if (tone != null && tone.getType() == 3 && tone.getUri() != null) {
			MediaFile file = MediaFile.findRingtone(RingtoneManager.TYPE_NOTIFICATION, memberId, isGroupChat);
			if (file != null) {
				boolean sameFile = tone.getUri().equals(Uri.fromFile(file.file));
				if (file.exists() && !sameFile) {
					MigrationLogger.logMigration("File wasn't removed on previous step. Removed from internal storage=", file.delete(), logTag, null);
				}
				try (
						InputStream inputStream = sameFile ? null : MAMContentResolverManagement.openInputStream(context.getContentResolver(), tone.getUri())) {
					if (!sameFile) file.writeStream(inputStream);
					tone.setUri(Uri.fromFile(file.file));
					// For all members nothing is persisted here, and result stays true.
					if (!isForAllMembers) result = ContactDao.getInstance().updateMessageTone(memberId, isGroupChat, tone);
					LogHelper.debugCategorized(logTag, null, "Message Tone updated=" + result);
					LogHelper.debugCategorized(logTag, null, "Result uri=" + tone.getUri());
				} catch (Exception e) {
					LogHelper.debugCategorized(RingtoneUtils.class.getSimpleName(), null,"Error copying message tone to internal storage. e=" + e.getMessage());
					if (file.exists()) {
						MigrationLogger.logMigration("Removing file after copying failed. Deleted=", file.delete(), logTag, null);
					}
					return oldTone;
				}
			} else {
				LogHelper.debugCategorized(logTag, null,"New message tone was custom BUT StorageManager is NULL or path doesn't exist");
				return oldTone;
			}
		} else {
			if (!isForAllMembers) result = ContactDao.getInstance().updateMessageTone(memberId, isGroupChat, tone);
			MigrationLogger.logMigration("Message Tone updated=", result, logTag, null);
		}

		return tone;
	}

	/**
	 * Moves an available legacy custom global tone into the store under the null key. The
	 * preference is cleared only after the save succeeds. Returns false only when that save fails,
	 * and true when there is nothing to migrate.
	 */
	public static boolean migrateAppRingtoneToDb(@NonNull Context context) {
		Ringtone globalTone = RingtoneUtils.getGlobalCustomRingtone(context);

		if (globalTone != null) {
			if (SecureDataStore.getInstance().saveRingtone(null, globalTone)) {
				LogHelper.debugCategorized(logTag, null, "migrateAppRingtoneToDbIfRequired: Ringtone was updated to all members. Nullified value in Preferences.");
				RingtoneUtils.setGlobalRingtone(context, null);
				return true;
			} else {
				LogHelper.debugCategorized(logTag, null, "migrateAppRingtoneToDbIfRequired: Ringtone wasn't updated for members records in DB.");
				return false;
			}
		} else {
			LogHelper.debugCategorized(logTag, null, "migrateAppRingtoneToDbIfRequired: Ringtone is null or wasn't present in memory. Will not migrate.");
		}

		return true;
	}
}
