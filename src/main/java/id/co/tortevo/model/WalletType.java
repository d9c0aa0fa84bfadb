/*
 * The three wallet kinds, whose ordinals follow declaration order.
 */
package id.co.tortevo.model;

public enum WalletType {
    WCASH,
    WPOINT,
    WMERCHANT
}
