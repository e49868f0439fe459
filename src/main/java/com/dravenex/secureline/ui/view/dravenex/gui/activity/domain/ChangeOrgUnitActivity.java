/*
 * Shows one row per member account loaded asynchronously from SecureDataStore, with a spinner
 * until the list arrives, and marks and badges the row of the current member. The current member
 * id is read once in onMAMCreate and kept in currentMemberId. Row clicks go to
 * OrgUnitClickListener, and onDomainSelected checks the picked entry against that id before saving
 * a switch and finishing.
 */
package com.dravenex.secureline.ui.view.dravenex.gui.activity.domain;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import com.dravenex.secureline.ui.view.dravenex.gui.activity.BaseActivity;
import com.dravenex.sl2_valritor.R;

import java.util.List;

import app.build.PrefsStore;
import app.data2.SecureDataStore;
import app.model.MemberAccount;
import app.model2.Domain;
import app.orgunit.OrgUnitClickListener;
import app.ui.binding.ActivityChangeOrgUnitBinding;
import app.ui.binding.SelectOrgUnitListItemBinding;
import avatar.AvatarLoader2;
import dialogs.MemberSwitchDialog;

/**
 * Lists the organisations (member accounts) the user belongs to; picking one switches the active
 * member to it and closes the screen.
 */
public class ChangeOrgUnitActivity extends BaseActivity {
    private ActivityChangeOrgUnitBinding binding;
    /**
     * Read from PrefsStore.getSyncStateTime in onMAMCreate; it decides which row is marked and
     * whether a pick saves a switch.
     */
    private long currentMemberId;

    /** Switches to the picked organisation, unless it is the current one, and closes. */
    public static void onDomainSelected(ChangeOrgUnitActivity activity, Domain orgUnit) {
        // Picking the row that is already active only closes the screen. With currentMemberId 7, a
        // row with member id 7 saves nothing, while a row with id 9 first saves 9 through
        // MemberSwitchDialog.
        if (orgUnit.getMemberId() != activity.currentMemberId) {
            MemberSwitchDialog.saveSelectedMember(activity, orgUnit.getMemberId());
        }
        activity.finish();
    }

    @Override
    public void onMAMCreate(Bundle savedInstanceState) {
        super.onMAMCreate(savedInstanceState);
        binding = ActivityChangeOrgUnitBinding.inflate(getLayoutInflater(), null, false);
        setContentView(binding.getRoot());
        currentMemberId = PrefsStore.getSyncStateTime(this);
        binding.titleSection.titleText.setText(R.string.organization);
        binding.buttonArrowUp.setOnClickListener(v -> finish());
        binding.loadingDomainsProgress.setVisibility(View.VISIBLE);
        // The result comes back through onMembersLoaded, which posts its work to the UI thread
        // before touching any view.
        SecureDataStore.getInstance().requestEntriesAsync(this::onMembersLoaded);
    }

    private void onMembersLoaded(@Nullable List<MemberAccount> memberAccounts) {
        runOnUiThread(() -> {
            // A callback that arrives after the screen started finishing is dropped.
            if (isFinishing() || binding == null) return;
            binding.loadingDomainsProgress.setVisibility(View.GONE);
            // Rows are rebuilt from scratch, so a second delivery replaces the list instead of
            // appending to it.
            binding.orgUnitsContainer.removeAllViews();
            // A null result leaves the spinner hidden and the list empty.
            if (memberAccounts == null) return;
            for (MemberAccount account : memberAccounts) {
                Domain orgUnit = new Domain();
                orgUnit.memberId = account.getMemberId();
                // Only the current member's row is flagged, and the same flag picks the badged
                // avatar below.
                orgUnit.defaultSelect = account.getMemberId() == currentMemberId;
                orgUnit.organizationName = account.getOrganizationName();
                SelectOrgUnitListItemBinding item = SelectOrgUnitListItemBinding.inflate(getLayoutInflater(), null, false);
                item.buttonText.setText(orgUnit.getOrganizationName());
                AvatarLoader2.getInstance().loadBadged(item.domainImage, orgUnit.getMemberId(), orgUnit.defaultSelect, true);
                item.root.setOnClickListener(new OrgUnitClickListener(this, orgUnit));
                binding.orgUnitsContainer.addView(item.root);
            }
        });
    }
}
