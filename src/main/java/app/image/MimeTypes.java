/*
 * Maps MIME type strings such as "image/png" to app media categories, file extensions, icon and
 * label resources, and tests them for audio, image, video or vCard. The helpers split the string
 * at "/" and resolve the primary part through MediaType.findByName. For text and application types
 * they resolve the secondary part through TextSubtype or ApplicationSubtype.findBySubtype, and
 * every one of these lookups ignores case. The class holds no state: the three enums are fixed
 * tables of subtype strings and resource ids, and every method is static and can be called in any
 * order.
 */
package app.image;

import android.content.Context;
import android.util.Pair;
import android.webkit.MimeTypeMap;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import app.bitmap.MediaFile;

import com.dravenex.sl2_valritor.R;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.stream.Collectors;

public class MimeTypes {

    /**
     * Returns the part before the first "/", e.g. "image/png" gives "image"; a string without "/"
     * comes back whole, and "/" alone splits into an empty array, so "" is returned.
     */
    public static String getPrimaryType(String mimeType) {
        String[] splits = mimeType.split("/");
        if(splits.length > 0) {
            return splits[0];
        }
        return "";
    }

    /**
     * Lower-cases with the device's default locale, so getCommonMimeType's de-duplication follows
     * that locale; getMatchingMimeType uses Locale.US instead.
     */
    public static String toLowerCaseLocale(String text) {
        return text.toLowerCase(Locale.getDefault());
    }

    /**
     * Values that are null, lack a "/", or whose primary part is no MediaType name fall back to
     * DOCUMENT; e.g. "Video/mp4" gives VIDEO and "font/ttf" gives DOCUMENT.
     */
    public static MediaFile.MediaType getCategory(@Nullable String mimeType) {
        MediaType mediaType = null;
        if(mimeType != null && mimeType.contains("/")) {
            String[] splits = mimeType.split("/");
            if(splits.length > 0) {
                mediaType = MediaType.findByName(splits[0]);
            }
        }

        if(mediaType == null) {
            return MediaFile.MediaType.DOCUMENT;
        }

        // Only image, video and audio have a category of their own; application, message, model,
        // multipart and text leave the switch and end as DOCUMENT.
        switch (mediaType) {
            case image:
                return MediaFile.MediaType.IMAGE;
            case video:
                return MediaFile.MediaType.VIDEO;
            case audio:
                return MediaFile.MediaType.AUDIO;
        }

        return MediaFile.MediaType.DOCUMENT;
    }

    /**
     * Tries to build a common family of mime types from a list of them.
     * If only one is given, then that one is returned.
     * If more than one, then tries to generate a common family of them eg: all are images, return <code>"image/*"</code>,
     * if not possible, then just return <code>"*\/*"</code>
     * @param mimeTypes a list of mime types
     * @return returns a common found or <code>"*\/*"</code> otherwise.
     */
    public static @NonNull String getCommonMimeType(@NonNull List<String> mimeTypes) {
        // A single entry is returned exactly as given, without lower-casing or any check.
        if(mimeTypes.size() == 1) {
            return mimeTypes.get(0);
        }
        // The wildcard test is an exact, case-sensitive match against the list entries.
        if(mimeTypes.isEmpty() || mimeTypes.contains("*/*")) {
            return "*/*";
        }

        // Lower-casing before building the set makes "IMAGE/PNG" and "image/png" one type, so that
        // list returns "image/png".
        List<String> ltItems = mimeTypes.stream().map(MimeTypes::toLowerCaseLocale).collect(Collectors.toList());
        HashSet<String> ltSets = new HashSet<>(ltItems);
        // The list is non-empty by now, so the set holds at least one entry and this branch
        // returns whenever only one distinct type is left.
        if(ltSets.size() <= 1) {
            Iterator<String> iterator = ltSets.iterator();
            if(iterator.hasNext()) {
                return iterator.next();
            }
        }

        HashSet<String> typeSets = ltSets.stream().map(MimeTypes::getPrimaryType).collect(Collectors.toCollection(HashSet::new));
        if(typeSets.size() <= 1) {
            Iterator<String> iterator = typeSets.iterator();
            if(iterator.hasNext()) {
                StringBuilder typeBuilder = new StringBuilder();
                typeBuilder.append(iterator.next());
                typeBuilder.append("/*");
                return typeBuilder.toString();
            }
        }

        return "*/*";
    }

