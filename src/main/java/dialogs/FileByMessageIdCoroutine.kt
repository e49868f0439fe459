/*
 * Suspends to load a message by id from the repository singleton.
 */
package dialogs

import api.AttachedFile
import app.data2.MessageRepository

suspend fun fileByMessageId(messageId: Long): AttachedFile? {
    return MessageRepository.getInstance().getMessage(messageId)
}
