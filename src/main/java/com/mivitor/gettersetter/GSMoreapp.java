/*
 * Holds one entry of the more-apps list that JSONParse.parseMoreapp builds from the "apps" array.
 * Every field is a string that starts empty and is read and written through plain accessors.
 */
package com.mivitor.gettersetter;

public class GSMoreapp {
    private String id = "";
    private String icon = "";
    private String message = "";
    private String url = "";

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

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
