package app.contacts9;

import app.base.BaseController;

/**
 * Adds nothing to BaseController; all behaviour comes from the base class.
 */
public class ContactListAdapter extends BaseController {
}
