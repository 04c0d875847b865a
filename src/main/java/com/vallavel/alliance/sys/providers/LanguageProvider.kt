/*
 * Tracks two language settings in a lazily created singleton: the device locale's language mapped
 * to a LanguageCode (falling back to en), and a config language limited to the app's supported
 * list (falling back to "en"). Both are cached in fields and persisted in preferences. It also
 * resolves string resources by id or by lowercased name, optionally uppercased.
 * checkForLanguageChange compares the stored values with the current locale. When the config
 * language differs, it pushes the new value to AdminDataProvider and resets release timestamps so
 * language data reloads.
 */
package com.vallavel.alliance.sys.providers

import android.content.Context
import android.content.res.Resources
import androidx.annotation.StringRes
import com.vallavel.alliance.content.type.LanguageCode
import com.vallavel.alliance.data.AppPersonaProvider
import com.vallavel.alliance.data.admin.AdminDataProvider
import com.vallavel.alliance.sys.bootstrap.CoreModule
import com.vallavel.alliance.sys.extensions.splitToSet
import com.vallavel.alliance.sys.util.PreferenceUtil
import timber.log.Timber
import java.util.Locale

class LanguageProvider private constructor(context: Context) {
    private val mAppContext: Context = context.applicationContext
    /**
     * Both fields start from the persisted values; init overwrites them only when the preference
     * key is absent.
     */
    private var mLanguage: String = (PreferenceUtil.getString("preference_app_language", DEFAULT_LANGUAGE) ?: DEFAULT_LANGUAGE)
    private var mConfigLanguage: String = (PreferenceUtil.getString("preference_app_config_language", DEFAULT_LANGUAGE) ?: DEFAULT_LANGUAGE)

    init {
        // On first run nothing is stored, so the locale-derived values are written here, giving
        // checkForLanguageChange a baseline to compare against.
        if (!PreferenceUtil.contains("preference_app_language")) {
            updateLanguageSettingsImpl()
        }
        if (!PreferenceUtil.contains("preference_app_config_language")) {
            updateConfigLanguageSettingsImpl()
        }
    }

    private fun getStringImpl(context: Context, key: String, shouldUppercase: Boolean) = try {
        // An unknown name yields id 0, and getString(0) throws NotFoundException, so the key
        // itself is returned, e.g. "welcome_title" with no such resource gives "welcome_title".
        val resId = context.resources.getIdentifier(key, "string", context.packageName)
        context.getString(resId)
    } catch (e: Resources.NotFoundException) {
        key
    }.let {
        // Uppercasing follows the default locale's casing rules, not the resource's language.
        if (!shouldUppercase) it else it.uppercase(Locale.getDefault())
    }

    private fun getStringImpl(@StringRes resId: Int, shouldUppercase: Boolean): String = mAppContext
            .getString(resId)
            .let {
                if (!shouldUppercase) it else it.uppercase(Locale.getDefault())
            }

    fun checkForLanguageChange() {
        // A changed app language only refreshes mLanguage and its preference; unlike the config
        // branch, it triggers no data reload.
        if (PreferenceUtil.getString("preference_app_language", DEFAULT_LANGUAGE) != getLocaleLanguage()) {
            updateLanguageSettingsImpl()
        }
        if (PreferenceUtil.getString("preference_app_config_language", DEFAULT_LANGUAGE) != getSupportedConfigLocaleLanguage()) {
            updateConfigLanguageSettingsImpl()
            // AdminDataProvider receives the new config language before the reload flag is set.
            AdminDataProvider.setLanguage(mConfigLanguage)
            Timber.i("AdminDataProvider LANGUAGE changed, clearing last updated")
            // Clear the last-updated times and request a forced reload of language data.
            PreferenceUtil.put("app_release_published_at", null, true)
            PreferenceUtil.put("app_release_previous_published_at", null, true)
            PreferenceUtil.put("force_reload_language_data", true, true)
        }
    }

    private fun updateLanguageSettingsImpl() {
        // store the default locale's language
        mLanguage = getLocaleLanguage()
        PreferenceUtil.put("preference_app_language", mLanguage)
    }

