package app.buffer

/** A flatbuffer table read through [ShortBufferReader] (position: the table, baseOffset: its vtable). */
typealias TableBuffer = ShortBufferReader
