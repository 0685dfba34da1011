/*
 * Carries one hap's detail view as Gson decodes it: the hap itself inside a list, a first-comment
 * list and a full comment list (both of HapsComment), and a comment count kept as text. Each
 * getter returns the stored list reference, so anything changed through it changes this object's
 * state too.
 */
package com.zendavel.app.models.response;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/*
 *  Class : HapnDetailsResponse
 *  Description:
 *  this model class represent hap details response
 */
public class HapnDetailsResponse {
    @SerializedName("result")
    private String result;
    /**
     * The single hap still arrives as a list, so a caller that wants the hap takes element 0 and
     * must first check that the list is neither null nor empty.
     */
    @SerializedName("HapsDetail")
    private ArrayList<Hap> hapsDetail;
    @SerializedName("CommentFirstRecord")
    private ArrayList<HapsComment> commentFirstRecord;
    @SerializedName("HapsComment")
    private ArrayList<HapsComment> hapsComment;
    @SerializedName("CommentCount")
    private String commentCount;

    public ArrayList<Hap> getHapsDetail() {
        return hapsDetail;
    }

    public ArrayList<HapsComment> getCommentFirstRecord() {
        return commentFirstRecord;
    }

    public ArrayList<HapsComment> getHapsComment() {
        return hapsComment;
    }

    public String getResult() {
        return result;
    }

    public String getCommentCount() {
        return commentCount;
    }

    public void setHapsDetail(ArrayList<Hap> hapsDetail) {
        this.hapsDetail = hapsDetail;
    }

    public void setCommentFirstRecord(ArrayList<HapsComment> commentFirstRecord) {
        this.commentFirstRecord = commentFirstRecord;
    }

    public void setHapsComment(ArrayList<HapsComment> hapsComment) {
        this.hapsComment = hapsComment;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public void setCommentCount(String commentCount) {
        this.commentCount = commentCount;
    }
}
