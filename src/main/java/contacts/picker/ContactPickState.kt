/*
 * Defines the closed set of states the contact picker view model emits. Submitting, Loading and
 * Unavailable are singleton markers, and the data cases carry a chosen contact, an error, or a
 * request to see more contacts from a source. The toString overrides print fixed labels, and the
 * error and view-more labels differ from their class names.
 */
package contacts.picker

import app.contacts6.ContactSource

sealed class ContactPickState {

    object Submitting : ContactPickState()

    object Loading : ContactPickState()

    object Unavailable : ContactPickState()

    data class ContactSelected(val id: Long, val secure: Boolean) : ContactPickState() {
        override fun toString(): String {
            return "ContactSelected(id=$id, secure=$secure)"
        }
    }

    /**
     * Both fields default to null, so ErrorState() with no text and no exception is valid.
     */
    data class ErrorState(
        val errorText: String? = null,
        val error: Exception? = null
    ) : ContactPickState() {

        override fun toString(): String {
            return "ErrorApi(errorText=$errorText, error=$error)"
        }
    }

    data class ViewMoreClicked(
        val contactSource: ContactSource
    ) : ContactPickState() {
        override fun toString(): String {
            return "OnViewMoreSourceClicked(contactSource=$contactSource)"
        }
    }
}
