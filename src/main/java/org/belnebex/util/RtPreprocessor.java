package org.belnebex.util;

/**
 * Marker interface for real-time preprocessors.
 *
 */
public interface RtPreprocessor {
  }
