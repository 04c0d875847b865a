package com.vallavel.alliance.ui.activities.splash

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import okhttp3.OkHttpClient
import okhttp3.Request
import timber.log.Timber

/**
 * Fetches the splash animation's JSON.
 */
class AnimationSplashViewModel : ViewModel() {
    private val client = OkHttpClient()
    private val json = MutableLiveData<String?>()

    val splashJson: LiveData<String?> get() = json

    /**
     * Fetches off the main thread and posts the body, or null when the URL is empty or invalid,
     * the request fails or the answer is not a success.
     */
    fun loadSplashJson(url: String) {
        viewModelScope.launch(Dispatchers.IO) {
            val body = try {
                client.newCall(Request.Builder().url(url).build()).execute().use { response ->
                    if (response.isSuccessful) response.body.string() else null
                }
            } catch (e: Exception) {
                Timber.v(e, "LottieSplash JSON not loaded from $url")
                null
            }
            json.postValue(body)
        }
    }
}
