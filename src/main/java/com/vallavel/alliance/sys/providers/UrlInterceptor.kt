package com.vallavel.alliance.sys.providers

/**
 * Holds the function that the app's web links are passed through before they open (for example to
 * add a visitor id); without one a link opens as it is.
 */
object UrlInterceptor {
    fun interface TransformFunction {
        fun transform(url: String, callback: (String) -> Unit)
    }

    @JvmStatic
    var currentTransform: TransformFunction? = null
        private set

    @JvmStatic
    fun setTransformFunction(function: TransformFunction) {
        currentTransform = function
    }
}
