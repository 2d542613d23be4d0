/*
 * Wraps the ad-comment endpoints of ApiService: each method checks its non-null arguments and
 * returns the Retrofit Call without running it, so the caller chooses between execute and enqueue
 * and handles the JSON or list result itself.
 */
package com.fenravex.welletia.data.repositories;

import com.google.gson.JsonObject;
import com.fenravex.welletia.data.AdComment;

import java.util.List;

import retrofit2.Call;

import kotlin.jvm.internal.Intrinsics;

import welletia.net.ApiService;

public final class MyCommentsRepository {

    public final Call<JsonObject> editAdComment(final int id, final String comment) {
        // A null comment throws here, before any request is built.
        Intrinsics.checkNotNullParameter(comment, "comment");
        return this.apiService.updateComment(id, comment);
    }

    private final ApiService apiService;

    public final Call<List<AdComment>> getAdComments(final int id) {
        return this.apiService.getAdComments(id);
    }

    public final Call<JsonObject> deleteComment(final int id) {
        return this.apiService.deleteComment(id);
    }


    public final Call<JsonObject> postAdComment(final int id, final String comment) {
        Intrinsics.checkNotNullParameter(comment, "comment");
        return this.apiService.addComment(id, comment);
    }


    /**
     * Every method reads apiService, so the check makes a null service fail at construction rather
     * than on first use.
     */
    public MyCommentsRepository(final ApiService apiService) {
        Intrinsics.checkNotNullParameter(apiService, "apiService");
        this.apiService = apiService;
    }
}
