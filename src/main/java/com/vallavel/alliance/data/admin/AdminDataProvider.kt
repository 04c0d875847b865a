package com.vallavel.alliance.data.admin

/**
 * The admin data's state: the configuration's language and when it was last published (null
 * while the configuration is the one shipped with the app).
 */
object AdminDataProvider {
    @JvmField
    var mCurrentPublishedAt: String? = null

    @JvmField
    var mLanguage: String = "en"

    @JvmStatic
    fun setLanguage(code: String) {
        mLanguage = code
    }
}
