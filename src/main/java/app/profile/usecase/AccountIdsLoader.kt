package app.profile.usecase

import app.api.ApiResult
import app.profile2.ProfileRepository2
import app.session.AppPreferences
import com.eldevex.oxxo_core.profile.model.AccountIdsModel
import javax.inject.Inject

class AccountIdsLoader @Inject constructor(
    private val profileRepo: ProfileRepository2,
    private val session: AppPreferences,
) {
    /**
     * On success only the first account id, if any, is saved to the session; an error is returned
     * without touching the session.
     */
    suspend fun loadAccountIds(): ApiResult<AccountIdsModel> {
        return when (val result = profileRepo.getAccountIds()) {
            is ApiResult.Success -> {
                val accountIds = result.value
                // Guardar el AccountId
                accountIds.data.accountIds.firstOrNull()?.let { session.setBlAccountId(it) }
                app.api.ApiResult.Success(accountIds)
            }

            is ApiResult.Error -> {
                app.api.ApiResult.Error(result.exception)
            }
        }
    }
}
