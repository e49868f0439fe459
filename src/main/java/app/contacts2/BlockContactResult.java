package app.contacts2;

import app.model4.ContactResult;
import contact.params.BlockStandardContactParam;

/** Result of blocking a standard contact, with the request it answers. */
public class BlockContactResult extends ContactResult {

    public BlockStandardContactParam param;
    public long tordaTraNumberId;

    public BlockContactResult() {
    }
}
