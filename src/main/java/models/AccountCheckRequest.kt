package models

/** The name AccountRepository.checkAccountExists gives the body of customers/password/update. */
typealias AccountCheckRequest = UpdatePasswordRequest
