package navigation

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import app.resources.SharedPrefsHelper
import app.checkout5.LoginDialogFragment
import app.lanrelix.alias.AddAliasFragment
import app.lanrelix.alias.AddBankAliasFragment
import app.lanrelix.alias.AliasQrDisplayFragment
import app.lanrelix.alias.AliasStore
import app.lanrelix.alias.LanreLixAliasListFragment
import app.lanrelix.alias.LanreLixAllListFragment
import app.lanrelix.alias.PaymentBeneficiaryDataFragment
import app.lanrelix.alias.PaymentsAliasTransfersFragment
import app.lanrelix.alias.PaymentsFastInfoFragment
import app.lanrelix.alias.PlansSelectionDialog
import app.lanrelix.alias.QrSendMoneyFragment
import app.lanrelix.alias.SelectRechargeBottomSheet
import app.lanrelix.alias.SenderDataFragment
import app.lanrelix.alias.TaeProvidersDialog
import com.eldevex.oxxo_core.core.database.DataSenderSensitive
import com.eldevex.oxxo_core.quick_payments.model.FastPaymentsAliasDetailResponseData
import com.eldevex.oxxo_core.quick_payments.model.LanreLixSenderDataRequest
import com.eldevex.oxxo_core.quick_payments.model.Operator
import com.eldevex.oxxo_core.quick_payments.model.TAEOperatorsResponseData
import com.lannenia.mioxxo.R
import com.lannenia.mioxxo.utils.CreateAliasSendMoney
import com.lannenia.mioxxo.utils.CreateAliasTAEFastPaymentsListener
import com.lannenia.mioxxo.utils.RechargeSelectionInterface
import com.lannenia.mioxxo.utils.TAEProvidersDialogListenerInterface
import com.lannenia.mioxxo.utils.plansSelectionInterface
import javax.inject.Inject

/**
 * Places the quick-payments screens of LanreLixActivity: the hub of aliases and sends is the root
 * of quickPaymentsContainer, every other screen is added over it on the back stack, and the
 * pickers are shown as bottom sheets.
 */
class AliasNavigator @Inject constructor(private val activity: FragmentActivity) {

    private val fragmentManager: FragmentManager get() = activity.supportFragmentManager

    /** Listener and stored sends of the store-to-store flow, kept from its intro to the sender form. */
    private var sendMoneyListener: CreateAliasSendMoney? = null
    private var storedSends: String = ""

    fun showLanreLix() {
        showRoot(LanreLixAliasListFragment())
    }

    /** A push about a send opens that send's withdrawal QR. */
    fun showPushPayment(idBeneficiary: String) {
        showRoot(QrSendMoneyFragment.newInstance(idBeneficiary))
    }

    /** The hub, which opens the given vertical once its sections are loaded. */
    fun showSpecificVertical(vertical: String) {
        showRoot(LanreLixAliasListFragment().apply { setVertical(vertical) })
    }

    fun openLogin() {
        LoginDialogFragment.create().show(fragmentManager, LoginDialogFragment::class.java.simpleName)
    }

    fun openFastPaymentsInfo() {
        push(PaymentsFastInfoFragment())
    }

    fun openSectionList(type: String) {
        push(LanreLixAllListFragment.newInstance(type))
    }

    // New aliases

    fun openTopUpAlias(listener: CreateAliasTAEFastPaymentsListener) {
        push(AddAliasFragment().apply { setListener(listener) })
    }

    fun openBankAlias(listener: CreateAliasTAEFastPaymentsListener) {
        push(AddBankAliasFragment().apply { setListener(listener) })
    }

    fun openAliasEdit(alias: FastPaymentsAliasDetailResponseData, listener: CreateAliasTAEFastPaymentsListener) {
        push(AddAliasFragment.newInstance(alias, true).apply { setListener(listener) })
    }

    /** The store-to-store send starts with its intro; navigateNext then opens the sender form. */
    fun openStoreTransferAlias(listener: CreateAliasSendMoney, storedSends: String) {
        sendMoneyListener = listener
        this.storedSends = storedSends
        push(PaymentsAliasTransfersFragment())
    }