    /**
     * Extracts a file extension from a mime type.
     * @param mime the mime type
     * @return a file extension or null if unable to parse.
     */
    public static @Nullable String getExtension(@Nullable String mime) {
        if(mime == null || mime.isEmpty()) {
            return null;
        }
        // The platform MimeTypeMap is asked first; only when it returns null is the local audio
        // table searched ignoring case, so an "AUDIO/X-WAV" the platform does not know still
        // yields "wav".
        String ext = MimeTypeMap.getSingleton().getExtensionFromMimeType(mime);
        if(ext == null) {


            Pair<String, String> match = getAudioMimePairs().stream().filter(pair -> pair.first.equalsIgnoreCase(mime)).findFirst().orElse(null);
            if(match != null) {
                return match.second;
            }
        } else {
            return ext;
        }
        // Reached when neither the platform nor the audio table knows the type.
        return null;
    }

    public static @DrawableRes int getIconRes(@Nullable String mimeType, boolean fillColor) {
        // A missing "/", an unknown primary type, an unmatched text or application subtype, or a
        // primary type with no case below (message, model, multipart) all fall through to the
        // generic document icon.
        if(mimeType != null && mimeType.contains("/")) {
            String[] splits = mimeType.split("/");
            String primary = "";
            String secondary = "";
            // Only the first two parts are used, so "a/b/c" is looked up with the subtype "b".
            if(splits.length >= 2) {
                primary = splits[0];
                secondary = splits[1];


                MediaType mediaType = MediaType.findByName(primary);
                if(mediaType != null) {
                    switch (mediaType) {
                        case audio:
                        case video:
                        case image:
                            // fillColor true picks iconRes and false picks altIconRes; the two
                            // drawables differ for image and audio, while video and every subtype
                            // entry use one drawable for both.
                            return fillColor ? mediaType.getIconRes() : mediaType.getAltIconRes();
                        case text: {
                            // Text types resolve by subtype, e.g. "text/x-vcard" to the vCard
                            // icon, whereas "text/plain" matches nothing and ends at the default
                            // icon.
                            TextSubtype textSubtype = TextSubtype.findBySubtype(secondary);
                            if(textSubtype != null) {
                                return fillColor ? textSubtype.getIconRes() : textSubtype.getAltIconRes();
                            }
                        } break;
                        case application: {
                            ApplicationSubtype applicationSubtype = ApplicationSubtype.findBySubtype(secondary);
                            if(applicationSubtype != null) {
                                return fillColor ? applicationSubtype.getIconRes() : applicationSubtype.getAltIconRes();
                            }
                        } break;
                    }
                }
            }
        }

        return R.drawable.ic_file_document_grey_24dp;
    }

    /**
     * A new fixed-size list is built on each call; it backs the getExtension fallback, and both
     * "audio/mpeg" and "audio/mp3" map to "mp3".
     */
    public static @NonNull List<Pair<String, String>> getAudioMimePairs() {
        return Arrays.asList(
                new Pair<>("audio/basic", "au"),
                new Pair<>("audio/midi", "mid"),
                new Pair<>("audio/mpeg", "mp3"),
                new Pair<>("audio/mp3", "mp3"),
                new Pair<>("audio/x-aiff", "aif"),
                new Pair<>("audio/x-mpegurl", "m3u"),
                new Pair<>("audio/x-pn-realaudio", "ram"),
                new Pair<>("audio/x-wav", "wav")
        );
    }

    /**
     * Turns a possibly bare subtype into a full type and accepts it only if it appears exactly in
     * mimeTypes, e.g. ("PNG", "image", {"image/png"}) gives "image/png", and "image/png" itself is
     * not prefixed again. Only original is lower-cased, so categoryType and the array entries must
     * already be lower case to match.
     */
    public static @Nullable String getMatchingMimeType(@NonNull String original, @NonNull String categoryType, @NonNull String[] mimeTypes) {
        String lower = original.toLowerCase(Locale.US);
        if(!lower.startsWith(categoryType + "/"))
            lower = categoryType + "/" + lower;
        if(Arrays.asList(mimeTypes).contains(lower)) {
            return lower;
        }

        return null;
    }

