/*
 * Delivers file-list, file-detail and file-send results to registered FileListener objects.
 * notifyListeners copies the shared listener list under its lock, chooses a branch by event string
 * and calls the matching callback on each FileListener. getInstance supplies one shared instance,
 * and addListener and removeListener edit the list the dispatcher reads.
 */
package app.events2;

import app.client.Listener;
import app.events.FileListener;
import app.filesync.ConversationFiles;
import app.filesync.FileRecipientsPayload;
import app.filesync.FileSendResponse;
import app.filesync.SendFilesResponseHandler;
import app.log.LogHelper;

import java.util.ArrayList;
import java.util.List;

public class FileNotifier implements
		Listener {

	public static final String TAG = "f";
	public static FileNotifier instance = null;
	/**
	 * Holds registered objects of any type and serves as the monitor for dispatch and removal.
	 */
	public List<Object> listeners = SynchronizedListFactory.newSynchronizedList();

	public static final String FILE_GET_LIST_SUCCESS = "EVENT_FILE_GET_LIST_SUCCESS";
	public static final String FILE_GET_LIST_FAILURE = "EVENT_FILE_GET_LIST_FAILURE";
	/**
	 * These values are compared by exact text, so senders should pass the constant rather than
	 * retype the string.
	 */
	public static final String FILE_GET_DETAILS_RECEIVED_SUCCESS = "EVENT_FILE_GET_DETAILS_RECIEVED_SUCCESS";
	public static final String FILE_GET_DETAILS_RECEIVED_FAILURE = "EVENT_FILE_GET_DETAILS_RECIEVED_FAILURE";
	/**
	 * The deprecated single-file events are still dispatched by notifyListeners, alongside
	 * FILES_SENT.
	 */
	@Deprecated
	public static final String FILE_SENT_SUCCESS = "EVENT_FILE_SENT_SUCCESS";
	@Deprecated
	public static final String FILE_SENT_FAILURE = "EVENT_FILE_SENT_FAILURE";

	public static final String FILES_SENT = "EVENT_FILES_SENT";



	public static FileNotifier getInstance() {
		if (instance == null) {
			instance = new FileNotifier();
		}
		return instance;
	}

	// Dispatches the event to every registered file listener.
	@Override
	public void notifyListeners(String cmdId, String sessionId, Object jobName, Object msg) {
		synchronized (listeners) {
			// Iterating a snapshot lets a callback change registrations without breaking this
			// loop.
			List<Object> listeners = new ArrayList<>(this.listeners);
			switch (cmdId) {

				case FILE_GET_LIST_SUCCESS: {
					for (Object obj : listeners) {
						// Most branches cast the payload without a check, so null is forwarded and
						// a wrong type throws ClassCastException; only FILES_SENT skips a
						// mismatched payload.
						if (obj instanceof FileListener) {
							((FileListener) obj).onFileListReceived((ConversationFiles) msg);
						}
					}
					break;
				}

				case FILE_GET_LIST_FAILURE: {
					for (Object obj : listeners) {
						if (obj instanceof FileListener) {
							((FileListener) obj).onFileListFailure((ConversationFiles) msg);
						}
					}
					break;
				}

				case FILE_GET_DETAILS_RECEIVED_SUCCESS: {
					for (Object obj : listeners) {
						if (obj instanceof FileListener) {
							((FileListener) obj).onFileDetailsReceived((FileRecipientsPayload) msg);
						}
					}
					break;
				}

				case FILE_GET_DETAILS_RECEIVED_FAILURE: {
					for (Object obj : listeners) {
						if (obj instanceof FileListener) {
							((FileListener) obj).onFileDetailsFailure((FileRecipientsPayload) msg);
						}
					}
					break;
				}

				case FILES_SENT: {
					for (Object obj : listeners) {
						if (obj instanceof FileListener && (msg instanceof SendFilesResponseHandler)) {
							((FileListener) obj).onFilesSent((SendFilesResponseHandler) msg);
						}
					}
					break;
				}

				case FILE_SENT_SUCCESS: {
					for (Object obj : listeners) {
						if (obj instanceof FileListener) {
							((FileListener) obj).onFileSent((FileSendResponse) msg);
						}
					}
					break;
				}

				case FILE_SENT_FAILURE: {
					for (Object obj : listeners) {
						if (obj instanceof FileListener) {
							((FileListener) obj).onFileSentFailure((FileSendResponse) msg);
						}
					}
					break;
				}

				default: {
					// Unknown event strings are logged and reach no listener.
					LogHelper.errorCategorized(TAG, null, "AcmeObserverFileCore notifyListeners: Unhandled Case event = " + cmdId);
					break;
				}

			}
		}
	}

	@Override
	public void addListener(Object listener) {

		if (listeners == null) {
			listeners = SynchronizedListFactory.newSynchronizedList();
		}
		// equals-based contains keeps each listener registered at most once.
		if (!listeners.contains(listener)) {
			listeners.add(listener);
		}
	}

	@Override
	public void removeListener(Object listener) {
		// Uses the same monitor as notifyListeners, so removal waits for an in-progress dispatch
		// on another thread.
		synchronized (listeners) {
			if (listeners != null && listeners.contains(listener)) {
				listeners.remove(listener);
			}
		}
	}
}
