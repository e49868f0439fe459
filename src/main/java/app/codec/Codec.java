/*
 * Lists the supported audio codecs, each with a display-name string resource, a clock rate and a
 * small integer id held in payloadType. Codec lists are stored as those ids joined by separator,
 * written by toPayloadTypeString and read back by parseCodecList, so [OPUS, PCMA] becomes 1,3 and
 * parsing 1,3 gives the same list. parse maps a codec name and clock rate to a constant.
 */
package app.codec;

import com.dravenex.sl2_valritor.R;

import androidx.annotation.StringRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.Locale;

public enum Codec
{
	OPUS(R.string.codecOpus, 48000, 1),
	PCMU(R.string.codecG711u, 8000, 2),
	PCMA(R.string.codecG711a, 8000, 3),
	SPEEX8K(R.string.codecSpeex8k, 8000, 4),
	SPEEX16K(R.string.codecSpeex16k, 16000, 5);
	/**
	 * Shared by writing and reading, so both sides must see the same value; it is passed to
	 * String.split, which treats it as a regular expression.
	 */
	public static char separator = ',';

	public static Codec[] allCodecs()
	{
		return new Codec[]{OPUS, PCMU, PCMA, SPEEX8K, SPEEX16K};
	}

	public @StringRes int nameResId;
	public int clockRate;
	public int payloadType;

	Codec(@StringRes int nameResId, int clockRate, int payloadType)
	{
		this.nameResId = nameResId;
		this.clockRate = clockRate;
		this.payloadType = payloadType;
	}

	@NonNull
	public static String toPayloadTypeString(@NonNull ArrayList<Codec> codecs)
	{
		StringBuilder builder = new StringBuilder();
		for (int i = 0; i < codecs.size(); i++)
		{
			builder.append(codecs.get(i).payloadType);
			if (i < codecs.size() - 1)
			{
				builder.append(separator);
			}
		}
		return builder.toString();
	}

	@Nullable
	public static Codec findByPayloadType(int payloadType)
	{
		for (Codec c: Codec.values())
			if (c.payloadType == payloadType)
				return c;

		return null;
	}

	@Nullable
	public static Codec parse(@NonNull String codecName, int clockRate)
	{
		// Names are upper-cased first; any name containing SPEEX is split by clock rate, so
		// (speex, 16000) gives SPEEX16K, while SPEEX at another rate falls through to valueOf and
		// yields null because no constant is named SPEEX.
		codecName = codecName.toUpperCase(Locale.US);

		if (codecName.contains("SPEEX"))
		{
			if (clockRate == 8000)
				return SPEEX8K;

			if (clockRate == 16000)
				return SPEEX16K;
		}

		try
		{
			return Codec.valueOf(codecName);
		}
		catch (IllegalArgumentException | NullPointerException ignored) { }

		return null;
	}

	@NonNull
	public static ArrayList<Codec> defaultCodecList()
	{
		ArrayList<Codec> codecs = new ArrayList<>();
		codecs.add(Codec.OPUS);
		codecs.add(Codec.SPEEX8K);

		return codecs;
	}

	@NonNull
	public static ArrayList<Codec> parseCodecList(@NonNull String codecs)
	{
		ArrayList<Codec> res = new ArrayList<>();

		String[] codecList = codecs.split(Character.toString(separator));
		for (String s : codecList)
		{
			Codec c;
			// A token that is not an integer makes Integer.valueOf throw NumberFormatException,
			// which is not caught here; integers that match no codec are skipped.
			if ((c = Codec.findByPayloadType(Integer.valueOf(s))) != null)
				res.add(c);
		}

		return res;
	}

	public int getClockRate()
	{
		return clockRate;
	}

	public int getNameResId()
	{
		return nameResId;
	}

	public int getPayloadType()
	{
		return payloadType;
	}

	@Override
	public String toString()
	{
		return "Codec{" +
		       "codecName=" + this.name() +
		       ", codecNameStringResINT=" + nameResId +
		       ", clockRate=" + clockRate +
		       '}';
	}
}
