// Stand-in for the marketing SDK's callback type (not served here): a result, or an error.
package com.adobe.marketing.mobile;

public interface AdobeCallbackWithError<T> {

    void call(T value);

    void fail(AdobeError error);
}
