package app.contact

/** Remembers the contacts a WhatsApp template was sent to, so that each gets it only once. */
class TemplateMessageTracker {
    private val sentTo = HashSet<Long>()

    /** True when a template already went to the contact; otherwise records it and returns false. */
    @Synchronized
    fun wasSent(contactId: Long): Boolean = !sentTo.add(contactId)
}
