package crashtypes

/** Why a crash report was made. */
enum class CrashReason {
    /**
     * The only reason, so every report typed by this enum names it.
     */
    CrashShield,
}
