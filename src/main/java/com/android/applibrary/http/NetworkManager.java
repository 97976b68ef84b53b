/*
 * Central HTTP helper built on Volley. Every request goes through one RequestQueue with no retries
 * and no caching, and posts the fields of a params object either as a form or, when files are
 * given, as a multipart body. The many public request and upload methods all lead into send, which
 * builds an AppRequest. On the main thread, the response text goes to deliver (parse with Gson,
 * toast a server message, call onDataReturn) and a VolleyError goes to fail (notify error
 * listeners, then onError). Relative URLs are resolved against host, which falls back to the
 * default_host resource on first use. init must run first because appContext is set only there.
 * Images use the same queue plus an in-memory LRU cache.
 */
package com.android.applibrary.http;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Log;
import android.util.LruCache;
import android.widget.ImageView;

import com.android.applibrary.bean.BaseRequestParams;
import com.android.applibrary.bean.BaseResponse;
import com.android.applibrary.bean.RequestSettings;
import com.android.applibrary.utils.ImageUtils;
import com.android.applibrary.utils.ToastUtils;
import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.ImageRequest;
import com.android.volley.toolbox.Volley;
import com.android.volley.toolbox.j;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.wlzl.eqi.R;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * 网络请求管理: 接口请求(表单 POST, 返回 JSON)、文件上传、图片加载。
 * 相对地址以 host 为前缀; host 默认取资源 default_host, 初始化运营商后由 setHost 更新。
 * 回调都在主线程。
 */
public class NetworkManager {

    private static final String TAG = "NetworkManager";

    /**
     * Replaced by every init call, so a reference obtained from getInstance before init keeps
     * pointing at the old object and its old queue.
     */
    private static NetworkManager instance;

    /**
     * Set only by init. resolveUrl, getRequestQueue, toasts and asset reading all use it, so init
     * must have run before any of them.
     */
    private static Context appContext;

    /**
     * Created lazily by getRequestQueue. init stops the previous instance's queue before replacing
     * the instance.
     */
    private RequestQueue requestQueue;

    private final Gson gson = new Gson();

    /**
     * Once set, it always ends with "/". It stays null until setHost is called or the first
     * relative URL is resolved.
     */
    private String host;

    /**
     * Notified of every network failure and every unparseable response from send-based requests.
     * String requests and image loads never reach these listeners.
     */
    private final List<OnNetworkErrorListener> errorListeners = new ArrayList<OnNetworkErrorListener>();

    /** 界面自行处理的错误码: 返回信息含其中之一时不提示 */
    private final Set<String> errorCodes = new HashSet<String>();
    // 以下登记项不影响请求的发送
    private final Set<String> paramKeys = new HashSet<String>();
    private final Set<String> ignoredParams = new HashSet<String>();
    private final Set<String> startUpdataKeys = new HashSet<String>();

    /**
     * Sized in kilobytes as one eighth of the heap limit. For example, a 256 MB limit gives
     * 268435456 / 1024 / 8 = 32768 KB. sizeOf reports each bitmap in KB so the two units match.
     */
    private final LruCache<String, Bitmap> imageCache =
            new LruCache<String, Bitmap>((int) (Runtime.getRuntime().maxMemory() / 1024 / 8)) {
                @Override
                protected int sizeOf(String key, Bitmap value) {
                    return value.getByteCount() / 1024;
                }
            };

    /** 每个 ImageView 最后一次要加载的图片, 防止列表复用时显示错图 */
    private final Map<ImageView, String> imageKeys = new WeakHashMap<ImageView, String>();

    /**
     * 应用启动时调用; 重新创建请求队列, host 回到默认值
     */
    public static synchronized void init(Context context) {
        // Keeps the application context, so the stored context outlives any Activity passed in.
        appContext = context.getApplicationContext();
        if (instance != null && instance.requestQueue != null) {
            // Stopping the old queue ends its dispatchers. Requests still pending there are not
            // moved to the new instance.
            instance.requestQueue.stop();
        }
        instance = new NetworkManager();
        // Builds the queue now that appContext is set.
        instance.getRequestQueue();
        // Hooks the network-state receiver to the application context, so it lives as long as the
        // app.
        NetWorkListener.getInstance().register(appContext);
    }

    public static synchronized NetworkManager getInstance() {
        if (instance == null) {
            // An instance created here has no queue yet. Its first request builds one from
            // appContext, which must already be set by init.
            instance = new NetworkManager();
        }
        return instance;
    }

