// Stand-in for the Baidu location SDK: how the phone is located; only the address type changes the stand-in's answer.
package com.baidu.location;

public class LocationClientOption {
	boolean openGps;
	String coorType = "gcj02";
	String addrType = "noaddr";

	public void setOpenGps(boolean openGps) {
		this.openGps = openGps;
	}

	public void setCoorType(String coorType) {
		this.coorType = coorType;
	}

	/** "all" puts the city and address into the fix. */
	public void setAddrType(String addrType) {
		this.addrType = addrType;
	}
}
