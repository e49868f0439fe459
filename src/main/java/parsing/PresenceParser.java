/*
 * Reads a member-presence JSON object into a MemberPresence. parse wraps the string in a
 * JsonReader and calls parsePresence, which walks the object's keys ignoring case and skips
 * unknown ones. A JSON null gives -1 for numbers, "" for strings and false for Success. An
 * IOException still returns the values read so far, while other exceptions reach parse and make it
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
import app.model.MemberPresence;

public class PresenceParser implements Parser<MemberPresence>
 {
     public String testLogTag = PresenceParser.class.getSimpleName();
     private static final String memberIdKey = "MemberId";
     private static final String presenceStatusKey = "PresenceStatus";
     private static final String lastSeenKey = "LastSeen";
     private static final String messageKey = "Message";
     private static final String successKey = "Success";
     private static final String timeStampKey = "TimeStamp";
     private static final String errorCodeKey = "ErrorCode";
     private static final String errorMessageKey = "ErrorMessage";

     @Override
     @Nullable
     public MemberPresence parse(@NonNull String jsonString){
         // This stays null when parsePresence throws something other than IOException, such as
         // IllegalStateException from a value of the wrong type.
         MemberPresence presence = null;
         try {
             StringReader streamReader = new StringReader(jsonString);
             JsonReader jReader = new JsonReader(streamReader);
             presence = parsePresence(jReader);
         }
         catch (Exception ex){
             LogHelper.logErrorWithException(testLogTag, LogCategory.Network, ex.toString(), ex);
         }
         return presence;
     }

     public final MemberPresence parsePresence(JsonReader jReader){
         // MemberId and PresenceStatus are 0 when absent but -1 when null, so the two cases can be
         // told apart.
         long memberId = 0;
         int statusCode = 0;
         // LastSeen and Message start as "", so absent and null look the same for them. The other
         // three strings are null when absent and "" when null.
         String lastSeen = "", statusText = "", timeStamp = null, errorCode = null, errorMessage = null;
         boolean presenceSuccess = false;

         try {
            jReader.beginObject();
             while (jReader.hasNext()){
                 String token = jReader.nextName();
                 boolean isNull = false;

                 // Consuming a null first lets each branch choose its default without reading a
                 // value.
                 if(jReader.peek() == JsonToken.NULL){
                     isNull = true;
                     jReader.nextNull();
                 }
                 if(token.equalsIgnoreCase(memberIdKey)){
                     memberId = isNull ? -1 : jReader.nextLong();
                 }
                 else if(token.equalsIgnoreCase(presenceStatusKey)){
                     statusCode = isNull ? -1 : jReader.nextInt();
                 }
                 else if(token.equalsIgnoreCase(lastSeenKey)){
                     lastSeen = isNull ? "" : jReader.nextString();
                 }
                 else if(token.equalsIgnoreCase(messageKey)){
                     statusText = isNull ? "" : jReader.nextString();
                 }
                 else if(token.equalsIgnoreCase(successKey)){
                     presenceSuccess = isNull ? false : jReader.nextBoolean();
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
                     // Only non-null values of unknown keys are skipped, because a null was
                     // already consumed above.
                     if(!isNull){
                         jReader.skipValue();
                     }
                 }
             }
            jReader.endObject();
         }
         catch (IOException ex){
             // Falls through to build a MemberPresence from the fields read before the failure.
             LogHelper.logErrorWithException(testLogTag, LogCategory.Network, "Exception caught in parsing: ", ex);
        }
         return new MemberPresence(memberId, statusCode, lastSeen, statusText, presenceSuccess, timeStamp,
                                    errorCode, errorMessage);
     }
 }
