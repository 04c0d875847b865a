// Stand-in for the venue commerce SDK's product types (not served here).
package com.venuenext.vnwebsdk.types

enum class ProductType(val value: String) {
    FOOD("food"),
    MERCHANDISE("merchandise"),
    EXPERIENCE("experience")
}
