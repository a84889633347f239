/*
 * The injection method through which a Hilt component fills SubscriptionSaleFragment's fields.
 */
package se.talrolor.garraro.ui.premium;

public interface SubscriptionSaleFragment_GeneratedInjector {
  void injectSubscriptionSaleFragment(SubscriptionSaleFragment subscriptionSaleFragment);
}
