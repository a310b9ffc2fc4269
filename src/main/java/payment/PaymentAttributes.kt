package payment

/**
 * The attributes of an order to pay: TopUpAttributes for a carrier top-up, ServiceAttributes for a
 * utility payment.
 */
interface PaymentAttributes
