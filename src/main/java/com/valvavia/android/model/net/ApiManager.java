/*
 * Builds Retrofit service proxies for each API group and supplies addObservable, which runs calls
 * on the IO scheduler and delivers results on the Android main thread. Each getter first calls
 * changeHttp to reset the shared AppApplication.SERVER_URL from preferences. It then builds a new
 * OkHttpClient and Retrofit from that URL and a stored token. Login, user and file services read
 * USER_TOKEN; family, dial and sport-mode services read USER_TOKEN_BASE. The client adds debug
 * logging, device headers, 30-second timeouts and an in-memory cookie jar. Gson decodes the outer
 * response envelope through StrTypeAdapter. Because every getter call builds a fresh client,
 * cookies saved by one service instance are not seen by another.
 */
package com.valvavia.android.model.net;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.WebSettings;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.valvavia.android.BuildConfig;
import com.valvavia.android.app.AppApplication;
import com.valvavia.android.model.BaseBean;
import com.valvavia.android.model.net.api.DialCenterApi;
import com.valvavia.android.model.net.api.FamilyApi;
import com.valvavia.android.model.net.api.FileApi;
import com.valvavia.android.model.net.api.LoginApi;
import com.valvavia.android.model.net.api.SportModeApi;
import com.valvavia.android.model.net.api.UserApi;
import com.valvavia.android.util.AppUtil;
import com.valvavia.android.util.SharePreferenceUtils;
import com.valvavia.android.util.log.LogUtil;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import okhttp3.ConnectionSpec;
import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.TlsVersion;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * @use Retrofit构建及API生成
 **/
public class ApiManager {

