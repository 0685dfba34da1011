/*
 * Gson model for a hash-tag reply that holds a result string and two separate tag strings,
 * strHashTag and HashTagString, each read through its own getter.
 */
package com.zendavel.app.models.response;

import com.google.gson.annotations.SerializedName;

/*
 *  Class : HashTag
 *  Description :
 *  this class represent hash tag response
 */
public class HashTag {
    @SerializedName("result")
    private String result;
    @SerializedName("strHashTag")
    private String strHashTag;
    @SerializedName("HashTagString")
    private String hashTagString;

    public String getStrHashTag() {
        return strHashTag;
    }

    public String getHashTagString() {
        return hashTagString;
    }

    public String getResult() {

        return result;
    }
}
