package app.biometric

/** The biometric sensor the device offers for sign-in; [none] when it offers none. */
enum class BiometricType { none, fingerprint, faceid, iris }