    /**
     * Subscription and unsubscription happen on the IO scheduler, and observers run on the main
     * thread, so callbacks such as ApiCallback can show toasts.
     */
    public static <M> Observable<M> addObservable(Observable<M> observable) {
        return observable.subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());//在主线程中执行
    }
    /**
     * retrofit
     */
    private static Retrofit getRetrofit(String baseUrl, final String token) {
        // The token only decides whether a "token" header is added; an empty token selects the
        // interceptor without it.
        Log.d("onComplete","url:"+baseUrl);
        LogUtil.d("onComplete url:"+baseUrl);
        HttpLoggingInterceptor logging = new HttpLoggingInterceptor(message ->
                Log.d("TAG", "REQUEST：----" + message));
        // Request and response bodies are logged only in debug builds; release builds log nothing.
        logging.setLevel(BuildConfig.DEBUG ? HttpLoggingInterceptor.Level.BODY : HttpLoggingInterceptor.Level.NONE);
        Interceptor addHeader;
        LogUtil.d("User-Agent:"+getUserAgent(AppApplication.getContext()));
        // Only whether a token is present is logged, never its value.
        Log.d("FD332","token:"+(TextUtils.isEmpty(token) ? "" : "***"));
        if (!TextUtils.isEmpty(token)) {//添加请求头
            addHeader = new Interceptor() {
                @Override
                public Response intercept(Chain chain) throws IOException {
                    Request request = chain.request();
                    Request.Builder builder = request.newBuilder();
                    // The token is captured from the argument, so this client keeps sending the
                    // value read when it was built.
                    if(!TextUtils.isEmpty(token)){
                        builder.addHeader("token",token );
                    }
                    // User-Agent is removed before it is added, so the escaped WebView string
                    // replaces any earlier value instead of appearing twice.
                    builder.addHeader("appType", "1")
                            .addHeader("packageName",AppApplication.getContext().getPackageName())
                            .addHeader("appVersion",  ""+ AppUtil.getVersionName(AppApplication.getContext()))
                            .addHeader("phoneSystemVersion", String.valueOf(Build.VERSION.RELEASE))
                            .addHeader("phoneModel", Build.BRAND+" "+Build.MODEL)
                            .addHeader("Content-Type", "application/json")
                            .removeHeader("User-Agent")
                            .addHeader("User-Agent",getUserAgent(AppApplication.getContext()))
                    ;
                    // Rebuilding with the same method and body changes only the headers.
                    request = builder.method(request.method(), request.body()).build();
                    return chain.proceed(request);
                }
            };
        } else {
            // Sends the same device headers as the token branch, but without "token".
            addHeader = chain -> {
                Request request = chain.request();
                Request.Builder builder = request.newBuilder()
                        .addHeader("Content-Type", "application/json")
                        .addHeader("appType", "1")
                        .addHeader("packageName",AppApplication.getContext().getPackageName())
                        .addHeader("appVersion", ""+ AppUtil.getVersionName(AppApplication.getContext()))
                        .addHeader("phoneSystemVersion", String.valueOf(Build.VERSION.RELEASE))
                        .addHeader("phoneModel", Build.BRAND+" "+Build.MODEL)
                        .removeHeader("User-Agent")
                        .addHeader("User-Agent",getUserAgent(AppApplication.getContext()));
                request = builder.method(request.method(), request.body()).build();
                return chain.proceed(request);
            };
        }
        // The TLS spec allows TLS 1.0 to 1.2 with all enabled cipher suites. The cleartext spec is
        // also listed because OkHttp refuses plain http URLs, such as the http address changeHttp
        // can choose, unless CLEARTEXT is among the connection specs.
        ConnectionSpec tlsSpec = new ConnectionSpec.Builder(ConnectionSpec.COMPATIBLE_TLS)
                .tlsVersions(TlsVersion.TLS_1_2,TlsVersion.TLS_1_1,TlsVersion.TLS_1_0)
                .allEnabledCipherSuites()
                .build();
        // 指定明文流量CleartextSpec
        ConnectionSpec cleartextSpec = new ConnectionSpec.Builder(ConnectionSpec.CLEARTEXT)
                .build();

        //构建OkHttpClient
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .connectionSpecs(Arrays.asList(tlsSpec, cleartextSpec))
                .addInterceptor(logging)//日志拦截器
                .addInterceptor(addHeader)//请求头拦截器
                .connectTimeout(30, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(30, TimeUnit.SECONDS)
                .retryOnConnectionFailure(true)
                .cookieJar(new CookieJar() { //添加Cookie的存取
                    // Keyed by host only. Each response replaces that host's whole list rather
                    // than merging it, so a later response with fewer cookies drops the others.
                    private final HashMap<String, List<Cookie>> cookieStore = new HashMap<>();
                    @Override
                    public void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
                        cookieStore.put(url.host(), cookies);
                        Log.d("FD332","url:"+url);
                    }

                    @Override
                    public List<Cookie> loadForRequest(HttpUrl url) {
                        // An unknown host yields an empty list, since OkHttp expects a non-null
                        // list.
                        List<Cookie> cookies = cookieStore.get(url.host());
                        return cookies != null ? cookies : new ArrayList<>();
                    }
                })
                .build();

        // The adapter is registered on the raw BaseBean class, so Gson also applies it to the
        // parameterized BaseBean<T> types the services return.
        Gson gson = new GsonBuilder()
                .registerTypeAdapter(BaseBean.class, new StrTypeAdapter())//全局解析封装bean
                .serializeNulls()                                       //null数据序列化
                .setPrettyPrinting()//对json结果格式化.
                .disableHtmlEscaping()
                .create();

        //构建Retrofit实例
        return new Retrofit.Builder()
                //设置服务器路径
                .baseUrl(baseUrl)
                //添加转化库，默认是Gson
                .addConverterFactory(GsonConverterFactory.create(gson))
                //添加回调库，采用RXJava
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .client(okHttpClient)
                //执行
                .build();
    }


    /**
     * Prefers the WebView default user agent and falls back to the http.agent system property if
     * that call throws or the API level is below 17.
     */
    private static String getUserAgent(Context context){
        String userAgent;
        if(Build.VERSION.SDK_INT >= 17){
            try{
                userAgent = WebSettings.getDefaultUserAgent(AppApplication.getInstance());
            }catch(Exception e){
                userAgent = System.getProperty("http.agent");
            }
        }else{
            userAgent = System.getProperty("http.agent");
        }
        StringBuffer sb = new StringBuffer();
        for(int i=0, length=userAgent.length(); i<length; i++){
            char c = userAgent.charAt(i);
            if(c <= '\u001f' || c >= '\u007f'){
                sb.append(String.format(Locale.ENGLISH, "\\u%04x", (int) c));
            }else{
                sb.append(c);
            }
        }
        return sb.toString();
    }



    /**
     * Every getter calls changeHttp first so the Retrofit base URL reflects the current
     * preferences.
     */
    public static LoginApi getLoginApi() {
        changeHttp();
        return getRetrofit(AppApplication.SERVER_URL,SharePreferenceUtils.getString(AppApplication.getContext(),"USER_TOKEN","")).create(LoginApi.class);
    }
    /**
     * Returns the same UserApi with the same token as getUserApi.
     */
    public static UserApi getVerifyEmail() {
        changeHttp();
        return getRetrofit(AppApplication.SERVER_URL,SharePreferenceUtils.getString(AppApplication.getContext(),"USER_TOKEN","")).create(UserApi.class);
    }

    public static UserApi getUserApi() {
        changeHttp();
        return getRetrofit(AppApplication.SERVER_URL,SharePreferenceUtils.getString(AppApplication.getContext(),"USER_TOKEN","")).create(UserApi.class);
    }

    public static FileApi getFileApi() {
        changeHttp();
        return getRetrofit(AppApplication.SERVER_URL,SharePreferenceUtils.getString(AppApplication.getContext(),"USER_TOKEN","")).create(FileApi.class);
    }

    /**
     * Family, dial-center and sport-mode services send USER_TOKEN_BASE instead of USER_TOKEN.
     */
    public static FamilyApi getFamilyApi() {
        changeHttp();
        return getRetrofit(AppApplication.SERVER_URL,SharePreferenceUtils.getString(AppApplication.getContext(),"USER_TOKEN_BASE","")).create(FamilyApi.class);
    }

    public static DialCenterApi getDialCenterApi() {
        changeHttp();
        return getRetrofit(AppApplication.SERVER_URL,SharePreferenceUtils.getString(AppApplication.getContext(),"USER_TOKEN_BASE","")).create(DialCenterApi.class);
    }

    public static SportModeApi getSportModeApi() {
        changeHttp();
        return getRetrofit(AppApplication.SERVER_URL,SharePreferenceUtils.getString(AppApplication.getContext(),"USER_TOKEN_BASE","")).create(SportModeApi.class);
    }


    /**
     * Only the deserializer handles responses. It reads the envelope's "code" and "message" and
     * decodes "data" only on success.
     */
    public static class StrTypeAdapter implements JsonSerializer<String>, JsonDeserializer<BaseBean> {

        /**
         * 解析返回外层结构，仅在code为200时解析data
         */
        @Override
        public BaseBean deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
            final JsonObject jsonObject              = json.getAsJsonObject();
            if (BuildConfig.DEBUG) {
                Log.d("FD332","原始数据:"+jsonObject);
            }
            // The code is read as an int, so the envelope must carry a numeric "code".
            final int        code                     = jsonObject.get("code").getAsInt();
            if (code==200) {
                // get returns null only when the "data" key is absent. A JSON null value goes to
                // the else branch, where Gson deserializes it to null.
                if (jsonObject.get("data")==null) {
                    return new BaseBean<>(jsonObject.get("message").getAsString(), code,null);
                }else {
                    // The data type is the first type argument of the requested BaseBean<T>.
                    // Example: for BaseBean<User> with code 200, "data" is decoded as User.
                    return new BaseBean<>(jsonObject.get("message").getAsString(), code,context.deserialize(jsonObject.get("data"), ((ParameterizedType) typeOfT).getActualTypeArguments()[0]));
                }
            }else{
                // Failures get an empty placeholder object as data, and the data JSON is not
                // parsed, so an unexpected error payload cannot break decoding.
                return new BaseBean<>(jsonObject.get("message").getAsString(), code ,new Object());
            }
        }

        /**
         * Wraps the string as a JSON primitive.
         */
        @Override
        public JsonElement serialize(String src, Type typeOfSrc, JsonSerializationContext context) {
            return new JsonPrimitive(src);
        }
    }


    /**
     * Writes the static SERVER_URL shared by every getter. Only the exact string "true" in
     * "testHttp" selects the test server; anything else selects the production server. A stored
     * "SERVER_URL" preference then overrides either choice.
     */
    public static void changeHttp() {
      String testHttp = SharePreferenceUtils.getString(AppApplication.getContext(),"testHttp");
      if(!TextUtils.isEmpty(testHttp)&&testHttp.equals("true")){
        AppApplication.SERVER_URL = "http://203.0.113.10:9090/service/";
      }else{
        AppApplication.SERVER_URL = "https://api.example/service/";
      }
      // The "SERVER_URL" setting, where stored, points the app at another server.
      AppApplication.SERVER_URL = SharePreferenceUtils.getString(AppApplication.getContext(), "SERVER_URL", AppApplication.SERVER_URL);
    }
}
