/*
 * Response to a domain sync that carries an auth token, the domain's details and its member
 * accounts on top of the ContactResult outcome fields. toJson nests the domain as an object and
 * the members as a list.
 */
package app.model;

import app.request.GetUserDetailsRequest;

import androidx.annotation.Nullable;

import java.util.ArrayList;

import org.json.JSONObject;

import app.model4.ContactResult;

public class DomainSyncResponse extends ContactResult {
    public String authToken;
    /**
     * Not set by the constructor, only through setConfig, and never written by toJson.
     */
    public GetUserDetailsRequest config;
    public DomainDetails domain;
    public ArrayList<MemberAccount> members;

    public DomainSyncResponse(String authToken, DomainDetails domain, ArrayList<MemberAccount> members, boolean success, String timestamp, String errorCode, String errorMessage) {
        super(success, timestamp, errorCode, errorMessage);
        this.authToken = authToken;
        this.domain = domain;
        // The list is stored by reference, so later changes the caller makes to it show up here.
        this.members = members;
    }

    public String getAuthToken() {
        return this.authToken;
    }

    public DomainDetails getDomain() {
        return this.domain;
    }

    public GetUserDetailsRequest getConfig() {
        return this.config;
    }

    public ArrayList<MemberAccount> getMembers() {
        return this.members;
    }

    public void setAuthToken(String authToken) {
        this.authToken = authToken;
    }

    public void setDomain(DomainDetails domain) {
        this.domain = domain;
    }

    public void setConfig(GetUserDetailsRequest config) {
        this.config = config;
    }

    public void setMembers(ArrayList<MemberAccount> members) {
        this.members = members;
    }

    @Override
    @Nullable
    public JSONObject toJson() {
        try {
            // Adds AuthenticationToken, DomainDetails and Members to the superclass JSON; any
            // exception yields null.
            JSONObject json = super.toJson();
            putText("AuthenticationToken", this.authToken, json);
            putObject("DomainDetails", this.domain, json);
            putList("Members", this.members, json);
            return json;
        } catch (Exception e) {
            handleException(e);
            return null;
        }
    }
}
