package se.talrolor.garraro.data.dataSources

import javax.inject.Inject

import se.talrolor.garraro.data.managers.AuthTokenManager

/**
 * The images API's data source, as the DI component builds it for place suggestions.
 */
class ImagesDataSource @Inject constructor(private val authTokenManager: AuthTokenManager)
