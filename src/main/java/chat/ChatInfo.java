package chat;

/**
 * A chat's information. BaseMessagingActivity imports it but reads none of its members, so it
 * declares none.
 */
public class ChatInfo {
}