    private RequestQueue getRequestQueue() {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(appContext);
        }
        return requestQueue;
    }

    public void setHost(String host) {
        if (!TextUtils.isEmpty(host)) {
            // Adds a trailing slash when missing, so "h/api" becomes "h/api/". Null or empty input
            // leaves the current host unchanged.
            this.host = host.endsWith("/") ? host : host + "/";
        }
    }

    /**
     * 绝对地址原样返回, 相对地址加上 host
     */
    public String resolveUrl(String url) {
        // Null is treated as empty, so it resolves to the bare host.
        if (url == null) {
            url = "";
        }
        if (url.startsWith("http://") || url.startsWith("https://")) {
            return url;
        }
        // Lazy default: the resource is read only when a relative URL is resolved and no host has
        // been set yet.
        if (host == null) {
            setHost(appContext.getString(R.string.default_host));
        }
        // Strips one leading slash so it does not double the host's trailing slash. For example,
        // host "h/" with "/a/b" gives "h/a/b".
        return host + (url.startsWith("/") ? url.substring(1) : url);
    }

    // ---------------------------------------------------------------- 接口请求

    public <T extends BaseResponse> void sendRequest(BaseRequestParams params, String url,
            Class<? extends BaseResponse> cls, ResultCallBack<T> callBack) {
        // These six request methods behave identically: each sends a form POST through send with
        // no files.
        send(params, url, null, cls, callBack);
    }

    public <T extends BaseResponse> void postRequest(BaseRequestParams params, String url,
            Class<? extends BaseResponse> cls, ResultCallBack<T> callBack) {
        send(params, url, null, cls, callBack);
    }

    public <T extends BaseResponse> void post(BaseRequestParams params, String url,
            Class<? extends BaseResponse> cls, ResultCallBack<T> callBack) {
        send(params, url, null, cls, callBack);
    }

    public <T extends BaseResponse> void request(BaseRequestParams params, String url,
            Class<? extends BaseResponse> cls, ResultCallBack<T> callBack) {
        send(params, url, null, cls, callBack);
    }

    public <T extends BaseResponse> void sendPostRequest(BaseRequestParams params, String url,
            Class<? extends BaseResponse> cls, ResultCallBack<T> callBack) {
        send(params, url, null, cls, callBack);
    }

    public <T extends BaseResponse> void requestWithToken(BaseRequestParams params, String url,
            Class<? extends BaseResponse> cls, ResultCallBack<T> callBack) {
        send(params, url, null, cls, callBack);
    }

    // ---------------------------------------------------------------- 上传(multipart/form-data)

    public <T extends BaseResponse> void uploadImage(String url, BaseRequestParams params, Map<String, ?> files,
            Class<? extends BaseResponse> cls, ResultCallBack<T> callBack) {
        // The upload variants differ only in name. A non-null files map makes AppRequest build a
        // multipart body instead of a form.
        send(params, url, files, cls, callBack);
    }

    public <T extends BaseResponse> void uploadImages(String url, BaseRequestParams params, Map<String, ?> files,
            Class<? extends BaseResponse> cls, ResultCallBack<T> callBack) {
        send(params, url, files, cls, callBack);
    }

    public <T extends BaseResponse> void uploadFile(String url, BaseRequestParams params, Map<String, ?> files,
            Class<? extends BaseResponse> cls, ResultCallBack<T> callBack) {
        send(params, url, files, cls, callBack);
    }

    public <T extends BaseResponse> void upload(String url, BaseRequestParams params, Map<String, ?> files,
            Class<? extends BaseResponse> cls, ResultCallBack<T> callBack) {
        send(params, url, files, cls, callBack);
    }

    public <T extends BaseResponse> void uploadFiles(String url, BaseRequestParams params, Map<String, ?> files,
            Class<? extends BaseResponse> cls, ResultCallBack<T> callBack) {
        send(params, url, files, cls, callBack);
    }

    // ---------------------------------------------------------------- 返回原始字符串

    public void requestUrlString(String url, final StringRequestCallBack callBack) {
        // GET with no params. The raw body goes straight to the callback with no parsing, no toast
        // and no error listeners.
        AppRequest request = new AppRequest(Request.Method.GET, resolveUrl(url), null, null,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        callBack.onResponse(response);
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        callBack.onErrorResponse(errorText(error));
                    }
                });
        submit(request, new RequestSettings());
    }

    public void postForString(BaseRequestParams params, String url, final StringRequestCallBack callBack) {
        // Same form POST as send, but the body comes back as text and failures arrive only as
        // errorText, without the VolleyError.
        AppRequest request = new AppRequest(Request.Method.POST, resolveUrl(url), toParams(params), null,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        callBack.onResponse(response);
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        callBack.onErrorResponse(errorText(error));
                    }
                });
        submit(request, settingsOf(params));
    }

    private <T extends BaseResponse> void send(BaseRequestParams params, String url, Map<String, ?> files,
            final Class<? extends BaseResponse> cls, final ResultCallBack<T> callBack) {
        // Resolved once, so the timeout, the toast flag and the error listeners all see the same
        // settings object.
        final RequestSettings settings = settingsOf(params);
        AppRequest request = new AppRequest(Request.Method.POST, resolveUrl(url), toParams(params), files,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        deliver(response, cls, settings, callBack);
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        fail(error, settings, callBack);
                    }
                });
        submit(request, settings);
    }

    private void submit(Request<?> request, RequestSettings settings) {
        // 不自动重试: 车辆操作等请求不能重复发送
        request.setRetryPolicy(new DefaultRetryPolicy(settings.getTimeOutMs(), 0, 1f));
        // Responses are neither stored in nor served from Volley's cache.
        request.setShouldCache(false);
        getRequestQueue().add(request);
    }

    private static RequestSettings settingsOf(BaseRequestParams params) {
        // Missing params or missing settings fall back to a fresh RequestSettings, whose defaults
        // then decide the timeout and the error toast.
        return params != null && params.getRequestSettings() != null ? params.getRequestSettings()
                : new RequestSettings();
    }

    @SuppressWarnings("unchecked")
    private <T extends BaseResponse> void deliver(String body, Class<? extends BaseResponse> cls,
            RequestSettings settings, ResultCallBack<T> callBack) {
        BaseResponse response = null;
        Exception parseException = null;
        try {
            // Gson returns null for an empty body; the null check below treats that the same as a
            // parse exception.
            response = gson.fromJson(body, cls);
        } catch (JsonParseException e) {
            parseException = e;
        }
        // On a parse failure, error listeners hear onReturnFaild first, then the callback gets a
        // ParseError with a fixed message. onDataReturn is not called.
        if (response == null) {
            Log.w(TAG, "bad response: " + body, parseException);
            for (OnNetworkErrorListener l : new ArrayList<OnNetworkErrorListener>(errorListeners)) {
                l.onReturnFaild();
            }
            if (callBack != null) {
                callBack.onError(new ParseError(parseException), "数据解析失败");
            }
            return;
        }
        // A failed status is toasted only when settings allow it, the message is non-empty and no
        // registered error code appears in it. onDataReturn runs either way, so callbacks must
        // check isSuccess themselves.
        if (!isSuccess(response) && settings.isHandleError() && !TextUtils.isEmpty(response.getMessage())
                && !hasErrorCode(response.getMessage())) {
            ToastUtils.show(appContext, response.getMessage());
        }
        if (callBack != null) {
            // Unchecked cast: cls must be T or a subclass of T, otherwise a ClassCastException
            // surfaces when the callback uses the response.
            callBack.onDataReturn((T) response);
        }
    }

    private void fail(VolleyError error, RequestSettings settings, ResultCallBack<?> callBack) {
        String text = errorText(error);
        if (error instanceof TimeoutError) {
            // 超时交给调用方时仍是 TimeoutError, 其 cause 是 Volley 原来的超时错误
            TimeoutError timeout = new TimeoutError();
            timeout.initCause(error);
            error = timeout;
        }
        Log.w(TAG, text, error);
        // The copy lets a listener unregister itself while being notified. Listeners run before
        // the caller's onError.
        for (OnNetworkErrorListener l : new ArrayList<OnNetworkErrorListener>(errorListeners)) {
            l.onNetWorkError(settings);
        }
        if (callBack != null) {
            callBack.onError(error, text);
        }
    }

    /**
     * Chooses the user-facing text by error type. A ServerError with a response includes the HTTP
     * status, so a 500 appends "(500)". Any other error gets the generic text.
     */
    private static String errorText(VolleyError error) {
        if (error instanceof TimeoutError) {
            return "网络请求超时";
        }
        if (error instanceof NoConnectionError) {
            return "网络不可用，请检查网络";
        }
        if (error instanceof ServerError && error.networkResponse != null) {
            return "服务器异常(" + error.networkResponse.statusCode + ")";
        }
        return "网络异常";
    }

    /**
     * 请求参数: 参数对象(含父类)的各字段, 字段名为 key, 不含 null 值、请求设置和 verifyTokenUrl
     */
    private Map<String, String> toParams(BaseRequestParams params) {
        // LinkedHashMap keeps insertion order, so the form body lists fields class by class, from
        // the topmost superclass down, in the order getDeclaredFields returns them.
        Map<String, String> map = new LinkedHashMap<String, String>();
        if (params == null) {
            return map;
        }
        List<Class<?>> classes = new ArrayList<Class<?>>();
        // Walks up to, but not including, Object and inserts each class at the front, so the list
        // runs from the topmost superclass to the concrete class. A field name redeclared in a
        // subclass therefore overwrites the parent's value.
        for (Class<?> c = params.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            classes.add(0, c);
        }
        for (Class<?> c : classes) {
            for (Field field : c.getDeclaredFields()) {
                int mod = field.getModifiers();
                // Synthetic fields, such as an inner class's reference to its outer instance,
                // would otherwise be sent as parameters too.
                if (Modifier.isStatic(mod) || Modifier.isTransient(mod) || field.isSynthetic()
                        || field.getType() == RequestSettings.class || "verifyTokenUrl".equals(field.getName())) {
                    continue;
                }
                try {
                    field.setAccessible(true);
                    Object value = field.get(params);
                    if (value == null) {
                        continue;
                    }
                    // Strings, numbers, booleans and chars are sent as their text, so 3 becomes
                    // "3". Any other value, such as a list or nested object, is sent as its Gson
                    // JSON string.
                    boolean plain = value instanceof CharSequence || value instanceof Number
                            || value instanceof Boolean || value instanceof Character;
                    map.put(field.getName(), plain ? String.valueOf(value) : gson.toJson(value));
                } catch (IllegalAccessException e) {
                    Log.w(TAG, "param " + field.getName(), e);
                }
            }
        }
        return map;
    }

    // ---------------------------------------------------------------- 返回结果检查(不提示)

    public boolean isSuccess(BaseResponse response) {
        // Success means the status is exactly "1". The aliases below all delegate here.
        return response != null && "1".equals(response.getStatus());
    }

    public boolean isResponseSuccess(BaseResponse response) {
        return isSuccess(response);
    }

    public boolean checkResponse(BaseResponse response) {
        return isSuccess(response);
    }

    public boolean isResponseOk(BaseResponse response) {
        return isSuccess(response);
    }

    public boolean isSuccessResponse(BaseResponse response) {
        return isSuccess(response);
    }

    public boolean isRequestSuccess(BaseResponse response) {
        return isSuccess(response);
    }

    // ---------------------------------------------------------------- 登记项

    public void addErrorCode(String code) {
        errorCodes.add(code);
    }

    /**
     * Uses a substring match, so a registered code "E1" also matches a message containing "E10".
     */
    private boolean hasErrorCode(String message) {
        for (String code : errorCodes) {
            if (message != null && message.contains(code)) {
                return true;
            }
        }
        return false;
    }

    public void registerParamKey(String key) {
        paramKeys.add(key);
    }

    public void ignoreParam(String key) {
        ignoredParams.add(key);
    }

    public void commitAppStartUpdata(String key) {
        startUpdataKeys.add(key);
    }

    public void addOnNetworkErrorListener(OnNetworkErrorListener listener) {
        if (listener != null && !errorListeners.contains(listener)) {
            errorListeners.add(listener);
        }
    }

    public void removeOnNetworkErrorListener(OnNetworkErrorListener listener) {
        errorListeners.remove(listener);
    }

    // ---------------------------------------------------------------- JSON

    public <T> T fromJson(String json, Class<T> cls) {
        // Malformed JSON returns null instead of throwing; an empty string also yields null from
        // Gson.
        try {
            return gson.fromJson(json, cls);
        } catch (JsonParseException e) {
            Log.w(TAG, "fromJson: " + json, e);
            return null;
        }
    }

    public boolean isValidJson(String json) {
        if (TextUtils.isEmpty(json)) {
            return false;
        }
        try {
            JsonElement element = new JsonParser().parse(json);
            // Only objects and arrays count as valid, so a bare number or string that parses is
            // rejected.
            return element.isJsonObject() || element.isJsonArray();
        } catch (JsonParseException e) {
            return false;
        }
    }

    /**
     * 读取 assets 下的 JSON 文件
     */
    public <T> T parseJsonFile(String assetName, Class<T> cls) {
        try {
            // The inner finally closes the stream. An IOException from open, read or close reaches
            // the outer catch, which returns null.
            InputStream in = appContext.getAssets().open(assetName);
            try {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                int len;
                while ((len = in.read(buffer)) != -1) {
                    out.write(buffer, 0, len);
                }
                // Always decoded as UTF-8. Malformed content gives null through fromJson.
                return fromJson(out.toString("UTF-8"), cls);
            } finally {
                in.close();
            }
        } catch (IOException e) {
            Log.w(TAG, "parseJsonFile: " + assetName, e);
            return null;
        }
    }

    // ---------------------------------------------------------------- 图片

    public void loadImage(String url, ImageView imageView, int defaultRes, int errorRes, j shape) {
        // These three overloads differ only in argument order. All of them load at the original
        // size with no corner radius.
        loadImage(url, imageView, defaultRes, errorRes, 0, 0, 0, shape);
    }

    public void loadImage(String url, int defaultRes, int errorRes, ImageView imageView, j shape) {
        loadImage(url, imageView, defaultRes, errorRes, 0, 0, 0, shape);
    }

    public void displayImage(String url, int defaultRes, int errorRes, ImageView imageView, j shape) {
        loadImage(url, imageView, defaultRes, errorRes, 0, 0, 0, shape);
    }

    public void loadImageWithSize(String url, ImageView imageView, int defaultRes, int errorRes,
            int width, int height, int radius, j shape) {
        loadImage(url, imageView, defaultRes, errorRes, width, height, radius, shape);
    }

    /**
     * 加载中显示 defaultRes, 地址为空或加载失败显示 errorRes (0 表示不设置);
     * width/height/radius 为像素, 0 表示保持原样
     */
    public void loadImage(String url, final ImageView imageView, int defaultRes, final int errorRes,
            final int width, final int height, final int radius, final j shape) {
        if (imageView == null) {
            return;
        }
        // Clearing the view's key makes any earlier in-flight request for this view discard its
        // result when it arrives.
        if (TextUtils.isEmpty(url)) {
            imageKeys.remove(imageView);
            if (errorRes != 0) {
                imageView.setImageResource(errorRes);
            }
            return;
        }
        final String fullUrl = resolveUrl(url);
        // The key combines the resolved URL, the shape's text, the target size and the radius, for
        // example "U#S#100x100#8". The same URL shaped two ways is cached twice, and
        // removeImageCache relies on the "URL#" prefix.
        final String key = fullUrl + "#" + shape + "#" + width + "x" + height + "#" + radius;
        // Recorded before the cache lookup and the request, so the latest call for a view always
        // wins over slower earlier ones.
        imageKeys.put(imageView, key);
        Bitmap cached = imageCache.get(key);
        if (cached != null) {
            imageView.setImageBitmap(cached);
            return;
        }
        if (defaultRes != 0) {
            imageView.setImageResource(defaultRes);
        }
        // Downloads at full size (max width and height 0) and shapes the bitmap in the listener,
        // so the cache holds the shaped bitmap.
        ImageRequest request = new ImageRequest(fullUrl, new Response.Listener<Bitmap>() {
            @Override
            public void onResponse(Bitmap bitmap) {
                Bitmap shaped = shapeBitmap(bitmap, shape, width, height, radius);
                imageCache.put(key, shaped);
                // Shows the bitmap only if the view still wants this key. A recycled list row that
                // has moved on still gets the cache entry but keeps its newer image.
                if (key.equals(imageKeys.get(imageView))) {
                    imageView.setImageBitmap(shaped);
                }
            }
        }, 0, 0, ImageView.ScaleType.CENTER_INSIDE, Bitmap.Config.ARGB_8888, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Shows the error image only if the view still wants this key, so a stale failure
                // cannot overwrite a newer image.
                if (errorRes != 0 && key.equals(imageKeys.get(imageView))) {
                    imageView.setImageResource(errorRes);
                }
            }
        });
        getRequestQueue().add(request);
    }

    private static Bitmap shapeBitmap(Bitmap bitmap, j shape, int width, int height, int radius) {
        // ROUND crops to a circle and ignores size and radius. RADIUS scales only when both
        // dimensions are positive, then rounds the corners by the radius, or by ImageUtils'
        // default when the radius is 0. Any other shape returns the bitmap unchanged.
        if (shape == j.ROUND) {
            return ImageUtils.cropCircle(bitmap);
        }
        if (shape == j.RADIUS) {
            Bitmap sized = width > 0 && height > 0 ? ImageUtils.scaleBitmapRecycle(bitmap, width, height) : bitmap;
            return radius > 0 ? ImageUtils.roundCornersRecycle(sized, radius) : ImageUtils.roundCorners(sized);
        }
        return bitmap;
    }

    public void removeImageCache(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        String fullUrl = resolveUrl(url);
        // Loops over a snapshot so entries can be removed from the live cache during the loop.
        // Every shaped variant of the URL shares the "URL#" prefix.
        for (String key : imageCache.snapshot().keySet()) {
            if (key.startsWith(fullUrl + "#")) {
                imageCache.remove(key);
            }
        }
        // Also drops Volley's own cache entry for the URL, in case the image response was stored
        // there.
        getRequestQueue().getCache().remove(fullUrl);
    }

    /**
     * 网络请求出错的监听
     */
    public interface OnNetworkErrorListener {
        /** 网络错误(超时、无网络、服务器错误) */
        void onNetWorkError(RequestSettings settings);

        /** 返回的数据无法解析 */
        void onReturnFaild();
    }

    /**
     * 表单或 multipart 请求, 返回 UTF-8 字符串
     */
    private static class AppRequest extends Request<String> {

        private final Map<String, String> params;

        private final Map<String, ?> files;

        private final Response.Listener<String> listener;

        /**
         * The timestamp makes the boundary differ between requests; it must not appear inside any
         * part's content.
         */
        private final String boundary = "----AppBoundary" + System.currentTimeMillis();

        AppRequest(int method, String url, Map<String, String> params, Map<String, ?> files,
                Response.Listener<String> listener, Response.ErrorListener errorListener) {
            super(method, url, errorListener);
            this.params = params;
            this.files = files;
            this.listener = listener;
        }

        @Override
        protected Map<String, String> getParams() {
            return params;
        }

        @Override
        public String getBodyContentType() {
            // Without files, Request's default form-encoded content type is used.
            return files == null ? super.getBodyContentType() : "multipart/form-data; boundary=" + boundary;
        }

        @Override
        public byte[] getBody() throws AuthFailureError {
            if (files == null) {
                // Without files, Volley encodes the form body from getParams.
                return super.getBody();
            }
            try {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                // Text params are written first, then files. A null params map is allowed.
                if (params != null) {
                    for (Map.Entry<String, String> e : params.entrySet()) {
                        writeText(out, e.getKey(), e.getValue());
                    }
                }
                for (Map.Entry<String, ?> e : files.entrySet()) {
                    Object value = e.getValue();
                    // A byte[] value becomes a file part named after its key, with a .jpg filename
                    // and image/jpeg type, so key "photo" gives "photo.jpg". Other non-null values
                    // become text parts, and nulls are skipped.
                    if (value instanceof byte[]) {
                        out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + e.getKey()
                                + "\"; filename=\"" + e.getKey() + ".jpg\"\r\nContent-Type: image/jpeg\r\n\r\n")
                                .getBytes("UTF-8"));
                        out.write((byte[]) value);
                        out.write("\r\n".getBytes("UTF-8"));
                    } else if (value != null) {
                        writeText(out, e.getKey(), String.valueOf(value));
                    }
                }
                // The closing boundary with a trailing "--" ends the multipart body.
                out.write(("--" + boundary + "--\r\n").getBytes("UTF-8"));
                return out.toByteArray();
            } catch (IOException e) {
                // getBody may only throw AuthFailureError, so the IOException is wrapped in one.
                throw new AuthFailureError("multipart body", e);
            }
        }

        private void writeText(ByteArrayOutputStream out, String name, String value) throws IOException {
            out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + name + "\"\r\n\r\n"
                    + value + "\r\n").getBytes("UTF-8"));
        }

        @Override
        protected Response<String> parseNetworkResponse(NetworkResponse response) {
            try {
                // Takes the charset from the Content-Type header, falling back to UTF-8 when none
                // is given.
                String body = new String(response.data, HttpHeaderParser.parseCharset(response.headers, "UTF-8"));
                return Response.success(body, HttpHeaderParser.parseCacheHeaders(response));
            } catch (UnsupportedEncodingException e) {
                return Response.error(new ParseError(e));
            }
        }

        @Override
        protected void deliverResponse(String response) {
            // Volley delivers this on the main thread. Failures go instead to the ErrorListener
            // passed to the constructor.
            listener.onResponse(response);
        }
    }
}