    /**
     * Follows the same lookup path as getIconRes but yields a label string via the Context, and
     * returns null instead of a default whenever no label is found, including message, model and
     * multipart types and unknown text or application subtypes.
     */
    public static @Nullable String getDescription(Context context, @Nullable String mimeType) {
        @Nullable String val = null;
        if(mimeType != null && mimeType.contains("/")) {
            String[] splits = mimeType.split("/");
            String primary = "";
            String secondary = "";
            if(splits.length >= 2) {
                primary = splits[0];
                secondary = splits[1];


                MediaType mediaType = MediaType.findByName(primary);
                if(mediaType != null) {
                    switch (mediaType) {
                        case audio:
                        case video:
                        case image: {
                            val = context.getString(mediaType.getLabelRes());
                        } break;
                        case text: {
                            TextSubtype textSubtype = TextSubtype.findBySubtype(secondary);
                            if(textSubtype != null) {
                                val = context.getString(textSubtype.getLabelRes());
                            }
                        } break;
                        case application: {
                            ApplicationSubtype applicationSubtype = ApplicationSubtype.findBySubtype(secondary);
                            if(applicationSubtype != null) {
                                val = context.getString(applicationSubtype.getLabelRes());
                            }
                        } break;
                    }

                }
            }
        }

        return val;
    }

    /**
     * Only the primary type is checked, ignoring case, so "Audio/anything" is true while a value
     * without "/", such as "audio", is false.
     */
    public static boolean isAudio(@Nullable String mimeType) {
        if(mimeType != null && mimeType.contains("/")) {
            String[] splits = mimeType.split("/");
            if(splits.length > 0) {
                MediaType type = MediaType.findByName(splits[0]);
                if(type != null) {
                    return type.equals(MediaType.audio);
                }
            }
        }

        return false;
    }

    /**
     * Same primary-type test as isAudio, against MediaType.image.
     */
    public static boolean isImage(@Nullable String mimeType) {
        if(mimeType != null && mimeType.contains("/")) {
            String[] splits = mimeType.split("/");
            if(splits.length > 0) {
                MediaType type = MediaType.findByName(splits[0]);
                if(type != null) {
                    return type.equals(MediaType.image);
                }
            }
        }

        return false;
    }

    /**
     * The primary type is never examined: any value whose second part, once spaces are removed, is
     * a TextSubtype counts, so "text/directory; profile=vcard" and "application/vcard" both return
     * true.
     */
    public static boolean isVCard(@Nullable String mimeType) {
        if(mimeType != null && mimeType.contains("/")) {
            String[] splits = mimeType.split("/");
            if(splits.length >= 2) {
                String subtype = splits[1];
                if(subtype != null) {
                    subtype = subtype.replace(" ", "");
                } else {
                    subtype = "";
                }

                // Each of the four TextSubtype constants is in the accepted set, so any match here
                // returns true.
                TextSubtype textSubtype = TextSubtype.findBySubtype(subtype);
                if(textSubtype != null) {
                    return textSubtype.equals(TextSubtype.xvcard) || textSubtype.equals(TextSubtype.vcard) || textSubtype.equals(TextSubtype.directory) || textSubtype.equals(TextSubtype.directoryProfileVCard);
                }
            }
        }

        return false;
    }

    /**
     * Same primary-type test as isAudio, against MediaType.video.
     */
    public static boolean isVideo(@Nullable String mimeType) {
        if(mimeType != null && mimeType.contains("/")) {
            String[] splits = mimeType.split("/");
            if(splits.length > 0) {
                MediaType type = MediaType.findByName(splits[0]);
                if(type != null) {
                    return type.equals(MediaType.video);
                }
            }
        }

        return false;
    }

