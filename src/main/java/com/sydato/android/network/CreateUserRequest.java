/*
 * Gathers sign-up fields through setters; newCall turns each into a text/plain multipart part and
 * the avatar file into an image/png part, then posts them to ua/v1/user/ through Service. A field
 * left unset becomes a null part, which Retrofit leaves out of the request. newCall reads the
 * fields only when it is called, so they must be set before it.
 */
package com.sydato.android.network;

import com.sydato.android.model.UserSignInResponse;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import retrofit2.Call;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

/**
 * Creates a user with the provider's credentials, the names and the avatar; the answer signs the
 * new user in.
 */
public class CreateUserRequest implements ApiRequest<UserSignInResponse> {
    private String firstName;
    private String lastName;
    private String gender;
    private String bundleId;
    private File avatar;
    private String provider;
    private String credentials;

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setBundleId(String bundleId) {
        this.bundleId = bundleId;
    }

    public void setAvatar(File avatar) {
        this.avatar = avatar;
    }

    public void setProvider(String provider) {
        this.provider = provider;
    }

    /** The credentials' JSON (Credentials.toQuery). */
    public void setCredentials(String credentials) {
        this.credentials = credentials;
    }

    @Override
    public Call<UserSignInResponse> newCall(AccountApi api) {
        // With no avatar the part is null and omitted; otherwise its file name is the file's own
        // name, sent as PNG whatever the file holds.
        MultipartBody.Part avatarPart = avatar == null ? null : MultipartBody.Part.createFormData("avatar", avatar.getName(),
                RequestBody.create(MediaType.get("image/png"), avatar));
        return api.create(Service.class).createUser(text(firstName), text(lastName), text(gender), text(bundleId),
                text(provider), text(credentials), avatarPart);
    }

    private static RequestBody text(String value) {
        // Null in gives null out, so unset fields drop out of the request rather than being sent
        // empty.
        return value == null ? null : RequestBody.create(MediaType.parse("text/plain"), value);
    }

    interface Service {
        /**
         * The path has no leading slash, so it is resolved under the base URL's path instead of
         * replacing it.
         */
        @POST("ua/v1/user/")
        @Multipart
        Call<UserSignInResponse> createUser(@Part("first_name") RequestBody firstName, @Part("last_name") RequestBody lastName,
                                            @Part("gender") RequestBody gender, @Part("bundle") RequestBody bundleId,
                                            @Part("provider") RequestBody provider, @Part("credentials") RequestBody credentials,
                                            @Part MultipartBody.Part avatar);
    }
}
