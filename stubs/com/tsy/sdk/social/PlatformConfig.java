/*
 * Stand-in for the social sign-in and share SDK (com.tsy.sdk.social), which no registry here serves
 * and which is not rebuilt: it takes the WeChat app id and does nothing.
 */
package com.tsy.sdk.social;

public class PlatformConfig {
    public static void setWeixin(String appId) {
    }
}
