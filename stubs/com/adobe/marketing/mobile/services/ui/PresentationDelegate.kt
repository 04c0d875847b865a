// Stand-in for the marketing SDK's in-app message presentation delegate type (not served here).
package com.adobe.marketing.mobile.services.ui

interface PresentationDelegate
