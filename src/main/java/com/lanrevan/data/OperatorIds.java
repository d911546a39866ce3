/*
 * Holds the operator id that marks bank charges.
 */
package com.lanrevan.data;

public class OperatorIds {
    /**
     * The operator id of bank charges.
     */
    public static final int BANK_OPERATOR = 21;
}
