/*
 * Adapts BulkDeviceContactsImportService.getMemberContacts to a raw Function by casting its
 * argument to Long; other argument types throw ClassCastException.
 */
package service;

import com.dravenex.secureline.executive.service.BulkDeviceContactsImportService;

import java.util.function.Function;

/**
 * @see BulkDeviceContactsImportService#getMemberContacts(Long)
 */
public final class ContactImportFunction implements Function
{
    @Override
    public final Object apply (Object id)
    {
        return BulkDeviceContactsImportService.getMemberContacts((Long) id);
    }
}
