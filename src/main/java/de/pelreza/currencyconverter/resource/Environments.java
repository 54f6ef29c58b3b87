/*
 * Lists the server environments Configuration chooses between by build type.
 */
package de.pelreza.currencyconverter.resource;

public enum Environments {
	LOCAL, KUMPIR_INTERN, KUMPIR_EXTERN, LIVE
}
