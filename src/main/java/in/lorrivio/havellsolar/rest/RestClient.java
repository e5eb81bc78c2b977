/*
 * Wires the ApiServices interface to a server through Retrofit, using OkHttp for transport and
 * Gson for JSON bodies. Each RestClient builds its own adapter, and getApiService returns the
 * proxy it made.
 */
package in.lorrivio.havellsolar.rest;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import retrofit.RestAdapter;
import retrofit.client.OkClient;
import retrofit.converter.GsonConverter;

public class RestClient {

    private ApiServices apiService;

    public static final String BASE_URL = "https://solar-api.example/";
    /**
     * System property that points the client at another server; BASE_URL when it is unset.
     */
    public static final String BASE_URL_PROPERTY = "havellsolar.api.url";

    public RestClient() {

        Gson gson = new GsonBuilder()
                .create();

        // BASIC logging writes the request method and URL plus the response status and time, not
        // the bodies.
        RestAdapter restAdapter = new RestAdapter.Builder()
                .setLogLevel(RestAdapter.LogLevel.BASIC)
                .setEndpoint(System.getProperty(BASE_URL_PROPERTY, BASE_URL))
                .setClient(new OkClient())
                .setConverter(new GsonConverter(gson))
                .build();
        apiService = restAdapter.create(ApiServices.class);
    }

    public ApiServices getApiService() {
        return apiService;
    }
}
