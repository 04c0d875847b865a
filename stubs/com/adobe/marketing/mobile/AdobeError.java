// Stand-in for the marketing SDK's error type (not served here).
package com.adobe.marketing.mobile;

public class AdobeError {

    public static final AdobeError UNEXPECTED_ERROR = new AdobeError();
}
