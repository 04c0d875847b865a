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
     * Returns "versionName (versionCode)", e.g. "2.3.1 (45)". It returns an empty string when the
     * context is null or the package lookup fails.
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
     * Returns 0 when the package lookup fails, so a version comparison against a stored code then
     * reports no update.
     */
    @JvmStatic
    fun getVersionCode(ctx: Context): Long {
        var v: Long = 0
        try {
            v = ctx.packageManager.getPackageInfo(ctx.packageName, 0).longVersionCode
        } catch (e: PackageManager.NameNotFoundException) {
        }
        return v
    }

    @JvmStatic
    fun getLaunchIntentForPackage(context: Context?): Intent? {
        return context?.packageManager?.getLaunchIntentForPackage(context.packageName)
    }

    /**
     * The dialog cannot be cancelled, so OK is the only way out. OK opens the store listing for
     * this app and then finishes every activity with the same affinity.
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
     * An app counts as installed only if it has a launch intent, so installed packages without a
     * launcher entry report false.
     */
    @JvmStatic
    fun isAppInstalled(c: Context?, a: String): Boolean {
        val pm = c?.packageManager
        return pm != null && pm.getLaunchIntentForPackage(a) != null
    }

    /**
     * Text containing "://" is opened as a link. Anything else is treated as a package name and
     * either launched or looked up in the store.
     */
    @JvmStatic
    fun loadWebUrlOrApplication(c: Context?, url: String) {
        if (url.contains("://")) {
            try {
                @Suppress("UNUSED_VARIABLE") val uri = Uri.parse(url)
                safeLaunchUrl(c, url)
            } catch (ex: URISyntaxException) {
                startOutsideApplicationOrShop(c, url)
            }

        } else {
            startOutsideApplicationOrShop(c, url)
        }
    }

    /**
     * Reads "android_package_name" and an optional "query" from the bundle, and does nothing when
     * the package name is missing or empty. If the app is installed, the query is opened as a view
     * link, with "%2C" in any case turned back into ","; for example "a%2cb" becomes "a,b".
     * Without a query, the app's own launch intent is used.
     */
    @JvmStatic
    fun startOutsideApplicationOrShopWithBundle(ctx: Context, bundle: Bundle) {
        val packageName = bundle.getString("android_package_name") ?: ""
        // Check if there is an application with that package on the device
        if (packageName.isNotEmpty() && isAppInstalled(ctx, packageName)) {
            val mQuery = bundle.getString("query")
            // Launch that activity
            if (mQuery != null) {
                try {
                    val packageUri = Uri.parse(mQuery.replace("%2C", ",", true))

                    safeLaunchIntent(ctx, Intent(Intent.ACTION_VIEW, packageUri))
                } catch (e: URISyntaxException) {
                    Timber.w("We have a query param on a launch_app url, but it's not a url")
                    ctx.startActivity(ctx.packageManager.getLaunchIntentForPackage(packageName))
                }
            } else {
                ctx.startActivity(ctx.packageManager.getLaunchIntentForPackage(packageName))
            }
        } else if (packageName.isNotEmpty()) {
            // Otherwise push the user to the play store to fetch it
            startOutsideApplicationOrShop(ctx, packageName)
        }
    }

    @JvmStatic
    fun startOutsideApplicationOrShop(c: Context?, a: String) {
        if (c != null) {
            if (isAppInstalled(c, a)) {
                c.startActivity(c.packageManager.getLaunchIntentForPackage(a))
            } else {
                startShopForPackage(c, a)
            }
        }
    }

    @JvmStatic
    fun startOutsideApplicationOrShop(c: Context, intent: Intent, a: String) {
        if (isAppInstalled(c, a)) {
            try {
                c.startActivity(intent)
            } catch (e: ActivityNotFoundException) {
                Timber.w("The passed in intent (${intent.dataString}) could not launch " +
                        a)
            }
        } else {
            startShopForPackage(c, a)
        }
    }

    /**
     * The first attempt adds FLAG_ACTIVITY_NEW_TASK so that a non-activity context can start the
     * store. If no activity handles it, the launch is retried without the flag; when that fails
     * too, nothing opens.
     */
    @JvmStatic
    fun startShopForPackage(c: Context, a: String) {
        try {
            val intent = Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=$a"))
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            c.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            safeLaunchIntent(c, Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=$a")))
        }
    }

    /**
     * Returns true only when the current version code is above the stored one, and stores the new
     * code at the same moment. A later call with the same build therefore returns false. A null
     * context or an equal or lower code leaves the stored value untouched.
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
     * By default this is silent and stays in the current task. Surrounding whitespace is trimmed
     * before parsing. When silent is false, a parse failure shows a short toast.
     */
    @JvmStatic
    fun safeLaunchUrl(context: Context?, url: String?, silent: Boolean = true, startNewTask: Boolean = false) {
        try {
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url?.trim()))
            if(startNewTask) {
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
     * Does nothing when the context is null. An AndroidRuntimeException is only logged and never
     * toasted, even when silent is false.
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
     * Falls back to "1.0.0" when the lookup throws.
     */
    @JvmStatic
    fun getVersionName(c: Context): String {
        var versionName = "1.0.0"

        try {
            val pInfo = c.packageManager.getPackageInfo(c.packageName, 0)
            versionName = pInfo.versionName
        } catch(ignored: Exception) { }

        return versionName
    }

    /**
     * Produces the app deck name followed by the version, e.g. "Name 2.3.1 (45)".
     */
    @JvmStatic
    fun getAppBuildName(): String {
        return "${ResourceProvider.getString(R.string.ALLIANCE_APP_DECK_NAME)} ${
            getVersionInformation(CoreModule.appContext)
        }"
    }
}
