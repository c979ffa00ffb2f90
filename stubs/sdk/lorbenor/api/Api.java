// Stand-in for the AR SDK's server interface, which can't be had: the calls the SDK makes.
package sdk.lorbenor.api;

import com.google.gson.JsonObject;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Streaming;
import retrofit2.http.Url;
import sdk.lorbenor.models.Init;
import sdk.lorbenor.models.Startup;

public interface Api {

    @POST("init")
    Call<Init> postInit(@Header("Authorization") String clientKey, @Body JsonObject request);

    @GET("startup")
    Call<Startup> getStartup(@Header("Authorization") String clientKey);

    @Streaming
    @GET
    Call<ResponseBody> downloadFile(@Url String url);
}
