/*
 * Holds the app's shared mutable state in public static fields, which any class reads and writes
 * directly with no accessors. This covers the signed-in user, the terminal list and the selected
 * terminal, the window and dialog sizes, the server address, and two caches keyed by string. One
 * cache holds user-terminal info and the other holds terminal configuration.
 */
package com.selravan.kids.extra;

import com.selravan.kids.extra.net.QueryUserTerminalInfoResult;
import com.selravan.kids.extra.net.TerminalConfigResult;
import com.selravan.kids.extra.net.TerminalListResult;

import java.util.LinkedHashMap;
import java.util.List;

public class GlobalParams {

    public static String userid;
    public static String userkey;
    public static boolean isListModified;
    public static boolean isInfoModified;
    public static TerminalListResult selectedTerminal;
    public static String defaultIconPath;
    public static String defaultIconPath_boy;
    public static String defaultIconPath_girl;
    public static List<TerminalListResult> terminalList;
    public static int dialogWidth;
    public static int widowWidth;
    public static int widowHeight;

    /**
     * ip starts from the system property watch.server.ip, port at its default. ipUpdated starts false.
     */
    public static String ip = System.getProperty("watch.server.ip", "203.0.113.10");
    public static int port = 11645;
    public static boolean ipUpdated = false;
    public static boolean changeAccount = true;
    /**
     * Both caches are LinkedHashMaps, so iterating them returns entries in insertion order.
     */
    public static LinkedHashMap<String, QueryUserTerminalInfoResult> dict = new LinkedHashMap<>();
    public static LinkedHashMap<String, TerminalConfigResult> configs = new LinkedHashMap<String, TerminalConfigResult>();

}
