package app.contacts8

/** The id of a member or of a device as the stores keep it (a database row id). */
typealias MemberId = Long
