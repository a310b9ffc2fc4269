/*
 * Forwards experience requests to the injected data source and returns its ApiResult unchanged. It
 * covers the city's exclusive experiences list, one experience's detail, and opting into an
 * experience. The last two take an authorization string and an experience id.
 */
package app.experiences

import app.api.ApiResult
import app.experiences2.ExperiencesDataSource
import com.eldevex.oxxo_core.experiencias.model.ResponseAllExclusiveExperiences
import com.eldevex.oxxo_core.experiencias.model.ResponseExperienceOptIn
import com.eldevex.oxxo_core.experiencias.model.ResponseExperiencesDetalle
import javax.inject.Inject

/**
 * The class and every method are open, so a subclass can override each call.
 */
open class ExperiencesRepository @Inject constructor(val dataSource: ExperiencesDataSource) {

    open suspend fun getExclusiveExperiences(cityID: String): ApiResult<ResponseAllExclusiveExperiences> =
        dataSource.getAllExclusiveExperiences(cityID)

    open suspend fun getExperienceDetail(autorizacion : String, idExperiencia : String): ApiResult<ResponseExperiencesDetalle> =
        dataSource.getExperienceDetail(autorizacion,idExperiencia)
    open suspend fun optInExperience(autorizacion : String, idExperiencia : String): ApiResult<ResponseExperienceOptIn> =
        dataSource.optInExperience(autorizacion,idExperiencia)

}
