/*
 * Stand-in for the MOL SEA Plus billing SDK's language choice (com.mol.seaplus, not served): only the
 * language the project passes.
 */
package com.mol.seaplus;

public enum Language {
	TH
}
