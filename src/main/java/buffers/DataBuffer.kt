package buffers

/** Okio's buffer, as app.util.FetchWithFallback names it. */
typealias DataBuffer = okio.Buffer
