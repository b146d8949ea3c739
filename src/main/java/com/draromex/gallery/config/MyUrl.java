/*
 * Holds request endpoints; uploadSignFile is built from URLBASE once at class initialization, so
 * later changes to URLBASE do not alter it.
 */
package com.draromex.gallery.config;

public class MyUrl {
    public static String URLBASE = "https://files.example";

    public static String uploadSignFile = MyUrl.URLBASE + "/new.php";//签名上传
    public static String saveSign = "https://portal.example/ajax/saveapptwgsign.html";
    public static String userAgreement = "http://portal.example/agreement.html";//用户协议
    public static String privacyPolicy = "http://portal.example/privacy.html";//隐私政策
}
