package com.mivitor.gettersetter;

/**
 * Holds one category as JSONParse.parseCategory fills it from the "category" array before it is
 * added to DatabaseHelper or updated there by cid. It has plain getters and setters, plus mType,
 * which this class can set but not read back.
 */
public class GSCategory {
    /**
     * Text fields start empty and oid starts at 0, matching what the optString and optInt reads
     * give for a missing key.
     */
    private String cid = "";
    private String cname = "";
    private int oid = 0;
    private String img = "";
    private String total = "";
    private String mid = "";
    private String status = "";
    private int mType = 0;

    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public String getCname() {
        return cname;
    }

    public void setCname(String cname) {
        this.cname = cname;
    }

    public int getOid() {
        return oid;
    }

    public void setOid(int oid) {
        this.oid = oid;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getTotal() {
        return total;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    public String getMid() {
        return mid;
    }

    public void setMid(String mid) {
        this.mid = mid;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setmType(int mType) {
        this.mType = mType;
    }
}
