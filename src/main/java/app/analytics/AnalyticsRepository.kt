package app.analytics

import app.api.ApiResult
import com.eldevex.oxxo_core.analytics.model.AnalyticalModel
import javax.inject.Inject

/**
 * This repository is a simple data proxy for [dataSource] remote calls.
 */
public open class AnalyticsRepository @Inject constructor(
    private val dataSource: AnalyticsDataSource
) {

    /**
     * Sends the incoming [body] [AnalyticalModel] through [dataSource].
     *
     * It will return an api result wrapper with the value created or the possible error that
     * occurred.
     */
            public open suspend fun addAnalytics(body: AnalyticalModel): ApiResult<Any> {
        // The data source's result is returned as is, with no mapping or retry added in this
        // layer.
        return dataSource.addAnalytics(body);
    }

}
