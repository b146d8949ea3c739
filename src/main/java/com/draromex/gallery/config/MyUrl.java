package com.draromex.gallery.config;

public class MyUrl {
    public static String URLbASE = "http://files.example";

    public static String uploadSignFile = MyUrl.URLbASE + "/new.php";//签名上传
    public static String saveSign = "https://portal.example/ajax/saveapptwgsign.html";
}
