package app.phone

/** Whether an entered phone is the verified one, must be verified, or is left alone. */
enum class PhoneStatus { Verified, MustVerify, Ignore }
