/*
 * Retrofit interface for three account POST calls. Login sends the provider code, bundle and
 * credentials as separate multipart parts and parses a LoginResponse. The credential change sends
 * a JSON body and needs an Authorization header. The password reset sends only an email part, and
 * both of those calls return the raw response body.
 */
package com.sydato.android.rest.api;

import com.sydato.android.rest.payload.ChangeCredentialsPayload;
import com.sydato.android.rest.response.LoginResponse;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

public interface AccountApi {

    /**
     * With no leading slash, Retrofit resolves this path against the base URL's path, while the
     * two paths below resolve from the host root.
     */
    @POST("ua/v1/login/")
    @Multipart
    Call<LoginResponse> login(@Part("provider") okhttp3.RequestBody providerCode, @Part("bundle") okhttp3.RequestBody bundleJSON, @Part("credentials") okhttp3.RequestBody credentialsJSON);

    @POST("/ua/v1/profile/account/gb/json/")
    Call<okhttp3.ResponseBody> changeCredentials(@Header("Authorization") String authHeader,
                                               @Body ChangeCredentialsPayload payload);

    @POST("/ua/v1/startresetpassword/")
    @Multipart
    Call<okhttp3.ResponseBody> resetPassword(@Part("email") okhttp3.RequestBody email);

}
