/*
 * Holds the three string fields of an upload answer with plain getters and setters. errcode is
 * kept as text, not as a number, so callers must compare it as a string.
 */
package com.draromex.gallery.bean;

/**
 * The file server's answer to an upload.
 */
public class UploadBean {
    private String errcode;
    private String errmsg;
    private String src;

    public String getErrcode() {
        return errcode;
    }

    public void setErrcode(String errcode) {
        this.errcode = errcode;
    }

    public String getErrmsg() {
        return errmsg;
    }

    public void setErrmsg(String errmsg) {
        this.errmsg = errmsg;
    }

    public String getSrc() {
        return src;
    }

    public void setSrc(String src) {
        this.src = src;
    }
}
