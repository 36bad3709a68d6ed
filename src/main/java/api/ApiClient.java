package api;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The one Retrofit of the app. Its base URL is the search server, so the relative debate search
 * path (/coi/search/...) reaches the same server as the absolute search URLs; every other call
 * names its own host.
 *
 * When the system property coi.server is set (like "http://127.0.0.1:8080/"), every request is
 * sent to that server with its path and query unchanged; RestClient does the same through
 * toServer. The property is read for each request.
 */
public class ApiClient {

    public static final String BASE_URL = "https://search.example/";
    public static final String SERVER_PROPERTY = "coi.server";

    private static Retrofit retrofit = null;

    public static synchronized Retrofit getApiClient() {
        if (retrofit == null) {
            OkHttpClient client = new OkHttpClient.Builder()
                    .addInterceptor(new Interceptor() {
                        @Override
                        public Response intercept(Chain chain) throws IOException {
                            Request request = chain.request();
                            HttpUrl url = toServer(request.url());
                            if (url != request.url()) {
                                request = request.newBuilder().url(url).build();
                            }
                            return chain.proceed(request);
                        }
                    })
                    .build();
            retrofit = new Retrofit.Builder()
                    .baseUrl(BASE_URL)
                    .client(client)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
        }
        return retrofit;
    }

    /**
     * The url with scheme, host and port of the coi.server setting, when it is set; otherwise the
     * url itself.
     */
    public static HttpUrl toServer(HttpUrl url) {
        String server = System.getProperty(SERVER_PROPERTY);
        if (server == null || server.trim().length() == 0) {
            return url;
        }
        HttpUrl serverUrl = HttpUrl.parse(server.trim());
        if (serverUrl == null) {
            return url;
        }
        return url.newBuilder()
                .scheme(serverUrl.scheme())
                .host(serverUrl.host())
                .port(serverUrl.port())
                .build();
    }

    /**
     * The same rewrite for a URL given as a String (RestClient); a string that is not an http(s)
     * URL is returned as it is.
     */
    public static String toServer(String url) {
        HttpUrl parsed = HttpUrl.parse(url);
        if (parsed == null) {
            return url;
        }
        return toServer(parsed).toString();
    }
}
