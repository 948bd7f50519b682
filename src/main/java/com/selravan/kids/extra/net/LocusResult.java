/*
 * Holds one point of a terminal's track and implements Parcelable. Besides the parceled reply
 * fields, it carries in-memory links to neighbouring points. writeToParcel and createFromParcel
 * share one field order based on position.
 */
package com.selravan.kids.extra.net;

import android.os.Parcel;
import android.os.Parcelable;

import com.baidu.mapapi.model.LatLng;

public class LocusResult implements Parcelable
{
	public String address;
	public int baidulng;
	public int baidulat;
	public int battery;
	public String dateTime;
	public float speed;
	public int direction;
	public int origilat;
	public int origilng;
	public int positiontype;
	public int positionmethod;
	public int satellitecount;
	public int movetype;
	public int accuracy;

	/**
	 * latlng, isFirst, next, pre and rotate are not parceled. A copy rebuilt from a Parcel has
	 * them as null, false, null, null and 361.
	 */
	public LatLng latlng;
	public boolean isFirst;
	public LocusResult next;
	public LocusResult pre;
	public float rotate = 361;

	@Override
	public int describeContents()
	{
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
		// The order is address, baidulat, baidulng, battery, dateTime and so on. createFromParcel
		// must read the same sequence, since Parcel values carry no names.
		dest.writeString(address);
		dest.writeInt(baidulat);
		dest.writeInt(baidulng);
		dest.writeInt(battery);
		dest.writeString(dateTime);
		dest.writeInt(direction);
		dest.writeInt(origilat);
		dest.writeInt(origilng);
		dest.writeInt(positiontype);
		dest.writeInt(positionmethod);
		dest.writeInt(satellitecount);
		dest.writeFloat(speed);
		dest.writeInt(movetype);
		dest.writeInt(accuracy);
	}

	public static final Creator<LocusResult> CREATOR = new Creator<LocusResult>()
	{
		@Override
		public LocusResult[] newArray(int size)
		{
			return null;
		}

		@Override
		public LocusResult createFromParcel(Parcel source)
		{
			// This is a new instance, so any field not read below keeps its declared default,
			// rotate included.
			LocusResult result = new LocusResult();
			result.address = source.readString();
			result.baidulat = source.readInt();
			result.baidulng = source.readInt();
			result.battery = source.readInt();
			result.dateTime = source.readString();
			result.direction = source.readInt();
			result.origilat = source.readInt();
			result.origilng = source.readInt();
			result.positiontype = source.readInt();
			result.positionmethod = source.readInt();
			result.satellitecount = source.readInt();
			result.speed = source.readFloat();
			result.movetype = source.readInt();
			result.accuracy = source.readInt();
			return result;
		}
	};
}
