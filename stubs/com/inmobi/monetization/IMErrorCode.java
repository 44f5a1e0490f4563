// Stand-in for the InMobi SDK: only the types this library names.
package com.inmobi.monetization;

/**
 * Empty here; the SDK enum has constants.
 */
public enum IMErrorCode {
}
