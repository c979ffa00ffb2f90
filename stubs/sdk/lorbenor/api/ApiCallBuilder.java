// Stand-in for the AR SDK's server client builder, which can't be had. The maker's server checks
// the licence key; its stand-in is the licence server below, in the HTTP client itself: it
// refuses every call with 401 before any socket is opened.
package sdk.lorbenor.api;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.concurrent.Executor;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Response;
import okhttp3.ResponseBody;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import sdk.lorbenor.ArLorbenor;
import sdk.lorbenor.lib.Utils;

public class ApiCallBuilder {

    /** A service of the SDK's server at baseUrl; a blank baseUrl means ArLorbenor.getBaseUrl(). */
    public static <T> T createCall(Class<T> service, String baseUrl) {
        if (Utils.isNullOrWhiteSpaces(baseUrl)) {
            baseUrl = ArLorbenor.getBaseUrl();
        }
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(new LicenceServer())
                .build();
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .callbackExecutor(new MainThreadExecutor())
                .build()
                .create(service);
    }

    /** The licence server's stand-in: no key is valid, so every call is answered 401. */
    static class LicenceServer implements Interceptor {
        @Override
        public Response intercept(Chain chain) throws IOException {
            return new Response.Builder()
                    .request(chain.request())
                    .protocol(Protocol.HTTP_1_1)
                    .code(401)
                    .message("Unauthorized")
                    .body(ResponseBody.create(MediaType.parse("text/plain"), "Licence key not valid"))
                    .build();
        }
    }

    /** Callbacks come on the main thread, as on a device. */
    static class MainThreadExecutor implements Executor {
        private final Handler handler = new Handler(Looper.getMainLooper());

        @Override
        public void execute(Runnable runnable) {
            handler.post(runnable);
        }
    }
}
