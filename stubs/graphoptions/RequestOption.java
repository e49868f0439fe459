// Stand-in for Microsoft Graph's Option (named graphoptions.RequestOption in this app): a named request option.
package graphoptions;

public interface RequestOption {
    String getName();

    Object getValue();
}
