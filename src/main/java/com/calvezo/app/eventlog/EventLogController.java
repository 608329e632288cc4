package com.calvezo.app.eventlog;

import retrofit.client.Response;
import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.POST;

/**
 * The server's event log call; fields that are null are left out.
 */
interface EventLogController {

    @FormUrlEncoded
    @POST("/eventlog")
    Response log(@Field("event") String event, @Field("content_id") String contentId,
                 @Field("title") String title, @Field("error") String error);
}
