/*
 * Runs a venue search by mapping the nested search params to query parameters, calling the venue
 * service and, on success, mapping the embedded venues using the request's market. A failed
 * response becomes an error resource carrying the error body's text.
 */
package com.dranotix.discoveryapi.usecase.venuesearch

import com.dranotix.discoveryapi.entity.GetDiscoveryVenueSearchParams
import com.dranotix.discoveryapi.mapper.VenueMapper
import com.dranotix.discoveryapi.mapper.VenueSearchQueryMapper
import com.dranotix.discoveryapi.models.DiscoveryVenue
import com.dranotix.discoveryapi.repository.DiscoveryVenueService
import com.dranotix.discoveryapi.usecase.Resource
import com.dranotix.discoveryapi.usecase.SuspendUseCase
import kotlinx.coroutines.CoroutineDispatcher

class GetVenueSearchUseCase (
        private val venueRepository: DiscoveryVenueService,
        private val venueMapper: VenueMapper,
        private val venueSearchQueryMapper: VenueSearchQueryMapper,
        coroutineDispatcher: CoroutineDispatcher
) : SuspendUseCase<GetDiscoveryVenueSearchParams, List<DiscoveryVenue>>(coroutineDispatcher) {
    override suspend fun execute(parameter: GetDiscoveryVenueSearchParams): Resource<List<DiscoveryVenue>> {
        val queryParams = venueSearchQueryMapper.fromVenueSearchModel(parameter.discoveryVenueSearchParams)
        val response = venueRepository.getVenueSearchDetails(queryParams)
        return if(response.isSuccessful) {
            // The possibly-null venue list goes straight to the mapper, so what a missing body
            // produces depends on VenueMapper.
            Resource.Success(venueMapper.mapFromDiscoveryVenueDetailsDataList(parameter.market, response.body()?.venuesEmbedded?.venues))
        } else {
            Resource.Error(Throwable("${response.errorBody()}"), null)
        }
    }
}
