/*
 * Runs an attraction search by turning the criteria into query parameters, sending them through
 * the attraction service and mapping the embedded attractions of a successful response into domain
 * models. A failed response becomes an error resource whose message is the error body's text.
 */
package com.dranotix.discoveryapi.usecase.attractionsearch

import com.dranotix.discoveryapi.mapper.AttractionMapper
import com.dranotix.discoveryapi.mapper.AttractionSearchQueryMapper
import com.dranotix.discoveryapi.models.DiscoveryAttraction
import com.dranotix.discoveryapi.models.DiscoveryAttractionSearchCriteria
import com.dranotix.discoveryapi.repository.DiscoveryAttractionService
import com.dranotix.discoveryapi.usecase.Resource
import com.dranotix.discoveryapi.usecase.SuspendUseCase
import kotlinx.coroutines.CoroutineDispatcher

class GetAttractionSearchUseCase(
    private val attractionRepository: DiscoveryAttractionService,
    private val attractionMapper: AttractionMapper,
    private val attractionSearchQueryMapper: AttractionSearchQueryMapper,
    coroutineDispatcher: CoroutineDispatcher
) : SuspendUseCase<DiscoveryAttractionSearchCriteria, List<DiscoveryAttraction>>(coroutineDispatcher) {
    override suspend fun execute(parameter: DiscoveryAttractionSearchCriteria):
            Resource<List<DiscoveryAttraction>> {
        val queryParams = attractionSearchQueryMapper.fromAttractionSearchModel(parameter)
        val response = attractionRepository.getAttractionSearchDetails(queryParams)
        return if (response.isSuccessful) {
            Resource.Success(
                response.body()?.attractionsEmbedded?.attractions?.let {
                    attractionMapper.mapFromDiscoveryAttractionDetailsDataList(
                        parameter.webDomain,
                        it,
                        null
                    )
                }
            )
        } else {
            Resource.Error(Throwable("${response.errorBody()}"), null)
        }
    }
}
