/*
 * Holds one page of a paginated ads listing as Gson fills it from JSON: the ad items, the current
 * page number kept as a string, and the URL of the following page.
 */
package com.fenravex.welletia.data;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class AdsListResponse {


    @SerializedName("current_page")
    private String current_page;

    @SerializedName("data")
    private List<AdItem> data;

    /**
     * Gson leaves this null when the key is missing or holds JSON null.
     */
    @SerializedName("next_page_url")
    private String next_page_url;


    public String getCurrent_page() {
        return current_page;
    }

    public List<AdItem> getData() {
        return data;
    }

    public String getNext_page_url() {
        return next_page_url;
    }

    public void setCurrent_page(String current_page) {
        this.current_page = current_page;
    }

    public void setData(List<AdItem> data) {
        this.data = data;
    }

    public void setNext_page_url(String next_page_url) {
        this.next_page_url = next_page_url;
    }
}
