package org.belnebex.exception;

/**
 * Unchecked exception thrown when a processing step fails.
 */
public class ProcessRuntimeException extends RuntimeException {

	/**
	 * A fixed value keeps the serialized form of this class compatible while the field stays
	 * unchanged.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * @param message description of the failure
	 */
	public ProcessRuntimeException(String message) {
		super(message);
	}

	/**
	 * @param cause the failure that stopped the process
	 */
	public ProcessRuntimeException(Throwable cause) {
		// Being unchecked, it carries checked failures out of methods that cannot declare them,
		// such as Thread.run().
		super(cause);
	}
}
