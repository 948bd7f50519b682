/*
 * Holds two strings and an int, and can travel in an Android Parcel through writeToParcel and
 * CREATOR.
 */
package com.selravan.kids.extra.net;

import android.os.Parcel;
import android.os.Parcelable;

public class TerminalListResult implements Parcelable
{
	public String terminalid;
	public String userterminalid;
	public int isowner;

	@Override
	public int describeContents()
	{
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
		// The write order here must match the read order in createFromParcel: string, string, int.
		// If either side is reordered, terminalid would be read into userterminalid.
		dest.writeString(terminalid);
		dest.writeString(userterminalid);
		dest.writeInt(isowner);
	}

	public static final Creator<TerminalListResult> CREATOR = new Creator<TerminalListResult>()
	{
		@Override
		public TerminalListResult[] newArray(int size)
		{
			return new TerminalListResult[size];
		}

		@Override
		public TerminalListResult createFromParcel(Parcel source)
		{
			// Builds the object with the implicit no-argument constructor, then fills the fields
			// in the same order they were written.
			TerminalListResult result = new TerminalListResult();
			result.terminalid = source.readString();
			result.userterminalid = source.readString();
			result.isowner = source.readInt();
			return result;
		}
	};
}