    // The intro's own navigator is another instance than the hub's: it finds the hub, which
    // listens for the send, among the added screens, and the stored sends where the hub keeps them.
    fun navigateNext() {
        val listener = sendMoneyListener
            ?: fragmentManager.fragments.filterIsInstance<CreateAliasSendMoney>().firstOrNull() ?: return
        val sends = if (sendMoneyListener != null) storedSends
            else SharedPrefsHelper.instance.getSharedPreferences(activity).getString("REFERENCES_NAME_ID_QR", "") ?: ""
        push(SenderDataFragment().apply { initWithQrData(listener, sends) })
    }

    /** From the sender form to the beneficiary form, which reports back to the sender form. */
    fun goToCreateAlias(sender: DataSenderSensitive, listener: CreateAliasSendMoney) {
        push(PaymentBeneficiaryDataFragment().apply { setSenderData(sender, listener) })
    }

    /** Sends money again to the beneficiary of a send, with its data filled in. */
    fun navigateToSendMoney(beneficiary: LanreLixSenderDataRequest) {
        push(PaymentBeneficiaryDataFragment().apply { loadBeneficiary(beneficiary, true) })
    }

    /** After a send was created: the hub below reloads its sends, and the send's withdrawal QR opens. */
    fun navigateToAlias(idQr: String) {
        fragmentManager.fragments.filterIsInstance<LanreLixAliasListFragment>().firstOrNull()?.successCreateAliasSendMoney(idQr)
        push(QrSendMoneyFragment.newInstance(idQr))
    }

    // Details of saved aliases

    fun openTopUpAliasDetail(id: String, store: AliasStore) {
        push(AliasQrDisplayFragment.newInstance(id, COME_AS_TOPUP).apply { setListener2(store) })
    }

    fun openTopUpDetail(id: String, store: AliasStore) = openTopUpAliasDetail(id, store)

    fun openBankAliasDetail(alias: String, store: AliasStore) {
        push(AliasQrDisplayFragment.newInstance(alias, COME_AS_BANK).apply { setListener2(store) })
    }

    fun openDepositDetail(alias: String, store: AliasStore) = openBankAliasDetail(alias, store)

    fun openTransferDetail(idQr: String) {
        push(QrSendMoneyFragment.newInstance(idQr))
    }

    /** Back from an alias detail to the list that opened it. */
    fun navigateToAliasList(fragment: Fragment) {
        fragment.parentFragmentManager.popBackStack()
    }

    // Pickers of the top-up alias form

    fun showOperators(listener: TAEProvidersDialogListenerInterface, operators: TAEOperatorsResponseData) {
        TaeProvidersDialog.newInstance(operators).apply { setListener(listener) }
            .show(fragmentManager, TaeProvidersDialog::class.java.simpleName)
    }

    /** The plan types (carrier sections) of the chosen operator. */
    fun showProviders(listener: plansSelectionInterface, operator: Operator) {
        PlansSelectionDialog.newInstance(operator.name).apply {
            setPlanSelectionListener(listener)
            setSelectedOperator(operator)
        }.show(fragmentManager, PlansSelectionDialog::class.java.simpleName)
    }

    /** The amounts of one plan of the chosen operator. */
    fun showPlans(listener: RechargeSelectionInterface, operator: Operator, namePlan: String) {
        SelectRechargeBottomSheet.newInstance(operator.name, namePlan).apply {
            setRechargeSelectionListener(listener)
            setOperatorAndPlan(operator, namePlan)
        }.show(fragmentManager, SelectRechargeBottomSheet::class.java.simpleName)
    }

    private fun showRoot(fragment: Fragment) {
        fragmentManager.beginTransaction()
            .replace(R.id.quickPaymentsContainer, fragment, fragment.javaClass.simpleName)
            .commitAllowingStateLoss()
    }

    // The screen below stays added (only hidden), so it keeps its view while a screen over it
    // reports back to it.
    private fun push(fragment: Fragment) {
        val transaction = fragmentManager.beginTransaction()
        fragmentManager.findFragmentById(R.id.quickPaymentsContainer)?.let { transaction.hide(it) }
        transaction.add(R.id.quickPaymentsContainer, fragment, fragment.javaClass.simpleName)
            .addToBackStack(fragment.javaClass.simpleName)
            .commitAllowingStateLoss()
    }

    companion object {
        // The values AliasQrDisplayFragment reads to load a top-up alias or a bank alias.
        const val COME_AS_TOPUP = "COME_AS_TOPUP"
        const val COME_AS_BANK = "COME_AS_BANK"
    }
}
