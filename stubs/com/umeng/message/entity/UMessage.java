// Stand-in for Umeng push (com.umeng.message): a push message.
package com.umeng.message.entity;

public class UMessage {
    public String custom;
    public String title;
    public String text;
    public String ticker;
}
