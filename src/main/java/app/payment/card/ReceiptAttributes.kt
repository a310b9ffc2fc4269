package app.payment.card

/**
 * The attributes of a payment receipt: TopUpReceiptAttributes for a carrier top-up,
 * ServiceReceiptAttributes for a utility payment. The receipt's type says which one it is.
 */
interface ReceiptAttributes
