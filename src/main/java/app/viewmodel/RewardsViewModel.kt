/*
 * Loads one reward, the reward categories and a filtered page of rewards through RewardsUseCase,
 * and publishes each outcome as a UiModel on its own LiveData. Each fetch first posts a progress
 * state, then awaits the use case result. It then replaces that state with either the value or an
 * error, sorted into client or server by ErrorType. The load methods skip starting work while
 * activeJob is still active, and only loadFilteredRewards stores the job it starts.
 */
package app.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.api.ApiResult
import errors.ApiError
import errors.ErrorType
import app.coroutines2.CoroutineContextProvider
import app.stamps.RewardsUseCase
import com.eldevex.oxxo_core.premia.zallavex.model.RewardsCategoriesResponse
import com.eldevex.oxxo_core.stamps.model.Reward
import com.eldevex.oxxo_core.stamps.model.RewardsResponse
import com.lannenia.mioxxo.utils.Event
import com.lannenia.mioxxo.utils.UiModel
import com.lannenia.mioxxo.utils.emitUiState
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import javax.inject.Inject

class RewardsViewModel @Inject constructor(private val rewardUseCase: RewardsUseCase,
                       private val coroutinesContextProvider: CoroutineContextProvider,
                       ) : ViewModel() {
    /**
     * Each of the three states can be changed only inside this class; observers get the read-only
     * LiveData views below.
     */
    private val rewardState = MutableLiveData<UiModel<ApiError, Reward>>()
    private val rewardsState = MutableLiveData<UiModel<ApiError, RewardsResponse>>()
    private val categoriesState = MutableLiveData<UiModel<ApiError, RewardsCategoriesResponse>>()

    /**
     * Holds the job from the last loadFilteredRewards call; loadReward and loadRewardCategories
     * only read it.
     */
    private var activeJob: Job? = null


    val categoriesLiveData: LiveData<UiModel<ApiError, RewardsCategoriesResponse>>
        get() = categoriesState

    val rewardsLiveData: LiveData<UiModel<ApiError, RewardsResponse>>
        get() = rewardsState

    val rewardLiveData: LiveData<UiModel<ApiError, Reward>> get() = rewardState

    fun loadReward(rewardId: String){
        // Returns without fetching while a filtered-rewards load is running, so a reward request
        // made during that time is dropped rather than queued.
        if (activeJob?.isActive == true) {
            return
        }

        fetchReward(rewardId)
    }

    /**
     * Public, so calling it directly skips the activeJob check; LiveData.value may only be set on
     * the main thread, which is why the coroutine runs in the context from getMainContext.
     */
    fun fetchReward(rewardId: String) = viewModelScope.launch(coroutinesContextProvider.getMainContext()) {
        // Progress is emitted before the suspend call so observers can show loading until the
        // result replaces this state.
        rewardState.value = emitUiState(true)

        when (val result = rewardUseCase.getReward(rewardId)){
            is ApiResult.Success -> rewardState.value = emitUiState(false, null, null, Event(result.value))
            is ApiResult.Error -> when(result.exception.type){
                // For a single reward only SERVER counts as a server error; every other type,
                // connection failures included, goes to the client-error path.
                ErrorType.SERVER -> rewardState.value = emitUiState(showServerError = Event(result.exception),showProgress = false)
                else -> rewardState.value = emitUiState(showProgress=false, showClientError= Event(result.exception))
            }
        }
    }

    fun loadFilteredRewards(orderBy: String,
                            offset: Int,
                            limit: Int,
                            min: Int,
                            max: Int,
                            catId: String){
        if (activeJob?.isActive == true) {
            return
        }

        // Storing the job means a second call, for example offset 20 requested while offset 0 is
        // still loading, is ignored until the first finishes.
        activeJob = fetchFilteredRewards(orderBy, offset, limit, min, max, catId)
    }

    fun loadRewardCategories(){
        if (activeJob?.isActive == true) {
            return
        }

        fetchRewardCategories()

    }

    fun fetchRewardCategories() = viewModelScope.launch(coroutinesContextProvider.getMainContext()) {
        categoriesState.value = emitUiState(true)

        when (val result = rewardUseCase.getRewardsCategories()){
            is ApiResult.Success -> categoriesState.value = emitUiState(false, null, null, Event(result.value))
            is ApiResult.Error -> when(result.exception.type){
                // Unlike fetchReward, here GENERIC and CONNECTION are client errors and every
                // other type, SERVER included, is reported as a server error.
                ErrorType.GENERIC, ErrorType.CONNECTION -> categoriesState.value = emitUiState(showProgress=false, showClientError= Event(result.exception))
                else -> categoriesState.value = emitUiState(showServerError = Event(result.exception),showProgress = false)
            }
        }
    }

    fun fetchFilteredRewards(orderBy: String, offset: Int, limit: Int, minPoints: Int, maxPoints: Int, categoryId: String) = viewModelScope.launch(coroutinesContextProvider.getMainContext()) {
        rewardsState.value = emitUiState(true)

        // min, max and catId are passed by name so minPoints, maxPoints and categoryId reach the
        // matching use case parameters.
        when (val result = rewardUseCase.getRewards(orderBy, offset, limit, min = minPoints, max = maxPoints, catId = categoryId)){
            is ApiResult.Success -> rewardsState.value = emitUiState(false, null, null, Event(result.value))
            is ApiResult.Error -> when(result.exception.type){
                // Same split as categories: GENERIC and CONNECTION become a client error, anything
                // else a server error.
                ErrorType.GENERIC, ErrorType.CONNECTION -> rewardsState.value = emitUiState(showProgress=false, showClientError= Event(result.exception))
                else -> rewardsState.value = emitUiState(showServerError = Event(result.exception),showProgress = false)
            }
        }
    }
}