    private fun updateConfigLanguageSettingsImpl() {
        mConfigLanguage = getSupportedConfigLocaleLanguage()
        PreferenceUtil.put("preference_app_config_language", mConfigLanguage)
    }

    /**
     * The language tag is lowercased and matched against LanguageCode. If there is no match
     * (UNKNOWN__), the raw value of en is returned, so the result is never empty.
     */
    fun getLocaleLanguage(locale: Locale = Locale.getDefault()) = locale
            .language
            ?.lowercase()
            ?.let { LanguageCode.safeValueOf(it) }
            ?.takeIf { it != LanguageCode.UNKNOWN__ }
            ?.rawValue
            ?: LanguageCode.en.rawValue

    fun getSupportedConfigLocaleLanguage(locale: Locale = Locale.getDefault()): String {
        // supportedLanguages is a comma-separated list. For example, with "en,DE" a German locale
        // gives "de" and a French locale gives "en". A null split result also falls back to
        // DEFAULT_LANGUAGE.
        val list = CoreModule.env.appParameters.supportedLanguages.splitToSet(",")?.map {
            it.lowercase()
        }

        return list
                ?.let {
                    val language = locale.language.lowercase()
                    if (it.contains(language)) language else null
                }
                ?: DEFAULT_LANGUAGE
    }

    fun getCurrentLanguageImpl() = mLanguage

    fun getCurrentConfigLanguageImpl() = mConfigLanguage

    companion object {
        private const val DEFAULT_LANGUAGE = "en"

        private var instance: LanguageProvider? = null

        @JvmStatic
        fun init(context: Context) {
            // Calling init again replaces the instance, so its fields are re-read from
            // preferences.
            instance = LanguageProvider(context.applicationContext)
        }

        @JvmStatic
        fun get() = instance ?: CoreModule.appContext.let {
            init(it)
            instance
        }!!

        @JvmStatic
        fun get(context: Context?) = instance ?: (context ?: CoreModule.appContext).let {
            init(it)
            instance
        }!!

        @JvmStatic
        fun getString(key: String?, shouldUppercase: Boolean = false): String =
                if (!key.isNullOrEmpty()) {
                    getString(get().mAppContext, key.lowercase(), shouldUppercase)
                } else {
                    ""
                }

        @JvmStatic
        fun getString(resId: Int, shouldUppercase: Boolean = false): String = if (0 == resId) "" else get()
                .getStringImpl(resId, shouldUppercase)

        @JvmStatic
        fun getString(context: Context?, key: String?, shouldUppercase: Boolean = false): String =
                if (!key.isNullOrEmpty()) {
                    // The lookup uses the caller's context resources, so that context's
                    // configuration decides which translation is returned.
                    if (context != null) {
                        get(context).getStringImpl(context, key.lowercase(), shouldUppercase)
                    } else {
                        get().getStringImpl(CoreModule.appContext, key.lowercase(), shouldUppercase)
                    }
                } else {
                    ""
                }

        @JvmStatic
        fun getCurrentLanguage() = get().getCurrentLanguageImpl()

        @JvmStatic
        fun getCurrentConfigLanguage(): String {
            return get().getCurrentConfigLanguageImpl()
        }

        @JvmStatic
        fun getLanguageCode(): LanguageCode {
            // The UNKNOWN__ check guarantees a usable code even if the stored string matches no
            // LanguageCode.
            return LanguageCode.safeValueOf(getCurrentLanguage()).let {
                if (it != LanguageCode.UNKNOWN__) it else LanguageCode.en
            }
        }

        @JvmStatic
        fun getLanguageCode(code: String) = LanguageCode
                .safeValueOf(code)
                .let { if (it != LanguageCode.UNKNOWN__) it else LanguageCode.en }

        @JvmStatic
        fun getMediaLanguageCodeFromPersona() = getLanguageCode()
            .toString()
            .lowercase()
            .let { lang ->
                val currentPersona = AppPersonaProvider.getCurrentPersona()
                if (currentPersona.mediaAvailableLanguages.contains(lang)) {
                    getLanguageCode(lang)
                } else {
                    getLanguageCode(currentPersona.mediaDefaultLanguage)
                }
            }
    }
}
