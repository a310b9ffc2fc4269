/*
 * Declares the Retrofit endpoints that list exclusive experiences, fetch one experience's detail
 * and opt in to one. Each method returns a Deferred that wraps the whole HTTP Response, so callers
 * must await it and check the status and body themselves.
 */
package app.api

import kotlinx.coroutines.Deferred
import com.eldevex.oxxo_core.experiencias.model.ResponseAllExclusiveExperiences
import com.eldevex.oxxo_core.experiencias.model.ResponseExperienceOptIn
import com.eldevex.oxxo_core.experiencias.model.ResponseExperiencesDetalle
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.Response

interface ExclusiveExperiencesApi {

    @GET("/api/v1/stores/exclusive/experiences")
    fun getExclusiveExperiences(@Header("x-oxxo-cityid") cityID: String): Deferred<Response<ResponseAllExclusiveExperiences>>

    /**
     * Unlike the list call, detail and opt-in send the Authorization header as given and put the
     * experience ID into the path.
     */
    @GET("/api/v1/stores/exclusive/experiences/{idExperiencia}")
    fun getExperienceDetail(
        @Header("Authorization") tokenSuperApp: String,
        @Path("idExperiencia") idExperiencia: String
    ): Deferred<Response<ResponseExperiencesDetalle>>

    @POST("/api/v1/stores/exclusive/experiences/optin/{idExperiencia}")
    fun optInExperience(
        @Header("Authorization") tokenSuperApp: String,
        @Path("idExperiencia") idExperiencia: String
    ): Deferred<Response<ResponseExperienceOptIn>>

}
