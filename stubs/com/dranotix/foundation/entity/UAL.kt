// Stand-ins for the ticketing SDK's web page analytics records (not served here): types only.
package com.dranotix.foundation.entity

class UALPageView

class UALUserAction
