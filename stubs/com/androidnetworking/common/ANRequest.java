// Stand-in for Fast Android Networking (not served): one HTTP request sent through OkHttp 3, answers
// posted to the main looper. When the system property "api.origin" is set (read per request), the
// request keeps its path and query and goes to that origin instead.
package com.androidnetworking.common;

import android.os.Handler;
import android.os.Looper;

import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.StringRequestListener;
import com.androidnetworking.interfaces.UploadProgressListener;

import java.io.File;
import java.io.IOException;
import java.net.URLConnection;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;

import org.json.JSONObject;

/**
 * Each constructor copies one builder's method, URL and body, and getAsString sends a single call;
 * a build failure, dropped connection, cancel or non-2xx answer reaches onError as an ANError
 * carrying one of three fixed detail strings.
 */
public class ANRequest<T extends ANRequest> {
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    private static final OkHttpClient CLIENT = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS).readTimeout(30, TimeUnit.SECONDS).build();

    private final String method;
    private final String url;
    private final String jsonBody;
    private final Map<String, String> multipartParams;
    private final Map<String, File> multipartFiles;
    private UploadProgressListener uploadProgressListener;

    public ANRequest(GetRequestBuilder builder) {
        this("GET", builder.url, null, null, null);
    }

    public ANRequest(PostRequestBuilder builder) {
        this("POST", builder.url, builder.jsonBody, null, null);
    }

    public ANRequest(MultiPartBuilder builder) {
        this("POST", builder.url, null, builder.multiPartStringMap, builder.multiPartFileMap);
    }

    private ANRequest(String method, String url, String jsonBody,
                      Map<String, String> params, Map<String, File> files) {
        this.method = method;
        this.url = url;
        this.jsonBody = jsonBody;
        this.multipartParams = params;
        this.multipartFiles = files;
    }

    @SuppressWarnings("unchecked")
    public T setUploadProgressListener(UploadProgressListener listener) {
        uploadProgressListener = listener;
        return (T) this;
    }

    /** The URL actually requested: the same path and query on the "api.origin" host when set. */
    static String target(String url) {
        String origin = System.getProperty("api.origin");
        HttpUrl parsed = HttpUrl.parse(url);
        HttpUrl to = origin == null || origin.isEmpty() ? null : HttpUrl.parse(origin);
        // An unset, empty or unparseable origin, or an unparseable url, leaves the request going
        // to its own URL.
        if (parsed == null || to == null) {
            return url;
        }
        return parsed.newBuilder().scheme(to.scheme()).host(to.host()).port(to.port()).build().toString();
    }

    public void getAsString(final StringRequestListener listener) {
        final Handler main = new Handler(Looper.getMainLooper());
        Request request;
        try {
            Request.Builder rb = new Request.Builder().url(target(url));
            if ("GET".equals(method)) {
                rb.get();
            } else {
                rb.post(body(main));
            }
            request = rb.build();
        } catch (RuntimeException e) {
            final ANError error = new ANError(null, "connectionError", e);
            main.post(() -> listener.onError(error));
            return;
        }
        CLIENT.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                final ANError error = new ANError(null,
                        call.isCanceled() ? "requestCancelledError" : "connectionError", e);
                main.post(() -> listener.onError(error));
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    final String text = response.body() == null ? "" : response.body().string();
                    if (response.isSuccessful()) {
                        main.post(() -> listener.onResponse(text));
                    } else {
                        final ANError error = new ANError(text, "responseFromServerError", null);
                        main.post(() -> listener.onError(error));
                    }
                } catch (IOException e) {
                    final ANError error = new ANError(null, "connectionError", e);
                    main.post(() -> listener.onError(error));
                } finally {
                    response.close();
                }
            }
        });
    }

    private RequestBody body(Handler main) {
        if (multipartParams == null) {
            return RequestBody.create(JSON, jsonBody == null ? "" : jsonBody);
        }
        MultipartBody.Builder mb = new MultipartBody.Builder().setType(MultipartBody.FORM);
        for (Map.Entry<String, String> p : multipartParams.entrySet()) {
            mb.addPart(okhttp3.Headers.of("Content-Disposition", "form-data; name=\"" + p.getKey() + "\""),
                    RequestBody.create(null, p.getValue() == null ? "" : p.getValue()));
        }
        for (Map.Entry<String, File> f : multipartFiles.entrySet()) {
            String guessed = URLConnection.guessContentTypeFromName(f.getValue().getName());
            MediaType type = MediaType.parse(guessed == null ? "application/octet-stream" : guessed);
            mb.addFormDataPart(f.getKey(), f.getValue().getName(), RequestBody.create(type, f.getValue()));
        }
        MultipartBody multipart = mb.build();
        UploadProgressListener progress = uploadProgressListener;
        return progress == null ? multipart : new CountingBody(multipart, progress, main);
    }

    /** Reports the bytes written so far while the multipart body goes out. */
    private static final class CountingBody extends RequestBody {
        private final RequestBody delegate;
        private final UploadProgressListener listener;
        private final Handler main;

        CountingBody(RequestBody delegate, UploadProgressListener listener, Handler main) {
            this.delegate = delegate;
            this.listener = listener;
            this.main = main;
        }

        @Override
        public MediaType contentType() {
            return delegate.contentType();
        }

        @Override
        public long contentLength() throws IOException {
            return delegate.contentLength();
        }

        @Override
        public void writeTo(BufferedSink sink) throws IOException {
            final long total = contentLength();
            BufferedSink counting = Okio.buffer(new ForwardingSink(sink) {
                long written;

                @Override
                public void write(Buffer source, long byteCount) throws IOException {
                    super.write(source, byteCount);
                    written += byteCount;
                    final long now = written;
                    main.post(() -> listener.onProgress(now, total));
                }
            });
            delegate.writeTo(counting);
            counting.flush();
        }
    }

    /** What every builder has: the URL and the priority. */
    public abstract static class RequestBuilder<T extends RequestBuilder> {
        final String url;
        /**
         * Only kept for the fluent calls: nothing here reads it, so requests are not ordered by
         * priority as the library's request queue orders them.
         */
        Priority priority = Priority.MEDIUM;

        RequestBuilder(String url) {
            this.url = url;
        }

        @SuppressWarnings("unchecked")
        public T setPriority(Priority priority) {
            this.priority = priority;
            return (T) this;
        }
    }

    public static class GetRequestBuilder<T extends GetRequestBuilder> extends RequestBuilder<T> {
        public GetRequestBuilder(String url) {
            super(url);
        }
    }

    public static class PostRequestBuilder<T extends PostRequestBuilder> extends RequestBuilder<T> {
        String jsonBody;

        public PostRequestBuilder(String url) {
            super(url);
        }

        // kept so that raw PostRequestBuilder chains (LivePartyActivity) get a PostRequestBuilder back
        @Override
        public T setPriority(Priority priority) {
            return super.setPriority(priority);
        }

        @SuppressWarnings("unchecked")
        public T addJSONObjectBody(JSONObject jsonObject) {
            jsonBody = jsonObject == null ? null : jsonObject.toString();
            return (T) this;
        }
    }

    public static class MultiPartBuilder<T extends MultiPartBuilder> extends RequestBuilder<T> {
        final Map<String, String> multiPartStringMap = new LinkedHashMap<>();
        final Map<String, File> multiPartFileMap = new LinkedHashMap<>();

        public MultiPartBuilder(String url) {
            super(url);
        }

        @SuppressWarnings("unchecked")
        public T addMultipartParameter(String key, String value) {
            multiPartStringMap.put(key, value);
            return (T) this;
        }

        @SuppressWarnings("unchecked")
        public T addMultipartFile(String key, File file) {
            multiPartFileMap.put(key, file);
            return (T) this;
        }
    }
}
