// Stand-in for the Judo SDK's log levels (SDK not served).
package app.judo.sdk.api.logs

sealed class LogLevel {
    object Verbose : LogLevel()
}
