/*
 * Stand-in for the social sign-in and share SDK (com.tsy.sdk.social), which no registry here serves
 * and which is not rebuilt: it only keeps the WeChat app id.
 */
package com.tsy.sdk.social;

public class PlatformConfig {
    private static String weixinAppId;

    public static void setWeixin(String appId) {
        weixinAppId = appId;
    }
}
