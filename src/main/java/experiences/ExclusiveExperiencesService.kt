/*
 * Forwards exclusive-experience requests to ExperiencesRepository. Each suspend method passes its
 * arguments unchanged and returns the repository's ApiResult as is, leaving success and failure
 * handling to callers. Listing needs only a cityID, while detail lookup and opt-in both take
 * autorizacion plus idExperiencia.
 */
package experiences

import app.api.ApiResult
import app.experiences.ExperiencesRepository
import com.eldevex.oxxo_core.experiencias.model.ResponseAllExclusiveExperiences
import com.eldevex.oxxo_core.experiencias.model.ResponseExperienceOptIn
import com.eldevex.oxxo_core.experiencias.model.ResponseExperiencesDetalle
import javax.inject.Inject

class ExclusiveExperiencesService @Inject constructor(exclusiveExperienceRepo: ExperiencesRepository) {

    private val repository: ExperiencesRepository = exclusiveExperienceRepo

    suspend fun getExclusiveExperiences(cityID: String): ApiResult<ResponseAllExclusiveExperiences> {
        return repository.getExclusiveExperiences(cityID)
    }

    suspend fun getExperienceDetail(autorizacion: String, idExperiencia: String): ApiResult<ResponseExperiencesDetalle> {
        return repository.getExperienceDetail(autorizacion, idExperiencia)
    }

    suspend fun optInExperience(autorizacion: String, idExperiencia: String): ApiResult<ResponseExperienceOptIn> {
        return repository.optInExperience(autorizacion, idExperiencia)
    }
}
