/*
 * Holds the phone number given at construction and exposes a fixed channel value shared by every
 * instance.
 */
package com.selravan.kids;

public class UserAgent {
    private String phoneNumber;
    public static final String channel = "橘子";
    public static final String app_channel = "橘子";

    public UserAgent(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }
    public String getPhoneNumber(){
        return this.phoneNumber;
    }
    public String getChannel(){
        return UserAgent.channel;
    }
}
