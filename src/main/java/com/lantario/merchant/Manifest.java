/*
 * Declares one custom permission name as a constant for code that must refer to it.
 */
package com.lantario.merchant;

public final class Manifest {

	public static final class permission {
		public static final String JPUSH_MESSAGE = "com.lantario.merchant.permission.JPUSH_MESSAGE";
	}
}
