/*
 * Reads an authentication-token reply into an AuthTokenResponse. parse wraps the string in a
 * JsonReader and calls parseTokenResponse, which matches keys ignoring case and skips unknown
 * ones. An IOException still returns the fields read so far, while any other exception makes parse
 * return null.
 */
package parsing;

import android.util.JsonReader;
import android.util.JsonToken;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.IOException;
import java.io.StringReader;

import app.log.LogHelper;
import app.model3.LogCategory;
import app.model.AuthTokenResponse;

public class TokenResponseParser implements Parser<AuthTokenResponse>{
    public static final String logTag = TokenResponseParser.class.getSimpleName();
    private static final String authenticationTokenKey = "AuthenticationToken";
    private static final String successKey = "Success";
    private static final String timeStampKey = "TimeStamp";
    private static final String errorCodeKey = "ErrorCode";
    private static final String errorMessageKey = "ErrorMessage";

    @Override
    @Nullable
    public AuthTokenResponse parse(@NonNull String jsonString) {
        try {
            StringReader streamReader = new StringReader(jsonString);
            JsonReader jReader = new JsonReader(streamReader);
            // The result is returned straight from the try block. Only an exception reaching the
            // catch below leads to the null return.
            return parseTokenResponse(jReader);
        }
        catch (Exception ex){
            LogHelper.logErrorWithException(logTag, LogCategory.Network, ex.toString(), ex);
        }
        return null;
    }

    public final AuthTokenResponse parseTokenResponse(JsonReader jReader){
        boolean success = false;
        // Keys that never appear leave their value null, while a JSON null value becomes "". For
        // Success, both cases give false.
        String timeStamp = null, errorCode = null, errorMessage = null, authToken = null;

        try {
            jReader.beginObject();
            while (jReader.hasNext()){
                String token = jReader.nextName();
                boolean isNull = false;
                if(jReader.peek() == JsonToken.NULL){
                    isNull = true;
                    jReader.nextNull();
                }
                if(token.equalsIgnoreCase(authenticationTokenKey)){
                    authToken = isNull ? "" : jReader.nextString();
                }
                else if(token.equalsIgnoreCase(successKey)){
                    // Short-circuiting keeps nextBoolean from running once a null has been
                    // consumed.
                    success = !isNull && jReader.nextBoolean();
                }
                else if(token.equalsIgnoreCase(timeStampKey)){
                    timeStamp = isNull ? "" : jReader.nextString();
                }
                else if(token.equalsIgnoreCase(errorCodeKey)){
                    errorCode = isNull ? "" : jReader.nextString();
                }
                else if(token.equalsIgnoreCase(errorMessageKey)){
                    errorMessage = isNull ? "" : jReader.nextString();
                }
                else{
                    // A null was already consumed above, so only non-null values of unknown keys
                    // are skipped.
                    if(!isNull){
                        jReader.skipValue();
                    }
                }
            }
            jReader.endObject();
        }
        catch (IOException ex){
            LogHelper.logErrorWithException(logTag, LogCategory.Network, ex.toString(), ex);
        }

        // This is built even after an IOException, holding whatever was read before the failure.
        return new AuthTokenResponse(authToken, success, timeStamp, errorCode, errorMessage);
    }
}
