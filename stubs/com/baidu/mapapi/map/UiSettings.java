// Stand-in for the Baidu map SDK: gesture switches; the stand-in keeps the value.
package com.baidu.mapapi.map;

public final class UiSettings {
	private boolean overlookingGesturesEnabled = true;

	UiSettings() {
	}

	public void setOverlookingGesturesEnabled(boolean enabled) {
		overlookingGesturesEnabled = enabled;
	}
}
