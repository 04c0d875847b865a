/*
 * Fetches a city's media information from a URL built on a caller-supplied domain, and flattens
 * the nested response into a DiscoveryCityMedia with empty defaults.
 */
package com.dranotix.discoveryapi.usecase.city

import com.dranotix.discoveryapi.models.DiscoveryCityMedia
import com.dranotix.discoveryapi.repository.DiscoveryCityService
import com.dranotix.discoveryapi.usecase.Resource

class GetCityMediaUseCase(private val discoveryCityService: DiscoveryCityService) {
    suspend operator fun invoke(customDomain: String, cityID: String): Resource<DiscoveryCityMedia?> {
        // For example, customDomain "d" and cityID "42" yield "d/api/city/42/info" by replacing
        // the placeholder text.
        val endPointUrl = customDomain + CITY_MEDIA_ENDPOINT.replace(CITY_ID, cityID)
        return discoveryCityService.getCityMedia(endPointUrl).run {
            if (this.isSuccessful) {
                // Missing fields fall back to empty strings or an empty list, but a missing body
                // gives a success holding null.
                Resource.Success(
                    this.body()?.let { body ->
                        DiscoveryCityMedia(
                            name = body.name ?: "",
                            largeImage = body.header?.image?.largeImage ?: "",
                            smallImage = body.header?.image?.smallImage ?: "",
                            categories = body.filters?.categories ?: emptyList()
                        )
                    }
                )
            } else {
                Resource.Error(Throwable("${this.errorBody()}"), null)
            }
        }
    }

    companion object {
        private const val CITY_MEDIA_ENDPOINT = "/api/city/CITY_ID/info"
        private const val CITY_ID = "CITY_ID"
    }
}
