/*
 * Serializable bean for one status record. Its first seven fields match the columns of
 * DatabaseHelper's status table; it also carries a count, an image and a thumbnail string, plus a
 * RelativeLayout reference. Every string field starts as an empty string, so getters return ""
 * rather than null until a setter runs. The layout field has no default and stays null until it is
 * set.
 */
package com.mivitor.gettersetter;

import android.widget.RelativeLayout;

import java.io.Serializable;

public class GSStatus implements Serializable {
    private String st_id = "";
    private String st_del = "";
    private String st_date = "";
    private String cid = "";
    private String mid = "";
    private String st_like = "";
    private String status = "";
    /**
     * These three strings have no column in DatabaseHelper's status table, so the favourite
     * storage there never holds them.
     */
    private String s_count = "";
    private String s_image = "";
    private String st_thumb = "";
    /**
     * This is the only non-string field and the only one without a default value.
     */
    private RelativeLayout relativeLayout;

    public String getSt_id() {
        return st_id;
    }

    public void setSt_id(String st_id) {
        this.st_id = st_id;
    }

    public String getSt_del() {
        return st_del;
    }

    public void setSt_del(String st_del) {
        this.st_del = st_del;
    }

    public String getSt_date() {
        return st_date;
    }

    public void setSt_date(String st_date) {
        this.st_date = st_date;
    }

    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public String getMid() {
        return mid;
    }

    public void setMid(String mid) {
        this.mid = mid;
    }

    public String getSt_like() {
        return st_like;
    }

    public void setSt_like(String st_like) {
        this.st_like = st_like;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getS_count() {
        return s_count;
    }

    public void setS_count(String s_count) {
        this.s_count = s_count;
    }

    public RelativeLayout getRelativeLayout() {
        return relativeLayout;
    }

    public void setRelativeLayout(RelativeLayout relativeLayout) {
        this.relativeLayout = relativeLayout;
    }

    public String getS_image() {
        return s_image;
    }

    public void setS_image(String s_image) {
        this.s_image = s_image;
    }

    public String getSt_thumb() {
        return st_thumb;
    }

    public void setSt_thumb(String st_thumb) {
        this.st_thumb = st_thumb;
    }
}
