/*
 * Pairs a name and two image strings with category names looked up from the categories list on
 * every read.
 */
package com.dranotix.discoveryapi.models

data class DiscoveryCityMedia(
    val name: String,
    val largeImage: String,
    val smallImage: String,
    val categories: List<DiscoveryCityMediaResponse.MajorCategory> = emptyList(),
    val categoryId: String? = null,
    val classificationId: String? = null,
) {
    val majorCategory: String?
        get() = findMajorCategory()?.name

    /**
     * Null if no major category matches categoryId or none of its minor categories has
     * classificationId; the first match wins.
     */
    val minorCategory: String?
        get() = findMajorCategory()?.minorCategories?.firstOrNull {
            it.id == classificationId
        }?.name

    private fun findMajorCategory(): DiscoveryCityMediaResponse.MajorCategory? {
        return categories.firstOrNull { it.id == categoryId }
    }
}
