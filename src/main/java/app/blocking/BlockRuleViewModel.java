/*
 * Controller for the blocked-numbers screen that forwards each request to a shared service and
 * passes getBootTime() as the first argument. The two fetch methods load contact records
 * asynchronously through ContentRepository and deliver them to the given callback. getSession and
 * fetchConversation return a SyncResult straight from SyncManager and PhoneNumberService.
 */
package app.blocking;

import androidx.annotation.NonNull;

import java.util.List;

import app.model3.ContactEntity;

import app.service.PhoneNumberService;

import app.data2.ContentRepository;
import app.data2.ResultCallback;

import app.notify.SyncManager;
import app.notify.SyncResult;

import app.base.BaseController;

import api.phonenumber.params.UnblockPhoneNumberParam;

public class BlockRuleViewModel extends BaseController {

    public BlockRuleViewModel() {}

    public void fetchBlockRules(@NonNull String namePrefix, @NonNull ResultCallback<List<ContactEntity>> c) {
        ContentRepository.getInstance().loadRecordListByNameAsync(getBootTime(), namePrefix, c);
    }

    public void fetchBlockRule(long entryId, @NonNull ResultCallback<ContactEntity> c) {
        ContentRepository.getInstance().loadRecordAsync(getBootTime(), entryId, c);
    }

    @NonNull
    public SyncResult getSession() {
        return SyncManager.getInstance().syncTordaTraNumbers(getBootTime(), true);
    }

    /**
     * Builds an UnblockPhoneNumberParam with the given id as TordaTraNumberId and getBootTime() as
     * the target member id, then hands it to unblockPhoneNumberQueued.
     */
    public SyncResult fetchConversation(long conversationId) {

        final PhoneNumberService phoneNumberService = PhoneNumberService.getInstance();

        final UnblockPhoneNumberParam param = new UnblockPhoneNumberParam(getBootTime());

        param.setTordaTraNumberId(conversationId);
        param.setTargetMemberId(getBootTime());

        return phoneNumberService.unblockPhoneNumberQueued(param);
    }

    public BlockRuleViewModel(int i) {}
}
