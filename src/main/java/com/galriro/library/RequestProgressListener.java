package com.galriro.library;

/**
 * Progress callback that AndroidRequest and its subclasses carry. The requests only store it and
 * hand it back through getRequestProgressListener; nothing in the app reports progress to it.
 */
public interface RequestProgressListener {
}
