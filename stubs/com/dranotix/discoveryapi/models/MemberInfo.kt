// Stand-in for the ticketing SDK's signed-in member (not served here).
package com.dranotix.discoveryapi.models

data class MemberInfo(val memberId: String?)
