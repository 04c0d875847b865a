// Stand-in for the marketing SDK's log levels (not served here).
package com.adobe.marketing.mobile

enum class LoggingMode { ERROR, WARNING, DEBUG, VERBOSE }
