// Stand-in for Microsoft Graph's Contact: the fields the app reads (categories is OutlookItem's in the SDK).
package com.microsoft.graph.models;

import java.util.List;

public class Contact extends Entity {
    public String givenName;
    public String middleName;
    public String surname;
    public String displayName;
    public String personalNotes;
    public String companyName;
    public String department;
    public String title;
    public String jobTitle;
    public String mobilePhone;
    public List<String> businessPhones;
    public List<String> homePhones;
    public PhysicalAddress businessAddress;
    public PhysicalAddress homeAddress;
    public PhysicalAddress otherAddress;
    public List<EmailAddress> emailAddresses;
    public List<String> categories;
}
