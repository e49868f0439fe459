/*
 * Maps between ISO numeric country ids and two-letter region codes through
 * android.icu.util.Region, accepting only territory-level regions, and turns both into country
 * names in the default locale. Flags are drawn rather than loaded: a square bitmap filled with a
 * colour taken from the code's hash, with the upper-cased code centred on it in white. Failed
 * lookups come back as null, or as an empty name from formatLocation.
 */
package app.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.icu.util.Region;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import java.util.Locale;

/**
 * Country lookups. A country id is the ISO 3166-1 numeric code of the country; a country code is
 * its ISO 3166-1 two-letter region code. Flags are drawn as small labelled badges.
 */
public final class CountryUtils {
    /**
     * Flag edge in dp, later multiplied by screen density, e.g. 24 × 2.0 gives 48 px at a density
     * of 2.0.
     */
    private static final int FLAG_SIZE_DP = 24;

    private CountryUtils() {
    }

    /** One country: its numeric id, its region code, its display name, and its label. */
    public static final class CountryCode {
        public final int id;
        public final String countryCode;
        public final String name;
        public final String label;

        private CountryCode(int id, String countryCode) {
            this.id = id;
            this.countryCode = countryCode;
            // The name follows the device's default locale; label holds the same text.
            this.name = new Locale("", countryCode).getDisplayCountry();
            this.label = name;
        }

        @Nullable
        public static CountryCode fromId(int id) {
            // Ids that are not a country-level territory give null, so callers must check the
            // result.
            String region = getRegionCode(id);
            return region != null ? new CountryCode(id, region) : null;
        }

        @Nullable
        public static CountryCode fromValue(int value) {
            return fromId(value);
        }
    }

    @Nullable
    public static String getRegionCode(int id) {
        try {
            Region region = Region.getInstance(id);
            // Rejects continents and groupings (e.g. 150, Europe), so only countries yield a code;
            // Region.toString gives the two-letter code.
            return region.getType() == Region.RegionType.TERRITORY ? region.toString() : null;
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    @Nullable
    public static String getCountryCode(int id) {
        return getRegionCode(id);
    }

    @Nullable
    public static Integer getCountryId(@Nullable String regionCode) {
        if (regionCode == null || regionCode.isEmpty()) return null;
        try {
            // Upper-casing lets "de" match the same as "DE".
            Region region = Region.getInstance(regionCode.toUpperCase(Locale.ROOT));
            // getNumericCode is negative for regions that have no numeric code, so such regions
            // give null rather than a negative id.
            return region.getType() == Region.RegionType.TERRITORY && region.getNumericCode() >= 0 ? region.getNumericCode() : null;
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    @Nullable
    public static String getCountryName(int id) {
        String region = getRegionCode(id);
        return region != null ? new Locale("", region).getDisplayCountry() : null;
    }

    /** The display name of the location with this country id, or an empty text if unknown. */
    public static String formatLocation(int locationId) {
        String name = getCountryName(locationId);
        // An unknown id gives an empty string instead of null.
        return name != null ? name : "";
    }

    /** A small badge with the region code, standing for the country's flag. */
    public static Bitmap getFlagBitmap(Context context, @Nullable String regionCode) {
        // Rounding keeps the size whole at fractional densities, e.g. 24 × 1.5 = 36 px.
        int size = Math.round(FLAG_SIZE_DP * context.getResources().getDisplayMetrics().density);
        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        String code = regionCode != null ? regionCode.toUpperCase(Locale.ROOT) : "";
        Paint fill = new Paint(Paint.ANTI_ALIAS_FLAG);
        // The hue comes from the low 8 bits of the code's hash, spread over 0 to 360 degrees, so
        // the same code always gets the same colour; e.g. a low byte of 128 gives hue 180. A
        // missing code gets light grey.
        fill.setColor(code.isEmpty() ? Color.LTGRAY : Color.HSVToColor(new float[]{(code.hashCode() & 0xff) * 360f / 256f, 0.5f, 0.8f}));
        canvas.drawRect(0, 0, size, size, fill);
        Paint text = new Paint(Paint.ANTI_ALIAS_FLAG);
        text.setColor(Color.WHITE);
        text.setTextAlign(Paint.Align.CENTER);
        text.setTextSize(size / 2f);
        // ascent is negative, so subtracting half of (descent + ascent) lowers the baseline until
        // the text's vertical middle sits at the bitmap's centre.
        canvas.drawText(code, size / 2f, size / 2f - (text.descent() + text.ascent()) / 2f, text);
        return bitmap;
    }

    public static Bitmap getCountryFlag(Context context, @Nullable String regionCode) {
        return getFlagBitmap(context, regionCode);
    }

    /**
     * Draws a new bitmap on each call; the view's context supplies the density.
     */
    public static void loadFlag(ImageView view, @Nullable String regionCode) {
        view.setImageBitmap(getFlagBitmap(view.getContext(), regionCode));
    }

    public static void setFlag(ImageView view, @Nullable String regionCode) {
        loadFlag(view, regionCode);
    }

    public static void showFlag(ImageView view, @Nullable String regionCode) {
        loadFlag(view, regionCode);
    }
}
