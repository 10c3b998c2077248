package app.repository

import com.braronia.app.core.models.User
import repository.AccountRepository

/** The account offered for biometric login: one with biometrics on, the default one first (LoadBiometricUser). */
fun refreshWorker(repository: AccountRepository): User? = LoadBiometricUser(repository, null).invokeSuspend(Unit) as User?
