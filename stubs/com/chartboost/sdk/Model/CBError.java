// Stand-in for the Chartboost SDK: only the types this library names.
package com.chartboost.sdk.Model;

public class CBError {
    /**
     * Empty here; the SDK enum has constants.
     */
    public enum CBImpressionError {
    }

    public enum CBClickError {
    }
}
