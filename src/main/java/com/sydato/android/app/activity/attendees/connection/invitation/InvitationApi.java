/*
 * Retrofit interface for invitations: POST creates one from a RequestBody, DELETE cancels one by
 * id, each sending the caller's Authorization header.
 */
package com.sydato.android.app.activity.attendees.connection.invitation;

import retrofit.Call;
import retrofit.http.Body;
import retrofit.http.DELETE;
import retrofit.http.Header;
import retrofit.http.POST;
import retrofit.http.Path;

public interface InvitationApi {

    @POST("/ua/v1/invitations/")
    Call<Invitation> sendInvitation(@Header("Authorization") String authorization, @Body RequestBody body);

    /**
     * {id} is replaced by the id argument.
     */
    @DELETE("/ua/v1/invitations/{id}/")
    Call<Invitation> cancelInvitation(@Header("Authorization") String authorization, @Path("id") String id);
}
