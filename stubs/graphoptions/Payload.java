// Stand-in for Microsoft Graph's HeaderOption (named graphoptions.Payload in this app): a request header.
package graphoptions;

public class Payload implements RequestOption {
    private final String name;
    private final Object value;

    public Payload(String name, Object value) {
        this.name = name;
        this.value = value;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public Object getValue() {
        return value;
    }
}
