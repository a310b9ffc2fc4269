/*
 * Works out reward progress from a Reward's first redeem option and publishes it as a
 * RewardUiModel through LiveData. calculateReward ignores calls while an earlier calculation is
 * still active. The calculation runs on the io context and passes its numbers to
 * publishRewardState, which sets the LiveData value from the main context.
 */
package app.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.coroutines2.CoroutineContextProvider
import com.eldevex.oxxo_core.stamps.model.Reward
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlin.math.roundToInt
import javax.inject.Inject

class RewardViewModel @Inject constructor(
  private val coroutineContext: CoroutineContextProvider
) : ViewModel() {

  private val rewardUiState = MutableLiveData<RewardUiModel>()

  fun getRewardUiState() : LiveData<RewardUiModel> {
    return rewardUiState
  }

  private var rewardJob : Job? = null


  /**
   * Equality compares progress with compareTo, so two NaN progresses count as equal while 0.0 and
   * -0.0 do not, matching Double.hashCode.
   */
  class RewardUiModel(
    val missedPoints : Int,
    val actualPoints: Int,
    val progress : Double,
    private val progressFull : Boolean
  ){
    fun isProgressFull() : Boolean {
      return progressFull
    }

    override fun equals(other : Any?) : Boolean {
      if (this === other) return true
      if (other !is RewardUiModel) return false

      if (missedPoints != other.missedPoints) return false
      if (actualPoints != other.actualPoints) return false
      if (progress.compareTo(other.progress) != 0) return false

      return progressFull == other.progressFull
    }

    override fun hashCode(): Int {
      var result = missedPoints.hashCode()
      result = 31 * result + actualPoints.hashCode()
      result = 31 * result + progress.hashCode()
      result = 31 * result + (if (progressFull) 1 else 0)
      return result
    }

    override fun toString(): String {
      return "RewardUIModel(missedPoints=$missedPoints, actualPoints=$actualPoints, progress=$progress, isProgressFull=$progressFull)"
    }
  }


  fun calculateReward(reward: Reward) {
    // While a calculation is active, a second Reward passed in is dropped rather than queued.
    if(rewardJob?.isActive == true)
      return

    rewardJob = launchRewardCalculation(reward)


  }

  private fun launchRewardCalculation(reward: Reward) = GlobalScope.launch(coroutineContext.ioContext) {
    // Only the first redeem option is read; an empty list publishes nothing.
    val firstOption = reward.redeemOptions.firstOrNull() ?: return@launch
    val points = firstOption.progress
    val totalPoints = firstOption.pointsCost
    // Points still missing to reach the cost, given the progress percentage
    val missingPoints = (totalPoints - totalPoints / 100.0 * points).roundToInt()

      // With pointsCost 200 and progress 75.0, missing is 200 - 2.0 * 75 = 50, so not full; with
      // cost 100 and progress 99.6, 0.4 rounds to 0 and the reward counts as full.
      if (missingPoints == 0) publishRewardState(
        missingPoints,
        totalPoints,
        points,
        true
      )
      else
        publishRewardState(
          missingPoints,
          totalPoints,
          points,
          false
        )
    }




  /**
   * Arguments map by position, so missingPoints lands in missedPoints and totalPoints in
   * actualPoints.
   */
  fun publishRewardState(
    missingPoints: Int,
    totalPoints: Int,
    points: Double,
    progressFull: Boolean
  ) = GlobalScope.launch(coroutineContext.mainContext) {
    rewardUiState.value = RewardUiModel(
      missingPoints,
      totalPoints,
      points,
      progressFull
    )
  }
}
