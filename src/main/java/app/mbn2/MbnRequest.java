/*
 * Builds a request for the details of one MBN entry, identified by mbnId together with the
 * inherited memberId. setAction appends the GetMbnDetails segment, and buildJson adds MbnId to the
 * base request body through the inherited put helper. xValue and yValue are held alongside:
 * createWithX and createWithY fill one of them and set the other to -1, and the with* methods set
 * a field and return this for chaining.
 */
package app.mbn2;

import androidx.annotation.Nullable;

import java.util.Objects;

import app.log.LogHelper;
import app.model3.LogCategory;
import app.request.BaseRequest;
import app.net.UrlBuilder;

import org.json.JSONObject;

public class MbnRequest extends BaseRequest
{
    public final String tag = MbnRequest.class.getSimpleName();

    public long mbnId;

    public long xValue;
    public long yValue;

    public MbnRequest(long memberId, long mbnId,
                      long xValue, long yValue)
    {
        this.memberId = memberId;
        this.mbnId = mbnId;

        this.xValue = xValue;
        this.yValue = yValue;
    }

    public static MbnRequest createWithY(long memberId, long mbnId,
                                         long yValue)
    {
        long xValue = -1;

        return new MbnRequest(memberId, mbnId,
                              xValue, yValue);
    }

    public static MbnRequest createWithX(long memberId, long mbnId,
                                         long xValue)
    {
        long yValue = -1;

        return new MbnRequest(memberId, mbnId, xValue, yValue);
    }

    public long getMbnId()
    {
        return mbnId;
    }

    public MbnRequest withXValue(long xValue)
    {
        this.setXValue(xValue);

        return this;
    }

    public MbnRequest withMbnId(long mbnId)
    {
        this.setMbnId(mbnId);

        return this;
    }

    @Override
    public void setAction(String action)
    {
        this.action = UrlBuilder.combine(action, "GetMbnDetails");
    }

    public void setYValue(long yValue)
    {
        this.yValue = yValue;
    }

    public void setXValue(long xValue)
    {
        this.xValue = xValue;
    }

    public void setMbnId(long mbnId)
    {
        this.mbnId = mbnId;
    }

    @Override
    public boolean equals(Object o)
    {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        if (!super.equals(o)) return false;

        MbnRequest that = (MbnRequest) o;

        // Equality is the base equality plus mbnId; xValue and yValue are not compared, so
        // requests that differ only in those are equal and share a hash code. that.mbnId is boxed
        // to a Long for the comparison.
        return Long.valueOf(mbnId)
                   .equals(that.mbnId);
    }

    @Override
    public int hashCode()
    {
        return Objects.hash(super.hashCode(), mbnId);
    }

    @Override
    @Nullable
    public JSONObject buildJson(boolean encryptRequest)
    {
        try
        {
            // Any exception, including one from building the base body, is logged and the method
            // returns null, so callers must handle a null body.
            JSONObject jo = super.buildJson(encryptRequest);

            put("MbnId", mbnId, jo);

            return jo;
        }
        catch (Exception e)
        {
            LogHelper.errorCategorized(tag, LogCategory.Network, e.toString());
            return null;
        }
    }

    public MbnRequest withYValue(long yValue)
    {
        this.setYValue(yValue);
        return this;
    }

    public long getYValue()
    {
        return yValue;
    }

    public long getXValue()
    {
        return xValue;
    }
}
