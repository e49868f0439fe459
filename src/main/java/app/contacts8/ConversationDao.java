package app.contacts8;

import app.data2.ConversationService;

/** The conversations DAO under the name the contacts8 stores use: the same as ConversationService. */
public class ConversationDao extends ConversationService {
}
