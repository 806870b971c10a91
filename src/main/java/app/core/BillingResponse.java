package app.core;

/**
 * The billing response that ResultCallback receives with a purchase result.
 */
public interface BillingResponse {
}
