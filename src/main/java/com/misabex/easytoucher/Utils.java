package com.misabex.easytoucher;

/**
 * Utilities class. Contains only static methods.
 */
public class Utils {
	/**
	 * Checks if a flag is set.
	 *
	 * @param flags
	 *            The flags.
	 * @param property
	 *            The flag to check.
	 * @return <code>True</code> if the flag is set, <code>false</code> otherwise.
	 */
	public static boolean isSet(int flags, int property) {
		// True only when every bit of property is set in flags, so a property of 0 always matches.
		// For example, flags 0b0110 with 0b0010 is true, but with 0b0011 is false.
		return (flags & property) == property;
	}
}
