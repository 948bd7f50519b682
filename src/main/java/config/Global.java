/*
 * Holds the base API URL; UrlApiFunction is the same string.
 */
package config;

public class Global {
    public static final String UrlApi = "http://api.watchapp.example/";
    public static final String UrlApiFunction = UrlApi;
}
