/*
 * Click listener tied to one activity and one Domain; each click passes both to the static
 * ChangeOrgUnitActivity.onDomainSelected, and the listener keeps no other state.
 */
package app.orgunit;

import android.view.View;

import com.dravenex.secureline.ui.view.dravenex.gui.activity.domain.ChangeOrgUnitActivity;

import app.model2.Domain;

public final class OrgUnitClickListener implements View.OnClickListener {
    public final ChangeOrgUnitActivity activity;
    public final Domain orgUnit;

    public OrgUnitClickListener(ChangeOrgUnitActivity activity, Domain orgUnit) {
        this.activity = activity;
        this.orgUnit = orgUnit;
    }

    @Override
    public final void onClick(View v) {
        ChangeOrgUnitActivity.onDomainSelected(activity, orgUnit);
    }
}
