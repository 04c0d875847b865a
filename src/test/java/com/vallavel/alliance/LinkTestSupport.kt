package com.vallavel.alliance

import android.app.Application
import android.content.Intent
import android.net.Uri
import android.os.Looper

import androidx.test.core.app.ApplicationProvider

import com.vallavel.alliance.ui.activities.deeplink.DeepLinkActivity

import org.junit.Assert.fail
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/** The app's link scheme (string ALLIANCE_INTERNAL_URL_SCHEME). */
const val SCHEME = "alliance-new-sandbox"

val app: Application get() = ApplicationProvider.getApplicationContext()

/** Opens a link (or a VIEW intent) as the system would, through the app's deep-link entry; returns the screen it started. */
fun openLink(link: String): Intent? = openLink(Intent(Intent.ACTION_VIEW, Uri.parse(link)))

fun openLink(intent: Intent): Intent? {
    Robolectric.buildActivity(DeepLinkActivity::class.java, intent).create()
    shadowOf(Looper.getMainLooper()).idle()
    return shadowOf(app).nextStartedActivity
}

/** Runs the main looper until the condition holds (work on other threads posts back to it). */
fun idleUntil(what: String, condition: () -> Boolean) {
    repeat(400) {
        shadowOf(Looper.getMainLooper()).idle()
        if (condition()) return
        Thread.sleep(25)
    }
    fail("timed out waiting for $what")
}

/** A component of the configuration, as the admin feed writes it. */
fun component(key: String, vararg settings: Pair<String, String>, guid: String? = null): String =
    """{"id":1,"name":"$key","lookup_key":"$key"${guid?.let { ",\"group_uuid\":\"$it\"" } ?: ""},""" +
        """"configurations":[${settings.joinToString(",") { (k, v) -> """{"lookup_key":"$k","value":${org.json.JSONObject.quote(v)}}""" }}],"navigations":[]}"""
