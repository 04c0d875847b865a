/*
 * Reads this app's version from the package manager and starts other apps, links and store pages
 * through view or launch intents. Version lookups fall back to an empty string, zero or "1.0.0"
 * when the package info cannot be read, and checkAndSaveVersion compares the current code against
 * a stored preference. App requests flow from loadWebUrlOrApplication or the
 * startOutsideApplicationOrShop variants to either the installed app's launch intent or
 * startShopForPackage. Link requests go through safeLaunchUrl or safeLaunchUri into
 * safeLaunchIntent, which catches launch failures, logs them and shows a toast only when silent is
 * false.
 */
package com.vallavel.alliance.sys.util.android

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.util.AndroidRuntimeException
import android.widget.Toast

import androidx.appcompat.app.AlertDialog

import com.vallavel.alliance.core.R
import com.vallavel.alliance.sys.bootstrap.CoreModule
import com.vallavel.alliance.sys.logging.LogStash
import com.vallavel.alliance.sys.providers.ResourceProvider
import com.vallavel.alliance.sys.util.PreferenceUtil

import java.net.URISyntaxException

import kotlin.jvm.JvmStatic

import timber.log.Timber

/**
 * Commonly used methods for getting version information of the application and for launching
 * links and other applications
 */
object PackageUtils {
    /**
     * Builds "versionName (versionCode)", e.g. "2.3.1 (231)"; returns an empty string for a null
     * context or when the package info lookup throws NameNotFoundException.
     */
    @JvmStatic
    fun getVersionInformation(context: Context?): String {
        var version = ""
        if (context != null) {
            version = ""
            try {
                val pInfo = context.packageManager.getPackageInfo(context.packageName, 0)
                version = "${pInfo.versionName} (${pInfo.longVersionCode})"
            } catch (e: PackageManager.NameNotFoundException) {
            }
        }
        return version
    }

    /**
     * Returns 0 when the lookup fails, which checkAndSaveVersion then never treats as an update
     * because 0 cannot exceed a stored code.
     */
    @JvmStatic
    fun getVersionCode(context: Context): Long {
        var versionCode: Long = 0
        try {
            versionCode = context.packageManager.getPackageInfo(context.packageName, 0).longVersionCode
        } catch (e: PackageManager.NameNotFoundException) {
        }
        return versionCode
    }

    /**
     * Returns null when the context is null or this package has no launcher activity.
     */
    @JvmStatic
    fun getLaunchIntentForPackage(context: Context?): Intent? {
        return context?.packageManager?.getLaunchIntentForPackage(context.packageName)
    }

    /**
     * The dialog cannot be cancelled, so OK is the only way out: it opens this app's store page
     * and then finishes every activity of this affinity. runOnUiThread lets callers on other
     * threads use it; a null activity shows nothing.
     */
    @JvmStatic
    fun showUpdateDialog(context: Activity?) {
        context?.runOnUiThread {
            AlertDialog.Builder(context)
                    .setMessage(R.string.app_version_update_dialog)
                    .setCancelable(false)
                    .setPositiveButton(android.R.string.ok) { _, _ ->
                        val packageName = context.packageName
                        startShopForPackage(context, packageName)
                        context.finishAffinity()
                    }.show()
        }
    }

    /**
     * A package counts as installed only if it has a launch intent, so an installed package with
     * no launcher activity reads as absent; a null context gives false.
     */
    @JvmStatic
    fun isAppInstalled(context: Context?, packageName: String): Boolean {
        val pm = context?.packageManager
        return pm != null && pm.getLaunchIntentForPackage(packageName) != null
    }

    /**
     * Any string containing "://" is treated as a URL and opened through safeLaunchUrl; anything
     * else, e.g. a bare package name, goes to startOutsideApplicationOrShop.
     */
    @JvmStatic
    fun loadWebUrlOrApplication(context: Context?, url: String) {
        if (url.contains("://")) {
            try {
                @Suppress("UNUSED_VARIABLE") val uri = Uri.parse(url)
                safeLaunchUrl(context, url)
            } catch (ex: URISyntaxException) {
                startOutsideApplicationOrShop(context, url)
            }

        } else {
            startOutsideApplicationOrShop(context, url)
        }
    }

    /**
     * With an installed package, a "query" extra is opened as a view intent and otherwise the
     * launch intent is started; a missing package goes to the store; an empty or absent package
     * name does nothing.
     */
    @JvmStatic
    fun startOutsideApplicationOrShopWithBundle(context: Context, bundle: Bundle) {
        val packageName = bundle.getString("android_package_name") ?: ""
        // Check if there is an application with that package on the device
        if (packageName.isNotEmpty() && isAppInstalled(context, packageName)) {
            val query = bundle.getString("query")
            // Launch that activity
            if (query != null) {
                try {
                    val packageUri = Uri.parse(query.replace("%2C", ",", true))

                    safeLaunchIntent(context, Intent(Intent.ACTION_VIEW, packageUri))
                } catch (e: URISyntaxException) {
                    Timber.w("We have a query param on a launch_app url, but it's not a url")
                    context.startActivity(context.packageManager.getLaunchIntentForPackage(packageName))
                }
            } else {
                context.startActivity(context.packageManager.getLaunchIntentForPackage(packageName))
            }
        } else if (packageName.isNotEmpty()) {
            // Otherwise push the user to the play store to fetch it
            startOutsideApplicationOrShop(context, packageName)
        }
    }

    /**
     * A null context does nothing; otherwise the installed app is launched or its store page
     * opened.
     */
    @JvmStatic
    fun startOutsideApplicationOrShop(context: Context?, packageName: String) {
        if (context != null) {
            if (isAppInstalled(context, packageName)) {
                context.startActivity(context.packageManager.getLaunchIntentForPackage(packageName))
            } else {
                startShopForPackage(context, packageName)
            }
        }
    }

