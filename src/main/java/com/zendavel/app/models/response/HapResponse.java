/*
 * Wraps a Gson-decoded hap listing: a result string, the isPullToRefresh and FilterType values,
 * and two separate Hap lists under the keys HapsDetail and Haps.
 */
package com.zendavel.app.models.response;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/*
 *  Class : HapResponse
 *  Description :
 *  this model class represent all haps response
 */
public class HapResponse {
    /**
     * Despite the key name, the elements are Hap and not HapsDetail, and this is the only list
     * that has a setter.
     */
    @SerializedName("HapsDetail")
    private ArrayList<Hap> hapDetail;
    public ArrayList<Hap> getHapDetail() {
        return hapDetail;
    }
    public void setHapDetail(ArrayList<Hap> hapDetail) {
        this.hapDetail = hapDetail;
    }
    @SerializedName("result")
    private String results;
    @SerializedName("isPullToRefresh")
    private String isPullToRefress;
    @SerializedName("FilterType")
    private String filterType;

    /**
     * This key is distinct from HapsDetail; if a reply omits either key, that list stays null, so
     * check each list before use.
     */
    @SerializedName("Haps")
    private ArrayList<Hap> haps;
    public String getResults() {
        return results;
    }
    public String getIsPullToRefress() {
        return isPullToRefress;
    }
    public String getFilterType() {
        return filterType;
    }
    public ArrayList<Hap> getHaps() {
        return haps;
    }
}
