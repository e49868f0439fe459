package app.paging;

import app.model4.ContactResult;

/**
 * The answer to an MBN details request: the MBN (partner, its id from MbnId) and the message group
 * opened for it (session, its id from MessageGroupId).
 */
public class PartnerRecord extends ContactResult {
    public Partner partner = new Partner();
    public Session session = new Session();

    public Partner getPartner() {
        return partner;
    }

    public Session getSession() {
        return session;
    }

    public static class Partner {
        public long id;

        public long getId() {
            return id;
        }
    }

    public static class Session {
        public String sessionId;

        public String getSessionId() {
            return sessionId;
        }
    }
}
