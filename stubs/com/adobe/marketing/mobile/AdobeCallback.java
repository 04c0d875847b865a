// Stand-in for the marketing SDK's callback type (not served here): hands back a value.
package com.adobe.marketing.mobile;

public interface AdobeCallback<T> {

    void call(T value);
}
