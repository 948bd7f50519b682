/*
 * Callback contract for three push events: lists of auth-pass and owner-change results, and a kick
 * carrying a user id and a terminal id.
 */
package com.selravan.kids.extra.push;

import com.selravan.kids.extra.net.UserReadResult;

import java.util.List;

public interface PushEventHandler {
    void onAuthPass(List<UserReadResult.AuthPass> results);

    void onOwnerChange(List<UserReadResult.OwnerChange> results);

    void onKickUser(String userId, String terminalId);
}
