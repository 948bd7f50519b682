/*
 * Carries one terminal position reply and implements Parcelable so it can pass between Android
 * components. writeToParcel and CREATOR.createFromParcel must visit the same fields with the same
 * types in the same order, because a Parcel is read back by position and its values carry no
 * names. Equality compares only terminalid.
 */
package com.selravan.kids.extra.net;

import android.os.Parcel;
import android.os.Parcelable;

import com.baidu.mapapi.model.LatLng;

public class LocationResult implements Parcelable
{
	public String terminalid;
	public int baidulng;
	public int baidulat;
	public String curdatetime;
	public int direction;
	public float speed;
	public int origilng;
	public int origilat;
	public int positiontype;
	public String datetime;
	public int posupdate;
	public int movetype;
	public int status;
	public int satellitecount;
	public int battery;
	public int positionmethod;
	public String address;
	/**
	 * latlng is not written to the parcel, so an instance rebuilt from a Parcel has it null until
	 * something assigns it.
	 */
	public LatLng latlng;
	public int accuracy;

	@Override
	public boolean equals(Object o)
	{
		// Only terminalid is compared, and it must be non-null on this object. Two results with
		// the same terminalid are equal whatever their coordinates.
		if (o instanceof LocationResult)
			return terminalid.equals(((LocationResult) o).terminalid);
		else
			return false;
	}

	@Override
	public int describeContents()
	{
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
		// This sequence is the parcel layout: baidulat comes before baidulng, and address then
		// accuracy come last. Reordering it without the same change in createFromParcel shifts
		// every later field.
		dest.writeInt(baidulat);
		dest.writeInt(baidulng);
		dest.writeInt(battery);
		dest.writeString(curdatetime);
		dest.writeString(datetime);
		dest.writeInt(direction);
		dest.writeInt(movetype);
		dest.writeInt(origilat);
		dest.writeInt(origilng);
		dest.writeInt(positionmethod);
		dest.writeInt(positiontype);
		dest.writeInt(posupdate);
		dest.writeInt(satellitecount);
		dest.writeFloat(speed);
		dest.writeInt(status);
		dest.writeString(terminalid);
		dest.writeString(address);
		dest.writeInt(accuracy);
	}

	public static final Creator<LocationResult> CREATOR = new Creator<LocationResult>()
	{
		@Override
		public LocationResult[] newArray(int size)
		{
			return null;
		}

		@Override
		public LocationResult createFromParcel(Parcel source)
		{
			// Reads the fields back in the order writeToParcel writes them, so the two lists must
			// change together.
			LocationResult result = new LocationResult();
			result.baidulat = source.readInt();
			result.baidulng = source.readInt();
			result.battery = source.readInt();
			result.curdatetime = source.readString();
			result.datetime = source.readString();
			result.direction = source.readInt();
			result.movetype = source.readInt();
			result.origilat = source.readInt();
			result.origilng = source.readInt();
			result.positionmethod = source.readInt();
			result.positiontype = source.readInt();
			result.posupdate = source.readInt();
			result.satellitecount = source.readInt();
			result.speed = source.readFloat();
			result.status = source.readInt();
			result.terminalid = source.readString();
			result.address = source.readString();
			result.accuracy = source.readInt();
			return result;
		}
	};
}
