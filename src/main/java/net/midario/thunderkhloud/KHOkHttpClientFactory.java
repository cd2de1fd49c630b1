package net.midario.thunderkhloud;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.IOException;
import java.util.Date;
import java.util.Locale;

import net.midario.thunderkhloud.lightning.model.GsonUTCDateAdapter;
import net.midario.thunderkhloud.lightning.model.SuperClassExclusionStrategy;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the Retrofit instance for a KHLoud backend: an OkHttp client that puts the common
 * headers (and whatever a subclass adds in addAppSpecificHeaders) on every request, and a Gson
 * converter set up for KHLoud entities. Values are read from the context when the client is
 * first built, after the subclass is fully constructed, so subclass fields set in its
 * constructor are in place when setValuesFromContext runs.
 */
public class KHOkHttpClientFactory {
    private static final String TAG = "KHOkHttpClientFactory";
    /**
     * Every header name is sent with this prefix, e.g. "apiKey" goes out as "tm-apiKey".
     */
    private static final String HEADER_PREFIX = "tm-";

    private final Context context;
    private final boolean logRequests;

    private String baseUrl;
    private String appVersion;
    private Retrofit retrofit;

    /**
     * @param logRequests when true every request's method and URL are logged.
     */
    public KHOkHttpClientFactory(Context context, boolean logRequests) {
        this.context = context;
        this.logRequests = logRequests;
    }

    /**
     * Subclasses read their own values here and call super first.
     */
    protected void setValuesFromContext(Context context) {
        appVersion = "0.0";
        if (context != null) {
            try {
                appVersion = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            } catch (PackageManager.NameNotFoundException e) {
                Log.e(TAG, "no package info: " + e.getMessage());
            }
        }
    }

    /**
     * The headers every KHLoud request carries. Subclasses call super, then add their own.
     */
    protected void addAppSpecificHeaders(Request.Builder builder) {
        addHeaderIfArgumentNotNull(builder, "platform", "android");
        addHeaderIfArgumentNotNull(builder, "osVersion", Build.VERSION.SDK_INT);
        addHeaderIfArgumentNotNull(builder, "tmVersion", appVersion);
        addHeaderIfArgumentNotNull(builder, "language", Locale.getDefault().getLanguage());
    }

    /**
     * Sets the header (prefixed) to the value's text, or leaves it out when the value is null.
     */
    protected void addHeaderIfArgumentNotNull(Request.Builder builder, String name, Object value) {
        if (value != null) {
            builder.header(HEADER_PREFIX + name, String.valueOf(value));
        }
    }

    /**
     * Must end in "/" (Retrofit's rule for relative endpoint paths).
     */
    public void setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    public String getBaseUrl() {
        return baseUrl;
    }

    public static Gson createGson() {
        return new GsonBuilder().setLenient()
                .addDeserializationExclusionStrategy(new SuperClassExclusionStrategy())
                .addSerializationExclusionStrategy(new SuperClassExclusionStrategy())
                .registerTypeAdapter(Date.class, new GsonUTCDateAdapter())
                .create();
    }

    public Retrofit getRetrofit() {
        if (retrofit == null) {
            setValuesFromContext(context);
            OkHttpClient client = new OkHttpClient.Builder()
                    .addInterceptor(new Interceptor() {
                        @Override
                        public Response intercept(Chain chain) throws IOException {
                            Request.Builder builder = chain.request().newBuilder();
                            addAppSpecificHeaders(builder);
                            Request request = builder.build();
                            if (logRequests) {
                                Log.d(TAG, request.method() + " " + request.url());
                            }
                            return chain.proceed(request);
                        }
                    })
                    .build();
            retrofit = new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .client(client)
                    .addConverterFactory(GsonConverterFactory.create(createGson()))
                    .build();
        }
        return retrofit;
    }
}
