/*
 * Loads FAQ entries on an IO context and publishes each outcome as one screen state on the main
 * context. refreshFaqs emits a progress state and starts loadFaqs, which turns the use-case result
 * into a success event (topic categories plus questions) or a client or server error event.
 * getFaqsByTopic reads the questions back from the latest state.
 */
package app.claims.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.api.ApiResult
import app.coroutines2.CoroutineContextProvider
import app.faq.FaqUseCase
import com.eldevex.oxxo_core.more_about.faq.model.Faq
import com.eldevex.oxxo_core.more_about.faq.model.FaqCategory
import com.lannenia.mioxxo.utils.Event
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import errors.ApiError
import errors.ErrorType
import javax.inject.Inject

class FaqViewModel @Inject constructor(
    private val faqUseCase: FaqUseCase,
    private val coroutineContext: CoroutineContextProvider
) : ViewModel() {

    /**
     * Job of the load started by refreshFaqs; while it is active, further refreshes are ignored.
     */
    private var fetchJob: Job? = null
    private val screenState = MutableLiveData<FaqScreenUiModel>()

    /**
     * Each call replaces the whole state, so omitted fields reset to false or null; a result state
     * therefore also turns progress off.
     */
    fun emitState(
        showProgress: Boolean = false,
        showServerError: Event<ApiError>? = null,
        showClientError: Event<ApiError>? = null,
        showSuccess: Event<FaqResultUiModel>? = null
    ): Job = GlobalScope.launch(coroutineContext.mainContext) {
        screenState.value = FaqScreenUiModel(
            showProgress,
            showServerError,
            showClientError,
            showSuccess
        )
    }


    fun loadFaqs() =
        GlobalScope.launch(coroutineContext.ioContext) {
            when (val result = faqUseCase.getFaq()) {
                is ApiResult.Success -> emitState(showSuccess = Event(FaqResultUiModel(buildCategories(result.value.questions), result.value.questions)))

                is ApiResult.Error -> {
                    val apiError = result.exception
                    when (apiError.errorType) {
                        // Generic and connection failures count as client errors; every other
                        // error type is shown as a server error.
                        ErrorType.GENERIC, ErrorType.CONNECTION -> emitState(showClientError = Event(apiError))
                        else -> emitState(showServerError = Event(apiError))
                    }
                }
            }
        }


    fun refreshFaqs() {
        if (this.fetchJob?.isActive == true) return
        emitState(true)
        fetchJob = loadFaqs()
    }

    /**
     * Builds one category per distinct topic in first-seen order, titled by that topic's first
     * entry: topics A, B, A yield [A with the first A's title, B]. Null or empty input gives an
     * empty list.
     */
    fun buildCategories(items: List<Faq>?): List<FaqCategory> {
        val result = arrayListOf<FaqCategory>()
        if (items.isNullOrEmpty()) return result

        val map = LinkedHashMap<String, ArrayList<Faq>>()
        items.forEach {
            val list = map.getOrPut(it.topic) { arrayListOf() }
            list.add(it)
        }

        map.forEach {
            result.add(FaqCategory(it.key, if (it.value.isNotEmpty()) it.value[0].title else ""))
        }

        return result.toList()
    }

    fun getFaqsByTopic(topic: String): List<Faq>? {
        // Null when no success state is current (including after refreshFaqs set the progress
        // state) or the questions are null or empty; an unknown topic also gives null.
        val faqs: List<Faq> = screenState.value?.showSuccess?.peek()?.questions?.takeIf { it.isNotEmpty() } ?: return null
        val grouped = faqs.groupBy { it.topic }
        return grouped[topic]
    }

    fun getScreenState(): LiveData<FaqScreenUiModel> = screenState

    data class FaqScreenUiModel(
        val showProgress: Boolean,
        val showServerError: Event<ApiError>?,
        val showClientError: Event<ApiError>?,
        val showSuccess: Event<FaqResultUiModel>?
    )

    data class FaqResultUiModel(
        val faqCategories: List<FaqCategory>,
        val questions: List<Faq>
    )
}
