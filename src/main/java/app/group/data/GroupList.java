/*
 * Pairs a ListGroupsRequest record with one page of groups, alongside the ContactResult fields;
 * toJson adds the page under Groups to the parent's JSON.
 */
package app.group.data;

import app.request.ListGroupsRequest;

import androidx.annotation.Nullable;

import org.json.JSONObject;

import app.model4.ContactResult;

public class GroupList extends ContactResult {
    public ListGroupsRequest record;
    public PagedGroups page;
    {
        page = new PagedGroups();
    }

    public long getVersion() {
        return record.getMemberId();
    }

    public ListGroupsRequest getRecord() {
        return record;
    }

    public PagedGroups getPage() {
        return page;
    }

    public void setRecord(ListGroupsRequest record) {
        this.record = record;
    }

    public void setPage(PagedGroups page) {
        this.page = page;
    }

    @Nullable
    @Override
    public JSONObject toJson() {
        try {
            JSONObject jsonObject = super.toJson();
            putObject("Groups", page, jsonObject);
            return jsonObject;
        } catch (Exception ex) {
            handleException(ex);
        }
        return null;
    }
}
