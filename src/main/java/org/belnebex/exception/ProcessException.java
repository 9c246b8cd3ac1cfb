package org.belnebex.exception;

/**
 * Checked exception thrown when a processing step fails.
 */
public class ProcessException extends Exception {

	/**
	 * A fixed value keeps the serialized form of this class compatible while the field stays
	 * unchanged.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * @param cause the failure that stopped the process
	 */
	public ProcessException(Throwable cause) {
		// The detail message becomes cause.toString(), so the original failure shows in logs.
		super(cause);
	}
}
