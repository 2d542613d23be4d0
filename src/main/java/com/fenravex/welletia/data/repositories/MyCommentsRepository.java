package com.fenravex.welletia.data.repositories;

import com.google.gson.f_2;
import com.fenravex.welletia.data.AdComment;

import java.util.List;

import network.ApiCall;

import checks.NullChecks;

import api.ApiService;

public final class MyCommentsRepository {

    /**
     * Only the comment text is null-checked; the id goes straight to the API call.
     */
    public final ApiCall<f_2> editAdComment(final int id, final String comment) {
        NullChecks.checkParameterNotNull(comment, "comment");
        return this.apiService.editAdComment(id, comment);
    }

    private final ApiService apiService;

    /**
     * Each method only forwards to ApiService. The returned call is handed back to the caller, who
     * runs it and handles the result.
     */
    public final ApiCall<List<AdComment>> getAdComments(final int id) {
        return this.apiService.getAdComments(id);
    }

    public final ApiCall<f_2> deleteComment(final int id) {
        return this.apiService.deleteComment(id);
    }


    public final ApiCall<f_2> postAdComment(final int id, final String comment) {
        NullChecks.checkParameterNotNull(comment, "comment");
        return this.apiService.postAdComment(id, comment);
    }


    /**
     * Rejects a null ApiService here, so the methods never need to check the field.
     */
    public MyCommentsRepository(final ApiService apiService) {
        NullChecks.checkParameterNotNull(apiService, "apiService");
        this.apiService = apiService;
    }
}
