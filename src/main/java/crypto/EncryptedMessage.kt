package crypto

/** A password encrypted with a key-store key, with the IV needed to decrypt it. */
class EncryptedMessage(val ciphertext: ByteArray, val initializationVector: ByteArray)
