// Stand-in for Microsoft Graph's GraphError (named graphcore.MbnInfo in this app): an error code, its message and
// the inner error.
package graphcore;

public class MbnInfo {
    public final String code;
    public final String message;
    public final MbnInfo innerError;

    public MbnInfo(String code, String message, MbnInfo innerError) {
        this.code = code;
        this.message = message;
        this.innerError = innerError;
    }
}
