/*
 * Holds one silence period entry: an id, begin and end times as strings, an isopen int and a week
 * int. It implements Parcelable so it can pass between Android components.
 */
package com.selravan.kids.extra.net;

import android.os.Parcel;
import android.os.Parcelable;

public class QuerySilenceResult implements Parcelable
{

	public String silenceid;
	public String begintime;
	public String endtime;
	public int isopen;
	public int week;

	@Override
	public int describeContents()
	{
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
		// The write order silenceid, begintime, endtime, isopen, week is mirrored by
		// createFromParcel. Changing one without the other assigns values to the wrong fields.
		dest.writeString(silenceid);
		dest.writeString(begintime);
		dest.writeString(endtime);
		dest.writeInt(isopen);
		dest.writeInt(week);
	}

	public static final Creator<QuerySilenceResult> CREATOR = new Creator<QuerySilenceResult>()
	{
		@Override
		public QuerySilenceResult[] newArray(int size)
		{
			return null;
		}

		@Override
		public QuerySilenceResult createFromParcel(Parcel source)
		{
			QuerySilenceResult result = new QuerySilenceResult();
			result.silenceid = source.readString();
			result.begintime = source.readString();
			result.endtime = source.readString();
			result.isopen = source.readInt();
			result.week = source.readInt();
			return result;
		}
	};

}
