/*
 * Stand-in for the MOL SEA Plus billing SDK's result of a paid purchase (com.mol.seaplus, not served).
 */
package com.mol.seaplus.sdk;

public class ResultHolder {
}
