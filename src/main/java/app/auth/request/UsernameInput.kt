package app.auth.request

/**
 * The model for username.
 *
 * @property username
 *      The username of the account.
 */
class UsernameInput(val username: String)
