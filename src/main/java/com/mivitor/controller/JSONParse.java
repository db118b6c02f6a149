/*
 * Reads the status server's replies through the org.json opt getters. A missing field gives an
 * empty string or 0 instead of an exception, and a missing array gives no change or an empty list.
 * parseCategory and parseCategoryAds write each entry through DatabaseHelper, choosing update or
 * add by id. jsonParse and parseMoreapp only build and return new lists in server order and store
 * nothing.
 */
package com.mivitor.controller;

import android.content.Context;

import com.mivitor.dbhalper.DatabaseHelper;
import com.mivitor.gettersetter.GSAdsList;
import com.mivitor.gettersetter.GSCategory;
import com.mivitor.gettersetter.GSMoreapp;
import com.mivitor.gettersetter.GSStatus;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Reads the status server's replies: the categories and drawer ads of category_ads_app.php (stored
 * through DatabaseHelper), a page of statuses ("data") and the more-apps list ("apps").
 */
public class JSONParse {

    private Context context;

    public JSONParse(Context context) {
        this.context = context;
    }

    /**
     * The upsert is decided per entry by cid. A cid that checkExistCategory reports as present
     * goes through updateCategory, any other through addCategory. A reply with no "category" array
     * writes nothing.
     */
    public void parseCategory(JSONObject obj) {
        JSONArray array = obj.optJSONArray("category");
        if (array == null) {
            return;
        }
        // One helper serves the whole loop and is opened only when there is an array to store.
        DatabaseHelper databaseHelper = new DatabaseHelper(context);
        for (int i = 0; i < array.length(); i++) {
            JSONObject item = array.optJSONObject(i);
            GSCategory gsCategory = new GSCategory();
            gsCategory.setCid(item.optString("cid"));
            gsCategory.setCname(item.optString("cname"));
            // oid is read with optInt, so a missing or non-numeric value becomes 0, unlike the
            // text fields, which become empty strings.
            gsCategory.setOid(item.optInt("oid"));
            gsCategory.setImg(item.optString("img"));
            gsCategory.setTotal(item.optString("total"));
            gsCategory.setMid(item.optString("mid"));
            gsCategory.setStatus(item.optString("status"));
            if (databaseHelper.checkExistCategory(gsCategory.getCid())) {
                databaseHelper.updateCategory(gsCategory);
            } else {
                databaseHelper.addCategory(gsCategory);
            }
        }
    }

    /**
     * Works like parseCategory, with the ad's id as the key for checkExistCategoryAds, so a
     * repeated id updates its row instead of adding a second one.
     */
    public void parseCategoryAds(JSONObject obj) {
        JSONArray array = obj.optJSONArray("ads");
        if (array == null) {
            return;
        }
        DatabaseHelper databaseHelper = new DatabaseHelper(context);
        for (int i = 0; i < array.length(); i++) {
            JSONObject item = array.optJSONObject(i);
            GSAdsList gsAdsList = new GSAdsList();
            gsAdsList.setId(item.optString("id"));
            gsAdsList.setIcon(item.optString("icon"));
            gsAdsList.setMessage(item.optString("message"));
            gsAdsList.setLink(item.optString("link"));
            gsAdsList.setLinktype(item.optString("linktype"));
            // The click count and position are read as ints and default to 0 when absent.
            gsAdsList.setClickedcount(item.optInt("clickedcount"));
            // The position is read from the key "positon", spelled as it stands here. A reply that
            // lacks that key leaves the position at 0.
            gsAdsList.setPosition(item.optInt("positon"));
            if (databaseHelper.checkExistCategoryAds(gsAdsList.getId())) {
                databaseHelper.updateCategoryAds(gsAdsList);
            } else {
                databaseHelper.addcatads(gsAdsList);
            }
        }
    }

    /**
     * The statuses of one page, numbered across pages: the first of page 2 with limit 20 is 21.
     */
    public ArrayList<GSStatus> jsonParse(JSONObject obj, int page, int limit) {
        ArrayList<GSStatus> arrayList = new ArrayList<GSStatus>();
        JSONArray array = obj.optJSONArray("data");
        if (array == null) {
            return arrayList;
        }
        // Zero-based index of the page's first status: (page - 1) * limit. For example, page 3
        // with limit 20 gives 40, so its entries are numbered 41, 42 and so on. Page 1 gives 0.
        int first = (page - 1) * limit;
        for (int i = 0; i < array.length(); i++) {
            JSONObject item = array.optJSONObject(i);
            GSStatus gsStatus = new GSStatus();
            gsStatus.setSt_id(item.optString("st_id"));
            gsStatus.setSt_del(item.optString("st_del"));
            gsStatus.setSt_date(item.optString("st_date"));
            gsStatus.setCid(item.optString("cid"));
            gsStatus.setMid(item.optString("mid"));
            // A missing like count becomes "0" instead of the empty string the other fields fall
            // back to.
            gsStatus.setSt_like(item.optString("st_like", "0"));
            gsStatus.setStatus(item.optString("status"));
            gsStatus.setS_image(item.optString("s_image"));
            gsStatus.setSt_thumb(item.optString("st_thumb"));
            // The running number is kept as text. Entry i = 4 on page 2 with limit 20 gives 20 + 4
            // + 1 = "25".
            gsStatus.setS_count("" + (first + i + 1));
            arrayList.add(gsStatus);
        }
        return arrayList;
    }

    /**
     * Builds the more-apps list in the order of the "apps" array. Nothing is written to the
     * database.
     */
    public ArrayList<GSMoreapp> parseMoreapp(JSONObject obj) {
        ArrayList<GSMoreapp> arrayList = new ArrayList<GSMoreapp>();
        JSONArray array = obj.optJSONArray("apps");
        if (array == null) {
            return arrayList;
        }
        for (int i = 0; i < array.length(); i++) {
            JSONObject item = array.optJSONObject(i);
            GSMoreapp gsMoreapp = new GSMoreapp();
            gsMoreapp.setId(item.optString("id"));
            gsMoreapp.setIcon(item.optString("icon"));
            gsMoreapp.setMessage(item.optString("message"));
            gsMoreapp.setUrl(item.optString("url"));
            arrayList.add(gsMoreapp);
        }
        return arrayList;
    }
}
