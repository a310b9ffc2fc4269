package topup

import com.eldevex.oxxo_core.quick_payments.model.InfoQrsSendsOxxo

/**
 * The sends of this device kept in preferences (LIST_INFO_QR_DATA_LOCAL) as JSON: each one's idQr
 * and alias.
 */
data class StoredQrInfo(
    val qrList: List<InfoQrsSendsOxxo>
)