    /**
     * Starts the caller's intent instead of the package's launch intent; if the package is
     * installed but no activity handles that intent, the failure is only logged and the store is
     * not opened.
     */
    @JvmStatic
    fun startOutsideApplicationOrShop(context: Context, intent: Intent, packageName: String) {
        if (isAppInstalled(context, packageName)) {
            try {
                context.startActivity(intent)
            } catch (e: ActivityNotFoundException) {
                Timber.w("The passed in intent (${intent.dataString}) could not launch " +
                        packageName)
            }
        } else {
            startShopForPackage(context, packageName)
        }
    }

    /**
     * The first attempt adds FLAG_ACTIVITY_NEW_TASK so that a non-activity context can start the
     * store. If no activity handles it, the launch is retried without the flag; when that fails
     * too, nothing opens.
     */
    @JvmStatic
    fun startShopForPackage(context: Context, packageName: String) {
        try {
            val intent = Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=$packageName"))
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            context.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            safeLaunchIntent(context, Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=$packageName")))
        }
    }

    /**
     * Returns true only when the current version code is greater than the stored one, and stores
     * the new code so the next call at the same version returns false. E.g. stored 230 and current
     * 231 gives true and saves 231; the same code or a lower one returns false and writes nothing.
     */
    @JvmStatic
    fun checkAndSaveVersion(context: Context?): Boolean {
        var hasAppUpdated = false
        if (context != null) {
            val lastSeenVersion = PreferenceUtil.getLong("last_seen_version_code")
            val currentVersion = getVersionCode(context)
            if (currentVersion > lastSeenVersion) {
                hasAppUpdated = true
                PreferenceUtil.put("last_seen_version_code", currentVersion)
            }
        }
        return hasAppUpdated
    }

    /**
     * The url is trimmed before parsing. Parsing errors and null-pointer errors are logged here;
     * launch errors are handled inside safeLaunchIntent. In both places a toast appears only when
     * silent is false.
     */
    @JvmStatic
    fun safeLaunchUrl(context: Context?, url: String?, silent: Boolean = true, startNewTask: Boolean = false) {
        try {
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url?.trim()))
            if(startNewTask) {
                // FLAG_ACTIVITY_NEW_TASK lets a non-Activity context start the view.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            safeLaunchIntent(context, intent, silent, startNewTask)
        } catch(npe: NullPointerException) {
            LogStash.e("A null url was passed to safeLaunchUrl", "PackageUtils",
                    category = "App", component = "App", t = npe)
            if(!silent) {
                Toast.makeText(context, "Cannot launch this link at this time.", Toast.LENGTH_SHORT).show()
            }
        } catch(syntaxException: URISyntaxException) {
            LogStash.e("Failed to parse Url for launch: $url", "PackageUtils",
                    category = "App", component = "App", t = syntaxException)
            if(!silent) {
                Toast.makeText(context, "Cannot launch this link at this time.", Toast.LENGTH_SHORT).show()
            }
        }
    }

    @JvmStatic
    fun safeLaunchUri(context: Context?, uri: Uri?, silent: Boolean = true, startNewTask: Boolean = false) {
        try {
            val intent = Intent(Intent.ACTION_VIEW, uri)
            if(startNewTask) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            safeLaunchIntent(context, intent, silent)
        } catch(exception: Exception) {
            LogStash.e("Failed to safe launch uri: ${uri?.toString()}", "PackageUtils",
                    category = "App", component = "App", t = exception)
            if(!silent) {
                Toast.makeText(context, "Cannot launch this link at this time.", Toast.LENGTH_SHORT).show()
            }
        }
    }

    /**
     * A null context does nothing. ActivityNotFoundException and NullPointerException are logged
     * and toast only when silent is false; AndroidRuntimeException, which startActivity raises
     * e.g. from a non-Activity context without FLAG_ACTIVITY_NEW_TASK, is only logged and never
     * toasts.
     */
    @JvmStatic
    fun safeLaunchIntent(context: Context?, intent: Intent, silent: Boolean = true, startNewTask: Boolean = false) {
        if(context != null) {
            try {
                context.startActivity(intent)
            } catch(anfe: ActivityNotFoundException) {
                LogStash.e("Failed to launch activity with uri: ${intent.data?.toString()}",
                        "PackageUtils", category = "App", component = "App", t = anfe)
                if(!silent) {
                    Toast.makeText(context, "Cannot launch this link at this time.",
                            Toast.LENGTH_SHORT).show()
                }
            } catch (npe: NullPointerException) {
                Timber.w("Context or intent null")
                if(!silent) {
                    Toast.makeText(context, "Cannot launch this link at this time.",
                            Toast.LENGTH_SHORT).show()
                }
            } catch (are: AndroidRuntimeException) {
                Timber.w("StartActivity likely called without an Activity context")
            }
        }
    }

    /**
     * Any exception during the lookup is swallowed and leaves the "1.0.0" default.
     */
    @JvmStatic
    fun getVersionName(context: Context): String {
        var versionName = "1.0.0"

        try {
            val pInfo = context.packageManager.getPackageInfo(context.packageName, 0)
            versionName = pInfo.versionName
        } catch(ignored: Exception) { }

        return versionName
    }

    /**
     * Joins the app's display name string with getVersionInformation on the application context,
     * e.g. "<name> 2.3.1 (231)".
     */
    @JvmStatic
    fun getAppBuildName(): String {
        return "${ResourceProvider.getString(R.string.ALLIANCE_APP_DECK_NAME)} ${
            getVersionInformation(CoreModule.appContext)
        }"
    }
}
