package com.vallavel.alliance.ui.activities

import android.os.Bundle
import android.view.Gravity
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity

import com.vallavel.alliance.sys.auth.OAuthHelper

/**
 * The plain form of the screens that the router opens by class: it shows the component key (or
 * tracking name) from its extras, else its own title, as its title.
 */
open class PlainScreenActivity(private val defaultTitle: String? = null) : AppCompatActivity() {
    val screenTitle: String
        get() = intent.getStringExtra("component_key") ?: intent.getStringExtra("name")
            ?: defaultTitle ?: javaClass.simpleName

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        title = screenTitle
        // A web view screen's pages are signed in with the signed-in OAuth providers' cookies
        if (intent.hasExtra("webview_type")) OAuthHelper.setCookiesForLoggedInProviders { }
        setContentView(TextView(this).apply {
            text = screenTitle
            gravity = Gravity.CENTER
            textSize = 20f
        })
    }
}
