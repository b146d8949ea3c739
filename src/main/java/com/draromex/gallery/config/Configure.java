/*
 * Global static settings shared across the app; the comment asks that every request use USERAGENT
 * as its user agent.
 */
package com.draromex.gallery.config;

public class Configure {
    public static String JUMPURL = "http://portal.example/";

    public static final String WXAPP_ID = "YOUR_WECHAT_APP_ID";//微信的app id

    public static int webFlag = 0;

    /**
     * 全局的UA请统一使用这个字段
     */
    public static final String USERAGENT = "qytuku2021_android_20211203";
}
