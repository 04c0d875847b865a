package com.belravel.nfl.panthers

import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.net.Uri
import android.os.Looper
import android.view.View
import androidx.test.core.app.ApplicationProvider
import com.belravel.nba.mobile.util.urlresolver.YCUrlResolver
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.io.File
import java.io.FileOutputStream

/**
 * The README's start command: boots the app as the manifest declares it (Application, then the
 * launcher activity), then optionally hands one link to the app (-Dstart.link=yc://... to the yc://
 * router, any other link as a VIEW intent) once the launcher's screens are followed, or starts one
 * activity by name with string extras (-Dstart.activity=CLASS -Dstart.extras="key=value;key2=value2"),
 * follows the screens it starts, prints them, gives the showing screen a short while for its loads,
 * and saves a PNG of it under target/screens/.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppStart {
    private companion object {
        const val LOAD_WAIT_MS = 3000L
    }

    private val app = ApplicationProvider.getApplicationContext<android.app.Application>()

    @Test
    fun start() {
        val link = System.getProperty("start.link").orEmpty()
        val activityName = System.getProperty("start.activity").orEmpty()
        println("Application: ${app.javaClass.name}")
        var screen: Activity = follow(open(app.packageManager.getLaunchIntentForPackage(app.packageName)
            ?: Intent().setClassName(app, YCUrlResolver.get().homeActivityClass.name)))
        when {
            activityName.isNotEmpty() -> {
                val intent = Intent().setComponent(ComponentName(app.packageName, activityName))
                System.getProperty("start.extras").orEmpty().split(';').filter { '=' in it }
                    .forEach { intent.putExtra(it.substringBefore('='), it.substringAfter('=')) }
                screen = open(intent)
            }
            link.startsWith("yc:") -> {
                val returned = YCUrlResolver.get().resolveUrl(link, screen)
                println("Router returned: $returned")
            }
            link.isNotEmpty() -> screen.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(link)))
        }
        screen = follow(screen)
        val end = System.currentTimeMillis() + LOAD_WAIT_MS
        while (System.currentTimeMillis() < end) {
            Thread.sleep(50)
            shadowOf(Looper.getMainLooper()).idle()
        }
        println("Screen showing: ${screen.javaClass.name} \"${screen.title}\"")
        save(screen)
    }

    /** Starts the activity the intent names (or that handles it) and brings it up. */
    private fun open(intent: Intent): Activity {
        println("Intent started: $intent ${intent.extras ?: ""}")
        val component = intent.component
            ?: app.packageManager.resolveActivity(intent, 0)?.activityInfo?.let { ComponentName(it.packageName, it.name) }
        assertNotNull("no activity of the app takes $intent", component)
        val cls = Class.forName(component!!.className).asSubclass(Activity::class.java)
        val activity = Robolectric.buildActivity(cls, intent.setComponent(component)).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        return activity
    }

    /** Follows the activities started from the showing one, as the system would; one that closes at once leaves the screen below. */
    private fun follow(first: Activity): Activity {
        var screen = first
        repeat(10) {
            val next = shadowOf(screen).nextStartedActivity ?: shadowOf(app).nextStartedActivity ?: return screen
            val inApp = next.component?.packageName == app.packageName ||
                (next.component == null && app.packageManager.resolveActivity(next, 0)?.activityInfo?.packageName == app.packageName)
            if (!inApp) {
                println("Intent started (outside the app): $next ${next.extras ?: ""}")
                return screen
            }
            screen = open(next).takeUnless { it.isFinishing } ?: screen
        }
        return screen
    }

    private fun save(activity: Activity) {
        val root: View = activity.window.decorView
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        root.layout(0, 0, 1080, 1920)
        val bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        val file = File("target/screens/${activity.javaClass.simpleName}.png")
        file.parentFile!!.mkdirs()
        FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Screenshot: ${file.absolutePath}")
    }
}