    /**
     * Application subtypes recognised by getIconRes and getDescription; several strings share one
     * label and icon, e.g. "x-pdf" and "pdf" both show the PDF label, and every entry uses the
     * same drawable for iconRes and altIconRes.
     */
    public enum ApplicationSubtype {
        xpdf("x-pdf", R.string.mimeSubPdf, R.drawable.ic_file_pdf_grey_24dp, R.drawable.ic_file_pdf_grey_24dp),
        pdf("pdf", R.string.mimeSubPdf, R.drawable.ic_file_pdf_grey_24dp, R.drawable.ic_file_pdf_grey_24dp),
        msword("msword", R.string.mimeSubMicrosoftWord, R.drawable.ic_file_doc_grey_24dp, R.drawable.ic_file_doc_grey_24dp),
        mswordx("vnd.openxmlformats-officedocument.wordprocessingml.document", R.string.mimeSubMicrosoftWord, R.drawable.ic_file_doc_grey_24dp, R.drawable.ic_file_doc_grey_24dp),
        msexcel("vnd.ms-excel", R.string.mimeSubMicrosoftExcel, R.drawable.ic_file_xls_grey_24dp, R.drawable.ic_file_xls_grey_24dp),
        msexcelx("vnd.openxmlformats-officedocument.spreadsheetml.sheet", R.string.mimeSubMicrosoftExcel, R.drawable.ic_file_xls_grey_24dp, R.drawable.ic_file_xls_grey_24dp),
        mspowerpoint("vnd.ms-powerpoint", R.string.mimeSubMicrosoftPowerPoint, R.drawable.ic_file_ppt_grey_24dp, R.drawable.ic_file_ppt_grey_24dp),
        mspowerpointx("vnd.openxmlformats-officedocument.presentationml.presentation", R.string.mimeSubMicrosoftPowerPoint, R.drawable.ic_file_ppt_grey_24dp, R.drawable.ic_file_ppt_grey_24dp),
        zip("zip", R.string.mimeSubZip, R.drawable.ic_file_arch_grey_24dp, R.drawable.ic_file_arch_grey_24dp),
        xzipcompressed("x-zip-compressed", R.string.mimeSubXzip, R.drawable.ic_file_arch_grey_24dp, R.drawable.ic_file_arch_grey_24dp),
        gzip("gzip", R.string.mimeSubGzip, R.drawable.ic_file_arch_grey_24dp, R.drawable.ic_file_arch_grey_24dp),
        x7zcompressed("x-7z-compressed", R.string.mimeSub7z, R.drawable.ic_file_arch_grey_24dp, R.drawable.ic_file_arch_grey_24dp),
        xgtar("x-gtar", R.string.mimeSubGtar, R.drawable.ic_file_arch_grey_24dp, R.drawable.ic_file_arch_grey_24dp),
        xrarcompressed("x-rar-compressed", R.string.mimeSubXRar, R.drawable.ic_file_arch_grey_24dp, R.drawable.ic_file_arch_grey_24dp),
        vndrar("vnd.rar", R.string.mimeSubRar, R.drawable.ic_file_arch_grey_24dp, R.drawable.ic_file_arch_grey_24dp);

        public @StringRes int labelRes;
        public @DrawableRes
        int iconRes;
        public @DrawableRes
        int altIconRes;
        public String subtype;

        ApplicationSubtype(String subtype, @StringRes int labelRes, @DrawableRes int iconRes, @DrawableRes int altIconRes) {
            this.labelRes = labelRes;
            this.subtype = subtype;
            this.iconRes = iconRes;
            this.altIconRes = altIconRes;
        }

        /**
         * Lists all fifteen constants in declaration order, the same set values() returns.
         */
        public static ApplicationSubtype[] getAll() {
            return new ApplicationSubtype[]{
                    xpdf, pdf, msword, mswordx, msexcel, msexcelx, mspowerpoint, mspowerpointx, zip, xzipcompressed, gzip, x7zcompressed, xgtar, xrarcompressed, vndrar
            };
        }

        /**
         * Linear scan returning the first constant whose subtype equals the argument ignoring
         * case, or null when none does.
         */
        public static @Nullable ApplicationSubtype findBySubtype(String subtype) {
            for (ApplicationSubtype type : ApplicationSubtype.values()) {
                if(type.subtype.equalsIgnoreCase(subtype)) {
                    return type;
                }
            }

            return null;
        }

        public String getSubtype() {
            return subtype;
        }

        public @DrawableRes int getIconRes() {
            return iconRes;
        }

        public @DrawableRes int getAltIconRes() {
            return altIconRes;
        }

        public @StringRes int getLabelRes() {
            return labelRes;
        }

    }

