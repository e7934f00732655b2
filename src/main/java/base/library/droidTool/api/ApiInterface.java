/*
 * Declares the backend's three POST calls for Retrofit. Each call takes its Content-Type header
 * from the caller, and sync and fetch also take the Authorization token. Every reply is read into
 * ApiResponse.
 */
package base.library.droidTool.api;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.POST;

import volunteer.management.system.savethechildren.models.login.LoginAuth;

/**
 * The backend's calls, relative to Constants.BASE_URL.
 */
public interface ApiInterface {

    @POST("login")
    Call<ApiResponse> loginAuth(@Header("Content-Type") String contentType, @Body LoginAuth loginAuth);

    @POST("sync")
    Call<ApiResponse> syncPacket(@Header("Content-Type") String contentType, @Header("Authorization") String token, @Body ApiPacketRequest apiPacketRequest);

    @POST("fetch")
    Call<ApiResponse> fetchPacket(@Header("Content-Type") String contentType, @Header("Authorization") String token, @Body SqlPacket sqlPacket);
}
