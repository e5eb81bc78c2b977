/*
 * Retrofit interface for two POST calls taking a JSON body; login replies map to LoginResponse,
 * password-resend replies stay raw JsonObject.
 */
package in.lorrivio.havellsolar.rest;

import com.google.gson.JsonObject;

import in.lorrivio.havellsolar.rest.model.LoginResponse;

import retrofit.http.Body;
import retrofit.http.POST;

import rx.Observable;

public interface ApiServices {

    @POST("/login")
    Observable<LoginResponse> doLogin(@Body JsonObject data);

    @POST("/fgp")
    Observable<JsonObject> resendPassword(@Body JsonObject emailId);

}