    /**
     * The constant names themselves are the primary type strings that findByName matches;
     * application, message, model, multipart and text share the generic file label and document
     * icon.
     */
    public enum MediaType {
        image(R.string.mimeImage, R.drawable.ic_panorama_grey_24dp, R.drawable.ic_panorama_white_24dp),
        video(R.string.mimeVideo, R.drawable.ic_camera_roll_grey_24dp, R.drawable.ic_camera_roll_grey_24dp),
        audio(R.string.mimeAudio, R.drawable.ic_baseline_audiotrack_black_24, R.drawable.ic_baseline_audiotrack_white_24),
        application(R.string.mimeFile, R.drawable.ic_file_document_grey_24dp, R.drawable.ic_file_document_grey_24dp),
        message(R.string.mimeFile, R.drawable.ic_file_document_grey_24dp, R.drawable.ic_file_document_grey_24dp),
        model(R.string.mimeFile, R.drawable.ic_file_document_grey_24dp, R.drawable.ic_file_document_grey_24dp),
        multipart(R.string.mimeFile, R.drawable.ic_file_document_grey_24dp, R.drawable.ic_file_document_grey_24dp),
        text(R.string.mimeFile, R.drawable.ic_file_document_grey_24dp, R.drawable.ic_file_document_grey_24dp);

        public @StringRes int labelRes;
        public @DrawableRes int iconRes;
        public @DrawableRes int altIconRes;

        /**
         * All eight constants in declaration order.
         */
        public static MediaType[] getAll() {
            return new MediaType[]{
                    image, video, audio, application, message, model, multipart, text
            };
        }

        MediaType(@StringRes int labelRes, @DrawableRes int iconRes, @DrawableRes int altIconRes) {
            this.labelRes = labelRes;
            this.iconRes = iconRes;
            this.altIconRes = altIconRes;
        }

        /**
         * Compares name() ignoring case, e.g. "IMAGE" gives image and "font" gives null.
         */
        public static @Nullable MediaType findByName(String attribute) {
            for (MediaType type : MediaType.values()) {
                if(type.name().equalsIgnoreCase(attribute)) {
                    return type;
                }
            }

            return null;
        }


        public @DrawableRes int getIconRes() {
            return iconRes;
        }

        public @DrawableRes int getAltIconRes() {
            return altIconRes;
        }

        public @StringRes int getLabelRes() {
            return labelRes;
        }
    }



    /**
     * Text subtypes used by getIconRes, getDescription and isVCard; all four are vCard spellings
     * with one shared label and icon, and "directory;profile=vcard" matches only when written
     * without spaces, which isVCard arranges by removing them.
     */
    public enum TextSubtype {
        xvcard("x-vcard", R.string.mimeSubVCard, R.drawable.ic_file_vcard_grey_24dp, R.drawable.ic_file_vcard_grey_24dp),
        vcard("vcard", R.string.mimeSubVCard, R.drawable.ic_file_vcard_grey_24dp, R.drawable.ic_file_vcard_grey_24dp),
        directory("directory", R.string.mimeSubVCard, R.drawable.ic_file_vcard_grey_24dp, R.drawable.ic_file_vcard_grey_24dp),
        directoryProfileVCard("directory;profile=vcard", R.string.mimeSubVCard, R.drawable.ic_file_vcard_grey_24dp, R.drawable.ic_file_vcard_grey_24dp);

        public @StringRes int labelRes;
        public @DrawableRes int iconRes;
        public @DrawableRes int altIconRes;
        public String subtype;

        TextSubtype(String subtype, @StringRes int labelRes, @DrawableRes int iconRes, @DrawableRes int altIconRes) {
            this.labelRes = labelRes;
            this.subtype = subtype;
            this.iconRes = iconRes;
            this.altIconRes = altIconRes;
        }

        /**
         * All four constants in declaration order.
         */
        public static TextSubtype[] getAll() {
            return new TextSubtype[]{
                    xvcard, vcard, directory, directoryProfileVCard
            };
        }

        /**
         * Linear scan returning the first constant whose subtype equals the argument ignoring
         * case, or null when none does.
         */
        public static @Nullable TextSubtype findBySubtype(String subtype) {
            for (TextSubtype type : TextSubtype.values()) {
                if(type.subtype.equalsIgnoreCase(subtype)) {
                    return type;
                }
            }

            return null;
        }

        public String getSubtype() {
            return subtype;
        }

        public @DrawableRes int getIconRes() {
            return iconRes;
        }

        public @DrawableRes int getAltIconRes() {
            return altIconRes;
        }

        public @StringRes int getLabelRes() {
            return labelRes;
        }

    }


}
