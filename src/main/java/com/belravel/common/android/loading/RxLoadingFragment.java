package com.belravel.common.android.loading;

import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.belravel.common.android.fragment.YinzSupportFragment;
import com.belravel.nfl.panthers.R;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * A fragment that shows data loaded from the config server. Once its view exists, and again on
 * each loadData(), it reads its loading path (resolved against config_base_url, so a full URL
 * stands as it is) and its parameters (query parameters; null values are left out), fetches that
 * URL, parses the JSON into getClazz() and hands it to onDataAvailable on the main thread. A failed
 * load is logged and hands nothing on. A host activity that is an {@link OnDataLoadedListener}
 * gets each loaded result after the fragment.
 */
public abstract class RxLoadingFragment<T> extends YinzSupportFragment {

    private static final String TAG = "RxLoadingFragment";
    private static final OkHttpClient client = new OkHttpClient();

    private Subscription loading;

    public interface OnDataLoadedListener {
        void onDataLoaded(RxLoadingFragment<?> fragment, Object data);
    }

    protected abstract void onDataAvailable(T data);

    protected abstract Class<T> getClazz();

    protected abstract Observable<String> getLoadingPathObservable();

    protected abstract Observable<Map<String, String>> getAdditionalParametersMapObservable();

    public String getAnalyticsMinorString() {
        return null;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        loadData();
    }

    protected void loadData() {
        if (loading != null) {
            loading.unsubscribe();
        }
        final HttpUrl baseUrl = HttpUrl.get(getString(R.string.config_base_url));
        loading = Observable.zip(getLoadingPathObservable(), getAdditionalParametersMapObservable(),
                        (path, parameters) -> buildUrl(baseUrl, path, parameters))
                .map(this::fetch)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(data -> {
                    if (isAdded()) {
                        onDataAvailable(data);
                        if (getActivity() instanceof OnDataLoadedListener) {
                            ((OnDataLoadedListener) getActivity()).onDataLoaded(this, data);
                        }
                    }
                }, error -> Log.e(TAG, "Loading failed", error));
    }

    private static HttpUrl buildUrl(HttpUrl baseUrl, String path, Map<String, String> parameters) {
        HttpUrl.Builder builder = baseUrl.resolve(path).newBuilder();
        for (Map.Entry<String, String> parameter : parameters.entrySet()) {
            if (parameter.getValue() != null) {
                builder.addQueryParameter(parameter.getKey(), parameter.getValue());
            }
        }
        return builder.build();
    }

    private T fetch(HttpUrl url) {
        try (Response response = client.newCall(new Request.Builder().url(url).build()).execute()) {
            if (!response.isSuccessful()) {
                throw new IOException("HTTP " + response.code() + " for " + url);
            }
            return new Gson().fromJson(response.body().charStream(), getClazz());
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public void onDestroyView() {
        if (loading != null) {
            loading.unsubscribe();
        }
        super.onDestroyView();
    }
}
