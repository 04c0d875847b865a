/*
 * Holds optional parameters for an attraction search; every field defaults to null, so a caller
 * sets only the filters it needs.
 */
package com.dranotix.discoveryapi.models

import com.dranotix.discoveryapi.enums.TMMarketDomain

/**
 * The list fields are mutable, so their contents can change after construction.
 */
data class DiscoveryAttractionSearchCriteria(
    val attractionIDList: MutableList<String>? = null,
    val id: MutableList<String>? = null,
    val keywordsFilter: String? = null,
    val source: String? = null,
    val pageSize: Int? = null,
    val currentPage: Int? = null,
    val sortMethod: String? = null,
    val classificationIdentifiers: MutableList<String>? = null,
    val classificationName: MutableList<String>? = null,
    val webDomain: TMMarketDomain? = null,
    val locale: String? = null,
    val upcomingEventsBy: String? = null,
    val domain: String? = null,
    val extensions: String? = null,
    val view: String? = null
)
