/*
 * Declares an empty class with no fields or methods.
 */
package com.solviro.AMPhone;

public class clsAsyncCallWS {
	
}
