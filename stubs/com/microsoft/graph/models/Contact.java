// Stand-in for Microsoft Graph's Contact, with the SDK's obfuscated field names that the app reads.
package com.microsoft.graph.models;

import java.util.List;

public class Contact extends Entity {
    /** givenName. */
    public String y3;
    /** middleName. */
    public String F3;
    /** surname. */
    public String O3;
    /** displayName. */
    public String u3;
    /** nickName. */
    public String L3;
    /** companyName. */
    public String s3;
    /** department. */
    public String t3;
    /** photo eTag. */
    public String P3;
    /** jobTitle. */
    public String D3;
    /** mobilePhone. */
    public String G3;
    /** businessPhones. */
    public List<String> Y;
    /** homePhones. */
    public List<String> A3;
    /** businessAddress. */
    public PhysicalAddress y;
    /** homeAddress. */
    public PhysicalAddress z3;
    /** otherAddress. */
    public PhysicalAddress J3;
    /** emailAddresses. */
    public List<EmailAddress> v3;
    /** imAddresses. */
    public List<String> n;
}
