// Stand-in for the Baidu location SDK: receives the phone's position on the main thread.
package com.baidu.location;

public interface BDLocationListener {
	void onReceiveLocation(BDLocation location);
}
