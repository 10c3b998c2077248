/*
 * Concrete ShortBufferReader that only inherits its reading behaviour.
 */
package app.buffer;

public final class DefaultShortBufferReader extends ShortBufferReader {}
