/*
 * Holds one drawer ad as JSONParse.parseCategoryAds fills it from the server's "ads" array and
 * passes it to DatabaseHelper. It has only plain getters and setters.
 */
package com.mivitor.gettersetter;

public class GSAdsList {
    /**
     * Text fields start empty and the counts start at 0, so a new object returns no null until a
     * setter is given one.
     */
    private String id = "";
    private String icon = "";
    private String message = "";
    private String link = "";
    private String linktype = "";
    /**
     * JSONParse fills this and position with optInt, so a missing value keeps them at 0.
     */
    private int clickedcount = 0;
    private int position = 0;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getLinktype() {
        return linktype;
    }

    public void setLinktype(String linktype) {
        this.linktype = linktype;
    }

    public int getClickedcount() {
        return clickedcount;
    }

    public void setClickedcount(int clickedcount) {
        this.clickedcount = clickedcount;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
