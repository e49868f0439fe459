package app.model4;

/**
 * A server answer that carries the member's key/value settings, as the contact listeners receive it.
 */
public class KeyValues extends ContactResult {
}
