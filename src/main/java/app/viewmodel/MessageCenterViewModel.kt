package app.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.lannenia.mioxxo.utils.Event
import com.lannenia.mioxxo.utils.MessageCenterDestinations
import com.lannenia.mioxxo.utils.UiModel
import com.lannenia.mioxxo.utils.emitUiState
import com.salesforce.marketingcloud.messages.inbox.InboxMessage
import com.salesforce.marketingcloud.sfmcsdk.SFMCSdk
import app.coroutines2.CoroutineContextProvider
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import app.di.instance.MessageCenterHolder
import app.session.AppPreferences
import javax.inject.Inject

class MessageCenterViewModel @Inject constructor(
    private val messageCenterUseCase: MessageCenterHolder,
    private val coroutinesContextProvider: CoroutineContextProvider,
    private val stampsSession: AppPreferences
) : ViewModel() {

    private var task: Job? = null
    private var taskFilter: Job? = null
    var unreadCount = 0
    private var fetchedMessage = arrayListOf<InboxMessage>()

    private val inbox = MutableLiveData<UiModel<Exception, List<InboxMessage>>>()
    private val messageTypes = MutableLiveData<UiModel<Exception, List<String>>>()
    private val messageCounter = MutableLiveData<UiModel<Exception, Int>>()


    fun refreshInbox() {
        // This returns early only while task is active.
        if (task?.isActive == true) return
        loadInbox(
            isDeliveryAvailable = stampsSession.isDeliveryAvailable(),
            isPremiaAvailable = stampsSession.isPremiaAvailable()
        )
        // loadInbox returns before the SDK delivers messages, so this count is requested
        // separately and may be posted before the list.
        refreshUnreadCount()
    }

    fun loadInbox(
        isDeliveryAvailable: Boolean,
        isPremiaAvailable: Boolean
    ) {
        var response: List<InboxMessage> = emptyList()

        // Work continues in viewModelScope, which runs on the main dispatcher, so the LiveData
        // values below are set directly.
        SFMCSdk.requestSdk { sdk: SFMCSdk ->
            viewModelScope.launch {
                sdk.mp { pushModuleInterface ->
                    response = pushModuleInterface.inboxMessageManager.messages
                    // Only messages carrying a type key are shown. unreadCount here is the number
                    // without one, e.g. 10 messages with 7 typed gives 3.
                    val messages = response.filter { it.customKeys()?.containsKey("type") == true}
                    unreadCount = response.size - messages.size
                    var type: String
                    val types = arrayListOf<String>()
                    val messagesList = arrayListOf<InboxMessage>()

                    for (inboxMessage: InboxMessage in messages) {
                        // Every message here passed the type-key filter, so types stays
                        // index-aligned with messagesList.
                        type = if (inboxMessage.customKeys() != null ) inboxMessage.customKeys()!!["type"]!! else ""
                        messagesList.add(inboxMessage)
                        types.add(type)
                    }
                    // Replaced rather than appended, so repeated loads never duplicate entries
                    // that filterByType reads.
                    fetchedMessage = arrayListOf()
                    fetchedMessage.addAll(messagesList)

                    // Types are posted before the inbox list.
                    messageTypes.value = emitUiState(showSuccess = Event(types))
                    inbox.value = emitUiState(
                        showSuccess = Event(messagesList)
                    )
                }
            }
        }
    }

    fun filterByType(type: String) {
        // A request made while a filter is running is dropped, not queued.
        if (taskFilter?.isActive == true) return
        taskFilter = startFiltering(
            type = type,
            isDeliveryAvailable = stampsSession.isDeliveryAvailable(),
            isPremiaAvailable = stampsSession.isPremiaAvailable()
        )
    }

    fun startFiltering(
        type: String,
        isDeliveryAvailable: Boolean,
        isPremiaAvailable: Boolean
    ): Job {
        // Runs on the main context so inbox.value can be set directly. GlobalScope is not
        // cancelled when the ViewModel is cleared.
        return GlobalScope.launch(coroutinesContextProvider.getMainContext()) {
            inbox.value = emitUiState(showProgress = true)
            val fractures = type.split("|")
            val messages = arrayListOf<InboxMessage>()

            // An empty type shows every fetched message and skips the feature-availability checks.
            if (type.isEmpty()) {
                inbox.value = emitUiState(
                    showSuccess = Event(fetchedMessage)
                )
            } else {
                for (item in fetchedMessage) {
                    try {
                        val messageType = item.customKeys()!!["type"]!!
                        // Messages for unavailable features are skipped; unread ones are added to the count
                        if ((!isDeliveryAvailable && checkDeliveryType(messageType)) ||
                            (!isPremiaAvailable && checkPremiaType(messageType))
                        ) {
                            if (!item.read())
                                unreadCount += 1
                        } else {
                            // Exact membership in the split list, not substring matching.
                            if (messageType.toUpperCase() in fractures) {
                                messages.add(item)
                            }
                        }
                    } catch (it: Exception) {
                        inbox.value = emitUiState(showServerError = Event(it))
                    }
                }

                inbox.value = emitUiState(
                    showSuccess = Event(messages)
                )
            }
        }
    }

    fun getInboxMessages(): LiveData<UiModel<Exception, List<InboxMessage>>> = inbox

    fun getMessageTypes(): LiveData<UiModel<Exception, List<String>>> = messageTypes

    fun refreshUnreadCount() {
        var response: List<InboxMessage> = emptyList()

        SFMCSdk.requestSdk { sdk: SFMCSdk ->
            viewModelScope.launch {
                sdk.mp { pushModuleInterface ->
                    response = pushModuleInterface.inboxMessageManager.messages

                    // The badge uses the SDK's unread count, not the unreadCount field.
                    messageCounter.value = emitUiState(
                        showSuccess = Event(pushModuleInterface.inboxMessageManager.unreadMessageCount)
                    )
                }
            }
        }
    }

    fun getUnreadCountLiveData(): LiveData<UiModel<Exception, Int>> {
        return messageCounter
    }

    /**
     * True only for the four delivery destinations listed.
     */
    private fun checkDeliveryType(type: String): Boolean =
        when (MessageCenterDestinations.from(type)) {
            MessageCenterDestinations.DELIVERY_HOME,
            MessageCenterDestinations.DELIVERY_CATEGORY,
            MessageCenterDestinations.DELIVERY_PRODUCT_DETAIL,
            MessageCenterDestinations.BRANDROOM -> true
            else -> false
        }

    /**
     * True only for the five Premia destinations listed.
     */
    private fun checkPremiaType(type: String): Boolean =
        when (MessageCenterDestinations.from(type)) {
            MessageCenterDestinations.PREMIA_DASHBOARD,
            MessageCenterDestinations.PREMIA_BASE_MECHANIC,
            MessageCenterDestinations.REWARD_DETAIL,
            MessageCenterDestinations.PUNCHCARD_DETAIL,
            MessageCenterDestinations.BPO_DETAIL -> true
            else -> false
        }
}
