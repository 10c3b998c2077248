/*
 * Deletes the current user's saved addresses and cards when a user id exists, then always clears
 * the user session.
 */
package app.repository

import repository.AccountRepository

class CacheClearer(val owner:AccountRepository) {

    suspend fun clearCache() {

        val userId = owner.getUserUuid()

        if(userId != null){

            owner.userDao.deleteAddress(userId)
            owner.userDao.deleteCard(userId)

        }

        owner.userDao.clearUserSession(false, null, null)

    }

}
