package org.belnebex.util;

/**
 * Marker interface for real-time processors.
 *
 */
public interface RtProcessor {

}
