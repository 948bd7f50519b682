/*
 * Base for receivers of a terminal's location result, with a countdown that callers tick through
 * checkTimeout. Subclasses implement onReceiveLocation, and init resets every field so one
 * instance can serve another terminal.
 */
package com.selravan.kids.extra;

import com.selravan.kids.extra.net.LocationResult;

public abstract class LocationCallBack {

    public String terminalid;
    public boolean prompt = true;
    private int currentState = -1;
    /**
     * Remaining ticks: it starts at 10, each checkTimeout spends one, holdOn adds 90 and
     * invalidate drops it to 0.
     */
    private int timeout = 10;
    public boolean closeSocketBySelf;

    public LocationCallBack(String terminalid) {
        this.terminalid = terminalid;
    }

    public int getCurrentState() {
        return currentState;
    }

    public void setCurrentState(int currentState) {
        this.currentState = currentState;
    }

    public void invalidate() {
        timeout = 0;
    }

    public void holdOn() {
        timeout += 90;
    }

    public void init(String terminalid) {
        this.timeout = 10;
        this.terminalid = terminalid;
        prompt = true;
        currentState = -1;
        closeSocketBySelf = false;
    }

    public abstract void onReceiveLocation(int state, LocationResult location);

    public int getTimeout() {
        return timeout;
    }

    /**
     * Decrements first and then tests. Starting from 10 it returns false ten times and true on the
     * eleventh call, and right after invalidate the next call returns true.
     */
    public synchronized boolean checkTimeout() {
        if (--timeout < 0) {
            return true;
        }
        return false;
    }
}
