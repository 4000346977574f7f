package com.misabex.easytoucher;

/**
 * A TextTransformer that can be told whether its output may differ in length from the source.
 */
public interface ExtendedTextTransformer extends TextTransformer {

	/**
	 * Sets if length changes of the transformation are allowed.
	 *
	 * @param lengthChangeAllowed
	 *            allowance of the change
	 */
	public void setLengthChangesAllowed(boolean lengthChangeAllowed);

}
