/*
 * Connects the app's local database with the merchant backend for accounts, addresses, saved
 * cards, notifications, rewards and delivery quotes. Most network methods build a Retrofit Call on
 * apiService, run it through executeWithRetry, and turn the Response into Success or Failure (or
 * an AddressActionResult), catching exceptions into a Failure. Users, addresses, cards and
 * settings from successful responses are written to the database on the IO dispatcher. Later reads
 * such as getCurrentUser, getUserUuid and isUserLoggedIn all come from that stored user. Because
 * executeWithRetry can call logout on a 401, which clears every table and posts an EventBus event,
 * nearly any network method can end the session. Small flags such as app settings, review status
 * and encrypted logins live in the "secret_shared_prefs" SharedPreferences file.
 */
package repository

import android.content.Context
import androidx.lifecycle.LiveData
import app.api.ApiFactory
import app.api.BackendHost
import app.api.ApiService
import cards.CardEntity
import payment.TokenizeCardRequest
import app.checkout3.AddressActionResult
import app.checkout3.ChangeDeliveryTimeError
import app.checkout3.DeliveryTimeError
import app.checkout3.ErrorResult
import app.checkout3.MinAmountError
import app.checkout3.SuccessResult
import app.checkout3.ZoneError
import com.google.android.gms.tasks.Tasks
import com.google.firebase.messaging.FirebaseMessaging
import com.google.gson.Gson
import com.braronia.app.R
import com.braronia.app.core.data.db.SooDatabase
import com.braronia.app.core.data.serverData.AddressesResponse
import com.braronia.app.core.data.serverData.GetRewardBody
import com.braronia.app.core.eventbus.AccountDeletedEvent
import com.braronia.app.core.eventbus.BillAddressRequiredEvent
import com.braronia.app.core.eventbus.TokenExpiredEvent
import com.braronia.app.core.models.Address
import com.braronia.app.core.models.ApiUser
import com.braronia.app.core.models.Location
import com.braronia.app.core.models.LocationCards
import com.braronia.app.core.models.User
import crypto.EncryptedMessage
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext
import logging.Logger2 as Logger
import mapper.CardMapper
import models.AccountCheckRequest
import app.models.AppSettings
import models.BaseRequest
import models.DeleteProfileRequest
import models.DeliveryRequest
import app.models.Discount2
import app.models.DiscountedItem
import models.LoginRequest
import models.LookupRequest
import app.models.Notification
import models.PushTokenRequest
import models.UpdateProfileRequest
import models.Reward
import models.ReviewRequest
import app.models.SignUpRequest
import models.UserCode
import org.greenrobot.eventbus.EventBus
import pricing.PriceHistoryUtils
import app.resource.Failure
import app.resource.Result
import app.resource.Success
import retrofit2.Call
import retrofit2.Response
import settings.LogoutReason
import app.util.StringUtils
import java.io.FileInputStream

/**
 * Declared open, and logout is its only open member, so a subclass can change what ending a
 * session does. The single Context is used for the database, string resources and shared
 * preferences.
 */
open class AccountRepository(val context: Context) {
    /**
     * Every DAO field below and all the database helper calls go through this one instance, which
     * getInstance returns for the context.
     */
    @JvmField val database = SooDatabase.getInstance(context)
    /**
     * userDao serves user deletion and lookup, the observed active user, and the per-card
     * existence check in saveLocationCards.
     */
    @JvmField val userDao = database.userCardDao()
    @JvmField val addressDao = database.locationMenuDao()
    @JvmField val cardDao = database.actionCallbackWrapper()
    @JvmField val locationDao = database.pagingStateHolder()
    /**
     * Built once per repository. The base path ends with the group id from the soo_id string
     * resource followed by a slash; Retrofit needs that trailing slash to resolve the relative
     * endpoint paths.
     */
    @JvmField val apiService: ApiService = ApiFactory.createWithDefaults(
        context,
        BackendHost.url("https://api-v2.merchant-host.example/v2/group-merchants/" + context.getString(R.string.soo_id) + "/")
    )


    /**
     * Reports the server's count of unopened notifications. It uses the default
     * logoutOnUnauthorized = true, so a 401 from the API host also logs a stored user out.
     */
    suspend fun unopenedNotificationCount(): Result<Int> =
        try {
            val response = executeWithRetry(apiService.getUnopenedNotificationCount())
            if (response.isSuccessful) {
                val unopenedNotifications = response.body()
                // A successful response with no body counts as zero, so an empty 200 gives
                // Success(0) and not a Failure.
                Success(unopenedNotifications?.count ?: 0)
            } else {
                Logger.info("statusCode ${response.code()}")
                // parseError can return null, so the Failure message may be null here.
                Failure(StringUtils.parseError(response.errorBody()))
            }
        } catch (e: Exception) {
            Logger.error(e)
            Failure(e.localizedMessage)
        }

    /**
     * Reads the last broadcast timestamp from the database and asks the server for notifications
     * since that time. The result is only the number of entries in data; the entries themselves
     * are not stored here.
     */
    suspend fun syncLastBroadcastCheck(): Result<Int> =
        try {
            val lastCheckTime = withContext(Dispatchers.IO) {
                // Database access runs on Dispatchers.IO so the caller's thread is not blocked by
                // disk reads.
                database.lastBroadcastTimestamp()
            }
            Logger.info("LastBroadcastCheckTime $lastCheckTime")
            val response = executeWithRetry(apiService.getNotificationsSince(lastCheckTime), logoutOnUnauthorized = true)
            if (response.isSuccessful) {
                val updates = response.body()?.data
                Success(updates?.size ?: 0)
            } else {
                Logger.info("statusCode ${response.code()}")
                Failure(StringUtils.parseError(response.errorBody()))
            }
        } catch (e: Exception) {
            Logger.error(e)
            Failure(e.localizedMessage)
        }

    /**
     * True when at least one pending order is stored locally; no network call is made.
     */
    suspend fun hasPendingOrders(): Boolean {
        val count = withContext(Dispatchers.IO) {
            database.pendingOrderCount()
        }
        return count > 0
    }

    suspend fun fetchUnreadCount(): Boolean {
        val count = withContext(Dispatchers.IO) {
            // A null count from the database is treated as zero before the comparison.
            database.unreadCount()
        } ?: 0
        Logger.info("unreadCount $count")
        return count > 0
    }

    /**
     * Adds the two server counts. Either call's Failure counts as 0; for example, 3 unopened plus
     * a failed broadcast sync gives 3. The calls run one after the other, and either one can log
     * the user out on a 401.
     */
    suspend fun getPendingCount(): Int {
        val unopenedCount = unopenedNotificationCount().getOrNull() ?: 0
        val broadcastCount = syncLastBroadcastCheck().getOrNull() ?: 0
        return unopenedCount + broadcastCount
    }

    /**
     * Fetches the address list and, when a user is stored, writes it to the database under that
     * user's uuid. When no user is stored the addresses are still returned as Success but are not
     * saved.
     */
    suspend fun syncAddresses(): Result<AddressesResponse?> =
        try {
            val response = executeWithRetry(apiService.getAddresses(), logoutOnUnauthorized = true)
            if (response.isSuccessful) {
                val addresses = response.body()
                if (addresses != null) {
                    getUserUuid()?.let { uuid ->
                        saveAddresses(uuid, addresses)
                    }
                }
                Success(addresses)
            } else {
                Logger.info("statusCode ${response.code()}")
                Failure(StringUtils.parseError(response.errorBody()))
            }
        } catch (e: Exception) {
            Logger.error(e)
            // An exception without a localized message falls back to the error_get_addresses
            // string.
            Failure(e.localizedMessage ?: context.getString(R.string.error_get_addresses))
        }

    /**
     * Gives an empty string when no user is stored or the stored user has no token.
     */
    suspend fun getApiToken(): String = getCurrentUser()?.apiToken ?: ""

    /**
     * Reads app_settings as JSON from shared preferences. A missing key, unparsable JSON or a
     * missing guestModeAllowed field all lead to true, so guest mode is on by default.
     */
    fun isGuestModeAllowed(): Boolean {
        val settings = context
            .getSharedPreferences("secret_shared_prefs", Context.MODE_PRIVATE)
            ?.getString("app_settings", null)
            ?.let {
                try {
                    Gson().fromJson(it, AppSettings::class.java)
                } catch (e: Exception) {
                    // A parse failure is only logged and treated like absent settings.
                    Logger.warn(e)
                    null
                }
            }

        val allowGuestMode = settings?.additionalReqs?.guestModeAllowed ?: true
        Logger.info("AllowGuestMode $allowGuestMode")
        return allowGuestMode
    }

    /**
     * Logs in and, on success, stores the user together with the returned token.
     * logoutOnUnauthorized is false, so a 401 here is mapped to error_login below and no session
     * is ended.
     */
    suspend fun loginWithCredentials(email: String, password: String): Result<User> {
        try {
            val response = executeWithRetry(
                apiService.login(LoginRequest(email, password)),
                logoutOnUnauthorized = false
            )
            Logger.info("statusCode ${response.code()}")

            if (response.isSuccessful) {
                // A 2xx without a body or without a user object is still a Failure with the fixed
                // login message.
                val apiResponse = response.body() ?: return Failure("Error logging in")
                Logger.info("token: ***")
                val user = apiResponse.user ?: return Failure("Error logging in")
                // The token is copied onto the user before saving and returning, so both the
                // database row and the caller's object carry it.
                user.apiToken = apiResponse.token
                val token = apiResponse.token
                withContext(Dispatchers.IO) {
                    database.saveVerifiedUser(user, token)
                }
                return Success(user)
            }

            // 400 and other codes prefer the server's parsed message and fall back to a string
            // resource. 401 and 404 always use fixed resources.
            return when (response.code()) {
                400 -> Failure(
                    StringUtils.parseError(response.errorBody())
                        ?: context.getString(R.string.error_login)
                )
                401 -> Failure(context.getString(R.string.error_login))
                404 -> Failure(context.getString(R.string.error_not_found))
                else -> Failure(
                    StringUtils.parseError(response.errorBody())
                        ?: context.getString(R.string.error_generic)
                )
            }
        } catch (e: Exception) {
            Logger.error(e)
            return Failure("Error logging in")
        }
    }

    /**
     * Clears every database table first on IO, then asks Firebase to delete the push token without
     * waiting for it, because the empty listener ignores the result. Only TOKEN_EXPIRED and
     * ACCOUNT_DELETED post an EventBus event; other reasons post none.
     */
    open suspend fun logout(reason: LogoutReason) {
        withContext(Dispatchers.IO) {
            database.clearAllTables()
        }
        FirebaseMessaging.getInstance().deleteToken().addOnCompleteListener { }

        when (reason) {
            LogoutReason.TOKEN_EXPIRED -> EventBus.getDefault().post(TokenExpiredEvent())
            LogoutReason.ACCOUNT_DELETED -> EventBus.getDefault().post(AccountDeletedEvent())
            else -> { /* No additional event needed */ }
        }
    }


    /**
     * Registers an account and stores the returned user and token in the same way as
     * loginWithCredentials.
     */
    suspend fun signUp(
        firstName: String, lastName: String,
        email: String, birthDate: String?, password: String, phone: String, otpToken: String
    ): Result<User> {
        try {
            val signUpRequest = SignUpRequest(firstName, lastName, email, birthDate, password, phone, otpToken)
            val response = executeWithRetry(apiService.register(signUpRequest), logoutOnUnauthorized = true)

            if (response.isSuccessful) {
                val apiResponse = response.body() ?: return Failure("Error Sign up")
                Logger.info("token: ***")
                // A missing body or user falls back to the fixed sign-up message; a 400 also falls
                // back to it when the error body cannot be parsed.
                val user = apiResponse.user ?: return Failure("Error Sign up")
                user.apiToken = apiResponse.token
                val token = apiResponse.token
                withContext(Dispatchers.IO) {
                    database.saveVerifiedUser(user, token)
                }
                return Success(user)
            }

            if (response.code() == 400) {
                val errorMessage = StringUtils.parseError(response.errorBody())
                return Failure(errorMessage ?: "Error Sign up")
            }

            val errorMessage = StringUtils.parseError(response.errorBody())
            val statusCode = response.code()
            Logger.info("statusCode $statusCode")
            // For status codes other than 400 the message is whatever parseError returns, which
            // can be null.
            return Failure(errorMessage)
        } catch (e: Exception) {
            Logger.error(e)
            return Failure("Error Sign up")
        }
    }


    /**
     * Fetches the signed-in profile and stores it with its addresses through updateUserAddresses,
     * passing no push token.
     */
    suspend fun refreshUserProfile(): Result<ApiUser> {
        try {
            val response = executeWithRetry(apiService.getMe(), logoutOnUnauthorized = true)
            if (response.isSuccessful) {
                val user: ApiUser = response.body() ?: return Failure("Error get user")
                // Counts discounted items whose isUsed is exactly false, only for the log line; a
                // null list logs null.
                val unusedDiscountedItems = user.discountedItems?.filter { it.isUsed == false }?.size
                Logger.info("user: ${user.displayName()} unused discountedItems size $unusedDiscountedItems")
                updateUserAddresses(user, null)
                return Success(user)
            }
            return when (response.code()) {
                400 -> {
                    Failure(StringUtils.parseError(response.errorBody()))
                }
                401 -> {
                    Failure(context.getString(R.string.error_login))
                }
                404 -> {
                    Failure(context.getString(R.string.error_not_found))
                }
                else -> {
                    Failure(StringUtils.parseError(response.errorBody()))
                }
            }
        } catch (e: Exception) {
            Logger.error(e)
            return Failure(e.localizedMessage)
        }
    }

    /**
     * Sends the email and one-time code to the password code check and returns the server's
     * message. A missing body or an unparsable error falls back to error_verifying_code.
     */
    suspend fun resetPassword(email: String, otpToken: String): Result<String?> =
        try {
            val resetPasswordRequest = BaseRequest(email, otpToken)
            val response = executeWithRetry(apiService.checkPasswordOtp(resetPasswordRequest))
            if (response.isSuccessful) {
                val baseResponse = response.body()
                baseResponse?.let {
                    Success(it.message)
                } ?: Failure(context.getString(R.string.error_verifying_code))
            } else {
                Failure(
                    StringUtils.parseError(response.errorBody())
                        ?: context.getString(R.string.error_verifying_code)
                )
            }
        } catch (e: Exception) {
            Logger.error(e)
            Failure(context.getString(R.string.error_verifying_code))
        }

    /**
     * Returns quietly when no user is stored or that user has no apiToken. The token is saved
     * locally only after the server accepts it.
     */
    suspend fun registerPushToken(token: String?) {
        try {
            getCurrentUser()?.apiToken ?: return
            Logger.info("apiToken ***")
            val response = executeWithRetry(apiService.updateNotifications(PushTokenRequest(token)))
            if (response.isSuccessful) {
                Logger.info("save push token success")
                // The stored token must be non-null. A null token raises a NullPointerException
                // here, and the catch below logs it.
                val savedToken = token!!
                withContext(Dispatchers.IO) {
                    database.persistFcmToken(savedToken)
                }
            } else {
                Logger.info("failed to push token")
            }
        } catch (e: Exception) {
            Logger.error(e)
        }
    }

    /**
     * Requests a one-time code from the server and returns the body as UserCode. An empty success
     * body becomes a Failure.
     */
    suspend fun getUserCode(): Result<UserCode> {
        try {
            val response = executeWithRetry(apiService.generateOtc())
            if (response.isSuccessful) {
                val code = response.body() ?: return Failure("Error get code")
                Logger.info("user: $code")
                return Success(code)
            }
            return Failure(StringUtils.parseError(response.errorBody()))
        } catch (e: Exception) {
            Logger.error(e)
            return Failure(e.localizedMessage)
        }
    }

    /**
     * Tasks.await blocks the calling thread until the token task finishes, and it throws
     * IllegalStateException on the main thread. That exception is only logged by the catch, so
     * call this from a background dispatcher.
     */
    suspend fun refreshFcmToken() {
        try {
            val newPushToken = Tasks.await(FirebaseMessaging.getInstance().token)
            Logger.info("new push Token: $newPushToken")
            updateFcmToken(newPushToken)
        } catch (e: Exception) {
            Logger.error(e)
        }
    }

    /**
     * A guest gets the same address back as Success with no network call. A signed-in user's
     * address is posted through updateAddress.
     */
    suspend fun setDefaultAddress(address: Address): Result<Address?> {
        if (isUserLoggedIn() == false) {
            return Success(address)
        }
        return updateAddress(address)
    }

    suspend fun saveAddress(address: Address) {
        // The address is stamped with the stored user's uuid when there is one; otherwise its
        // existing userId is kept.
        getUserUuid()?.let { address.userId = it }
        withContext(Dispatchers.IO) {
            database.addressInsertAction(address)
        }
    }

    /** Leaves [uuid] the only active and default user: the others are switched off. */
    suspend fun clearCache(uuid: String) = withContext(Dispatchers.IO) { userDao.deleteUser(uuid) }

    /** The stored user with this uuid. */
    suspend fun fetchByKey(uuid: String): User? = withContext(Dispatchers.IO) { userDao.getUserByUuid(uuid) }

    /**
     * Stores the user, then the user's addresses when the list is non-empty; the non-null
     * assertion relies on that check.
     */
    suspend fun saveUser(user: User) {
        withContext(Dispatchers.IO) {
            database.saveUser(user)
        }
        if (StringUtils.isNotEmpty(user.addresses)) {
            saveAddresses(user.uuid, user.addresses!!)
        }
    }

    /**
     * Posts the address and treats the call as successful only when the response body has a
     * non-empty id.
     */
    suspend fun updateAddress(address: Address): Result<Address?> =
        try {
            val response = executeWithRetry(apiService.addAddress(address), logoutOnUnauthorized = true)
            if (response.isSuccessful) {
                val addressResponse = response.body()
                if (StringUtils.isNotEmpty(addressResponse?.id)) {
                    // Re-fetches and stores the whole address list so the local copy matches the
                    // server. The result of that sync is ignored.
                    syncAddresses()
                    Success(addressResponse)
                } else {
                    Failure(context.getString(R.string.error_adding_address))
                }
            } else if (response.code() == 400) {
                val error = StringUtils.parseError(response.errorBody()) ?: context.getString(R.string.error_adding_address)
                Failure(error)
            } else if (response.code() == 401) {
                // A 401 also reaches executeWithRetry, which may already have logged the user out
                // before this Failure is returned.
                Failure(context.getString(R.string.error_adding_address))
            } else if (response.code() == 404) {
                Failure(context.getString(R.string.error_not_found))
            } else {
                Failure(StringUtils.parseError(response.errorBody()))
            }
        } catch (e: Exception) {
            Logger.error(e)
            Failure(e.localizedMessage ?: context.getString(R.string.error_adding_address))
        }

    /**
     * Asks the server to email a verification code and returns its message. An exception or empty
     * body yields error_resend_code.
     */
    suspend fun sendVerificationCode(email: String): Result<String?> =
        try {
            val baseRequest = BaseRequest(email)
            val response = executeWithRetry(apiService.sendPasswordEmail(baseRequest))
            if (response.isSuccessful) {
                val baseResponse = response.body()
                baseResponse?.let {
                    Success(it.message)
                } ?: Failure(context.getString(R.string.error_resend_code))
            } else {
                Failure(StringUtils.parseError(response.errorBody()))
            }
        } catch (e: Exception) {
            Logger.error(e)
            Failure(context.getString(R.string.error_resend_code))
        }


    /**
     * Packs the feedback into a BaseRequest: name and email go to the constructor, phone goes into
     * the password field, and type into passwordConfirmation. The request is then sent through
     * apiService.resetPassword.
     */
    suspend fun sendFeedback(
        name: String, email: String, phone: String,
        type: String
    ): Result<String?> =
        try {
            val feedbackRequest = BaseRequest(name, email).also { it.password = phone; it.passwordConfirmation = type }
            val response = executeWithRetry(apiService.resetPassword(feedbackRequest))
            if (response.isSuccessful) {
                val baseResponse = response.body()
                baseResponse?.let {
                    Success(it.message)
                } ?: Failure(context.getString(R.string.error_app_feedback))
            } else {
                Failure(StringUtils.parseError(response.errorBody()))
            }
        } catch (e: Exception) {
            Logger.error(e)
            Failure(context.getString(R.string.error_app_feedback))
        }

    /**
     * True whenever a user row is stored, whether or not it holds a token; the token itself is
     * only logged masked.
     */
    suspend fun isUserLoggedIn(): Boolean {
        val user = getCurrentUser()
        Logger.info("User ApiToken ${if (user?.apiToken != null) "***" else null}")
        return user != null
    }

    // Falls back to the first address unless exactly one address is marked as default.
    suspend fun getDefaultAddress2(): Address? {
        val addresses = withContext(Dispatchers.IO) {
            database.userAddresses()
        }
        if (addresses.isEmpty()) return null
        // For example, with default flags [false, true, true], singleOrNull finds two matches and
        // gives null, so the first address is returned.
        return addresses.singleOrNull { it.defaultAddress == true } ?: addresses[0]
    }

    /**
     * Keeps only discounts that are enabled and not expired. The result is null when no user is
     * stored or the user has no discount list.
     */
    suspend fun getAvailableDiscounts(): List<Discount2>? {
        val user = getCurrentUser()
        return user?.discounts?.filter { it.isEnabled && !it.isExpired }
    }

    suspend fun getUnusedDiscountedItems(): List<DiscountedItem>? {
        val user = getCurrentUser()
        // Items whose isUsed is null are kept along with those marked false.
        return user?.discountedItems?.filter { it.isUsed != true }
    }

    /**
     * Tokenizes a card for a guest through an ApiService that MerchantClientLoader builds from
     * apiUrl and file on the IO dispatcher. The result is a Success only when the response carries
     * a non-empty token.
     */
    suspend fun uploadFile(
        uploadRequest: TokenizeCardRequest, apiUrl: String,
        file: FileInputStream
    ): Result<CardEntity> {
        try {
            val apiService: ApiService =
                withContext(Dispatchers.IO) {
                    app.repository.MerchantClientLoader(this@AccountRepository, apiUrl, file).load()
                }
            val response = executeWithRetry(apiService.tokenizeGuestCard(uploadRequest))

            // The outgoing request body is serialized with Gson only for logging.
            val requestBody = response.raw().request.body
            Logger.info("requestBd ${Gson().toJson(requestBody)}")

            if (response.isSuccessful) {
                val upload = response.body()
                if (upload != null && !upload.token.isNullOrEmpty()) {
                    return Success(CardMapper.toCard(upload))
                }
                // A 2xx without a token reports the body's own error message when there is one.
                val errorMessage = upload?.error?.message ?: context.getString(R.string.error_upload_card)
                return Failure(errorMessage)
            } else if (response.code() == 400) {
                val error = StringUtils.parseError(response.errorBody()) ?: context.getString(R.string.error_upload_card)
                return Failure(error)
            } else {
                return Failure(context.getString(R.string.error_upload_card))
            }
        } catch (e: Exception) {
            Logger.error(e)
            return Failure(e.localizedMessage)
        }
    }

    /**
     * Routes the card: an invalid request or a guest goes to the guest tokenization in uploadFile,
     * and everything else goes to fetchCardsForMerchant.
     */
    suspend fun uploadCardFile(
        uploadRequest: TokenizeCardRequest,
        apiUrl: String, file: FileInputStream
    ): Result<CardEntity?> {
        if (!uploadRequest.isValid() || !isUserLoggedIn()) {
            return uploadFile(uploadRequest, apiUrl, file)
        }
        return fetchCardsForMerchant(uploadRequest, apiUrl, file)
    }

    /**
     * Tokenizes the card for a signed-in user. The response is the user's cards grouped by
     * merchant; the whole list is stored, and the newly added card is picked out of it.
     */
    suspend fun fetchCardsForMerchant(
        uploadRequest: TokenizeCardRequest, apiUrl: String,
        file: FileInputStream
    ): Result<CardEntity?> {
        try {
            val apiService: ApiService =
                withContext(Dispatchers.IO) {
                    app.repository.MerchantClientLoader(this@AccountRepository, apiUrl, file).load()
                }
            val response = executeWithRetry(apiService.tokenizeCard(uploadRequest))

            if (response.isSuccessful) {
                val locationCards = response.body()
                    ?: return Failure(context.getString(R.string.error_upload_card))

                // singleOrNull gives null when no group, or more than one, has the request's
                // merchantPubKey. Then cardMatch is null too, and the result is Success(null).
                val locationCard = locationCards.singleOrNull {
                    it.merchantPubKey == uploadRequest.merchantPubKey
                }
                val cardMatch = locationCard?.cards?.singleOrNull {
                    // A card matches only when both name and number equal the request card's
                    // values.
                    it.name == uploadRequest.card?.name && it.number == uploadRequest.card?.number
                }
                // Stored before returning, even when no single card matched.
                saveLocationCards(locationCards)
                return Success(cardMatch)
            }

            return when (response.code()) {
                400 -> {
                    val errorResponse = StringUtils.parseErrorResponse(response.errorBody())
                    Logger.info("errorResponse error ${errorResponse?.error} message ${errorResponse?.message}")
                    // A billing-address error on a 400 posts BillAddressRequiredEvent so another
                    // part of the app can react, while this call still returns a Failure.
                    if (errorResponse != null && errorResponse.isBillAddressError()) {
                        EventBus.getDefault().post(BillAddressRequiredEvent())
                        Logger.info("BillAddressRequiredEvent sent")
                    }
                    // The message prefers the error field, then message, then the
                    // error_upload_card string.
                    val message = errorResponse?.error ?: errorResponse?.message
                        ?: context.getString(R.string.error_upload_card)
                    Failure(message)
                }
                401 -> Failure(context.getString(R.string.error_upload_card))
                404 -> Failure(context.getString(R.string.error_not_found))
                else -> Failure(StringUtils.parseError(response.errorBody()))
            }
        } catch (e: Exception) {
            Logger.error(e)
            return Failure(e.localizedMessage ?: context.getString(R.string.error_upload_card))
        }
    }


    /**
     * Reads the stored app settings on IO; null when none are stored.
     */
    suspend fun loadUserSettings(): AppSettings? =
        withContext(Dispatchers.IO) {
            database.userSettings()
        }


    /**
     * Fetches every saved card group and replaces the local copy through locationCardsSync when
     * the body is non-null.
     */
    suspend fun getLocationCards(): Result<ArrayList<LocationCards>?> =
        try {
            val response = executeWithRetry(apiService.getCards())
            if (response.isSuccessful) {
                val locationCards = response.body()
                if (locationCards != null) {
                    withContext(Dispatchers.IO) {
                        database.locationCardsSync(locationCards)
                    }
                }
                Success(locationCards)
            } else {
                Logger.info("statusCode ${response.code()}")
                Failure(StringUtils.parseError(response.errorBody()))
            }
        } catch (e: Exception) {
            Logger.error(e)
            Failure(e.localizedMessage ?: context.getString(R.string.error_get_cards))
        }

    /**
     * Redeems the reward linked to a notification id; the caller gets no data, only Success or
     * Failure.
     */
    suspend fun claimReward(notificationId: String): Result<Any?> =
        try {
            val response = executeWithRetry(
                apiService.redeemReward(
                    GetRewardBody(notificationId)
                ),
                logoutOnUnauthorized = true
            )
            Logger.info("statusCode ${response.code()}")
            if (response.isSuccessful) {
                Success(null)
            } else if (response.code() == 400) {
                val error = StringUtils.parseError(response.errorBody())
                Logger.info("getReward error $error")
                // The server's "Customer already rewarded" error, compared case-insensitively,
                // counts as Success, so claiming the same reward again does not fail.
                if (error != null && error.equals("Customer already rewarded", ignoreCase = true)) {
                    Success(null)
                } else {
                    Failure(StringUtils.parseError(response.errorBody()))
                }
            } else if (response.code() == 401) {
                Failure(context.getString(R.string.error_login))
            } else if (response.code() == 404) {
                Failure(context.getString(R.string.error_not_found))
            } else {
                Failure(StringUtils.parseError(response.errorBody())
                    ?: context.getString(R.string.error_generic))
            }
        } catch (e: Exception) {
            Logger.error(e)
            // Any exception gives this fixed message, whatever the cause.
            Failure("Error logging in")
        }


    /**
     * The review flag is kept per user uuid for signed-in users and under a single shared key for
     * guests.
     */
    suspend fun hasReviewedApp(): Boolean {
        val user = getCurrentUser()
        val prefs = context.getSharedPreferences("secret_shared_prefs", Context.MODE_PRIVATE)
        return if (user != null) {
            prefs?.getBoolean("user_reviewed_app_${user.uuid}", false) ?: false
        } else {
            prefs?.getBoolean("guest_reviewed_app", false) ?: false
        }
    }

    /**
     * Sends the review and sets the same preference key that hasReviewedApp reads, but only after
     * a successful response.
     */
    suspend fun submitAppReview(request: ReviewRequest): Result<Any?> {
        try {
            val call = withContext(Dispatchers.IO) {
                // Building a Retrofit Call does not send anything; the request runs in
                // executeWithRetry below.
                apiService.reviewApp(request)
            }
            val response = executeWithRetry(call)
            if (!response.isSuccessful) {
                Logger.info("statusCode ${response.code()}")
                return Failure(StringUtils.parseError(response.errorBody()))
            }
            val user = getCurrentUser()
            val prefs = context.getSharedPreferences("secret_shared_prefs", Context.MODE_PRIVATE)
            if (user != null) {
                prefs?.edit()?.putBoolean("user_reviewed_app_${user.uuid}", true)?.apply()
            } else {
                prefs?.edit()?.putBoolean("guest_reviewed_app", true)?.apply()
            }
            return Success(null)
        } catch (e: Exception) {
            Logger.error(e)
            return Failure(e.localizedMessage)
        }
    }

    /**
     * Asks the server for a delivery quote for the given order type and maps the answer to one
     * AddressActionResult. deliveryTimeChange is passed through into ChangeDeliveryTimeError and
     * DeliveryTimeError.
     */
    suspend fun checkDeliveryZone(
        orderType: String, insightsRequest: DeliveryRequest, deliveryTimeChange: Boolean, currencySymbol: String,
    ): AddressActionResult =
        try {
            val response = executeWithRetry(apiService.estimateDelivery(orderType, insightsRequest))

            if (!response.isSuccessful) {
                Logger.info("statusCode ${response.code()}")
                ErrorResult(StringUtils.parseError(response.errorBody()))
            } else {
                val baseResponse = response.body()
                if (baseResponse != null) {
                    // The fetch time is stamped on any non-null body before the status is checked,
                    // so error results that carry the body also have it.
                    baseResponse.fetchedAt = System.currentTimeMillis()
                }
                if (baseResponse != null && baseResponse.status == "success") {
                    // A quoted amount that differs from what the client sent becomes a
                    // ChangeDeliveryTimeError. The message holds both amounts formatted with the given
                    // currency symbol, so the user can confirm the new price.
                    if (!PriceHistoryUtils.equals(insightsRequest.amount, baseResponse.amount)) {
                        // The sent amount is the first format argument and the quoted amount the
                        // second, so the string resource must place them in that order.
                        val message = String.format(
                            context.getString(R.string.delivery_pricing_change_message),
                            PriceHistoryUtils.format(insightsRequest.amount, currencySymbol),
                            PriceHistoryUtils.format(baseResponse.amount, currencySymbol)
                        )
                        ChangeDeliveryTimeError(baseResponse, message, deliveryTimeChange)
                    } else {
                        SuccessResult(baseResponse)
                    }
                } else when (baseResponse?.code) {
                    "zone_not_supported" -> {
                        ZoneError(baseResponse?.message)
                    }
                    "delivery_time_not_valid" -> {
                        DeliveryTimeError(baseResponse, baseResponse?.message, deliveryTimeChange)
                    }
                    "min_amount_not_valid" -> {
                        MinAmountError(baseResponse?.message)
                    }
                    else ->
                        ErrorResult(baseResponse?.message ?: context.getString(
                            R.string.error_occurred_try_again))
                }
            }
        } catch (e: Exception) {
            Logger.error(e)
            ErrorResult(e.localizedMessage)
        }

    /**
     * Reads the current user on IO. isUserLoggedIn, getUserUuid and getApiToken all build on this.
     */
    suspend fun getCurrentUser(): User? =
        withContext(Dispatchers.IO) {
            database.loadCurrentUser()
        }

    /**
     * Passes true to the DAO and hands its LiveData straight to observers.
     */
    fun observeActiveUser(): LiveData<User?> = userDao.observeActiveUser(true)

    // The saved cards follow the active user (ViewModelFactory kind 1 switch-maps it to the user's cards)
    fun getCards(): LiveData<User?> = observeActiveUser()

    // The user's saved cards at one merchant
    suspend fun getCards(merchantUuid: String): List<CardEntity>? =
        app.repository.CardsLoader(this, merchantUuid).load()

    /** The phone of the session's user. */
    fun getActivePhone(): String? = app.checkout3.CheckoutSession.getInstance(context).user?.phone

    /**
     * Null for a guest; several save methods use this to tag rows with their owner.
     */
    suspend fun getUserUuid(): String? = getCurrentUser()?.uuid

    suspend fun getCurrentLocation(): Location? =
        withContext(Dispatchers.IO) {
            database.currentLocation()
        }

    /**
     * Passes the current location's uuid, possibly null, to resolveLocationUuid, which decides the
     * final value.
     */
    suspend fun getLocationUuid(): String? {
        val locationUuid = getCurrentLocation()?.uuid
        return withContext(Dispatchers.IO) {
            database.resolveLocationUuid(locationUuid)
        }
    }

    suspend fun getLocationByUuid(uuid: String): Location? =
        withContext(Dispatchers.IO) {
            database.locationByUuid(uuid)
        }

    /**
     * Sends phone, email and account type through apiService.updatePassword. Only Success(true) is
     * ever produced; an empty body, 404 and every other error become a Failure.
     */
    suspend fun checkAccountExists(phone: String, emailAddress: String,
        accountType: String): Result<Boolean> =
        try {
            val accountCheckRequest = AccountCheckRequest(phone, emailAddress, accountType)
            val response = executeWithRetry(apiService.updatePassword(accountCheckRequest), logoutOnUnauthorized = true)
            if (response.isSuccessful) {
                if (response.body() != null) {
                    Success(true)
                } else {
                    Failure(context.getString(R.string.error_check_account))
                }
            } else {
                when (val statusCode = response.code()) {
                    400 -> {
                        val errorMessage = StringUtils.parseError(response.errorBody())
                            ?: context.getString(R.string.error_login)
                        Failure(errorMessage)
                    }
                    401 -> {
                        Failure(context.getString(R.string.error_login))
                    }
                    404 -> {
                        Failure(context.getString(R.string.error_not_found))
                    }
                    else -> {
                        Logger.info("statusCode $statusCode")
                        Failure(StringUtils.parseError(response.errorBody()))
                    }
                }
            }
        } catch (e: Exception) {
            Logger.error(e)
            Failure(context.getString(R.string.error_check_account))
        }


    /**
     * Sends the user's name, email, phone and birthday through updateProfile. On success it stores
     * the user object that was passed in, not the response body.
     */
    suspend fun registerUser(user: User): Result<User> =
        try {
            val registerRequest = UpdateProfileRequest(
                user.firstName,
                user.lastName,
                user.email,
                user.phone,
                user.birthDay
            )
            val response = executeWithRetry(apiService.updateProfile(registerRequest))
            when {
                response.isSuccessful -> {
                    if (response.body() != null) {
                        updateUserAddresses(user, null)
                        Success(user)
                    } else {
                        Failure(context.getString(R.string.error_registering_user))
                    }
                }
                response.code() == 400 -> {
                    Failure(StringUtils.parseError(response.errorBody()))
                }
                response.code() == 401 -> {
                    Failure(context.getString(R.string.error_login))
                }
                else -> {
                    val statusCode = response.code()
                    Logger.info("statusCode $statusCode")
                    Failure(StringUtils.parseError(response.errorBody()))
                }
            }
        } catch (e: Exception) {
            Logger.error(e)
            Failure(context.getString(R.string.error_registering_user))
        }

    /**
     * Saves the user with the given push token (null from every caller here), then the user's
     * addresses when the list is non-empty.
     */
    suspend fun updateUserAddresses(user: ApiUser, firebaseToken: String?) {
        withContext(Dispatchers.IO) {
            database.saveUser(user, firebaseToken)
        }
        if (StringUtils.isNotEmpty(user.addresses)) {
            saveAddresses(user.uuid, user.addresses!!)
        }
    }

    /**
     * Changes only the local copy: the stored user gets the new phone and is marked verified. No
     * network call is made, and nothing happens when no user is stored.
     */
    suspend fun markPhoneVerified(phone: String) {
        val user = getCurrentUser() ?: return
        user.phone = phone
        user.phoneVerified = true
        if (isUserLoggedIn()) {
            updateUserAddresses(user, null)
        }
    }

    /**
     * Sends a LookupRequest holding the email and points value through checkPhoneOtp and returns
     * the body's message, which may be null.
     */
    suspend fun updateLoyaltyPoints(email: String, points: Int): Result<String?> =
        try {
            val pointsRequest = LookupRequest(email, points)
            val response = executeWithRetry(apiService.checkPhoneOtp(pointsRequest))
            if (response.isSuccessful) {
                Success(response.body()?.message)
            } else {
                Failure(StringUtils.parseError(response.errorBody())
                    ?: context.getString(R.string.error_login))
            }
        } catch (e: Exception) {
            Logger.error(e)
            Failure(context.getString(R.string.error_check_points))
        }

    /** Sends a one-time code to [phone] (customers/phone/verify), as checkPhone does. */
    suspend fun lookupCustomer(phone: String): Result<String?> = checkPhone(phone)

    // Logged-in users are checked through the account service, guests through the site service.
    suspend fun checkPhone(phone: String): Result<String?> =
        try {
            // The second LookupRequest field is left null for a plain phone check.
            val request = LookupRequest(phone, null)
            val checkPhoneService = if (isUserLoggedIn()) {
                apiService.verifyPhone(request)
            } else {
                // A guest's call goes to a service built fresh on each call from the database's
                // data-source link.
                createApiService().verifyCheckoutNumber(request)
            }
            val response = executeWithRetry(checkPhoneService, logoutOnUnauthorized = true)
            if (response.isSuccessful) {
                // The Success carries the body's code field, which can be null.
                Success(
                    response.body()?.code
                )
            } else {
                Logger.info("statusCode ${response.code()}")
                val error = StringUtils.parseError(response.errorBody())
                    ?: context.getString(R.string.error_login)
                Failure(error)
            }
        } catch (e: Exception) {
            Logger.error(e)
            Failure(context.getString(R.string.error_user_lookup))
        }

    /**
     * Calls cancelDeletion and returns the server's message, or an empty string when the body has
     * none.
     */
    suspend fun getAppStatus(): Result<String> =
        try {
            val response = executeWithRetry(apiService.cancelDeletion())
            Logger.info("statusCode ${response.code()}")
            if (response.isSuccessful) {
                val baseResponse = response.body()
                val message = baseResponse?.message ?: ""
                Success(message)
            } else if (response.code() == 400) {
                val error = StringUtils.parseError(response.errorBody()) ?: context.getString(R.string.error_login)
                Failure(error)
            } else {
                Failure(StringUtils.parseError(response.errorBody())
                    ?: context.getString(R.string.error_generic))
            }
        } catch (e: Exception) {
            Logger.error(e)
            Failure("Error logging in")
        }

    /**
     * Sends a DeleteProfileRequest with the email and reason through apiService.deleteProfile, and
     * returns the message or an empty string.
     */
    suspend fun requestPasswordReset(email: String, reason: String): Result<String> =
        try {
            val deleteProfileRequest = DeleteProfileRequest(email, reason)
            val response = executeWithRetry(apiService.deleteProfile(deleteProfileRequest))
            Logger.info("statusCode ${response.code()}")
            if (response.isSuccessful) {
                val baseResponse = response.body()
                val message = baseResponse?.message ?: ""
                Success(message)
            } else if (response.code() == 400) {
                val error = StringUtils.parseError(response.errorBody()) ?: context.getString(R.string.error_login)
                Failure(error)
            } else {
                Failure(StringUtils.parseError(response.errorBody())
                    ?: context.getString(R.string.error_generic))
            }
        } catch (e: Exception) {
            Logger.error(e)
            Failure("Error logging in")
        }

    /**
     * Fetches settings for the given loyalty id and stores them under the current user's uuid, or
     * null for a guest. An empty body still returns Success(null) without saving anything.
     */
    suspend fun loadMerchantSettings(loyaltyId: String): Result<Any?> {
        try {
            val call = withContext(Dispatchers.IO) {
                apiService.getSettings(loyaltyId)
            }
            val response = executeWithRetry(call)
            if (!response.isSuccessful) {
                Logger.info("statusCode ${response.code()}")
                return Failure(StringUtils.parseError(response.errorBody()))
            }
            val settings = response.body()
            if (settings != null) {
                settings.userId = getUserUuid()
                withContext(Dispatchers.IO) {
                    database.saveUserSettings(settings)
                }
            }
            return Success(null)
        } catch (e: Exception) {
            Logger.error(e)
            return Failure(e.localizedMessage)
        }
    }

    /**
     * Posts the user status and reports only whether the call succeeded.
     */
    suspend fun postUserStatus(): Result<Any?> =
        try {
            val call = withContext(Dispatchers.IO) {
                apiService.postUserStatus()
            }
            val response = executeWithRetry(call)
            if (response.isSuccessful) {
                Success(null)
            } else {
                Logger.info("statusCode ${response.code()}")
                Failure(StringUtils.parseError(response.errorBody()))
            }
        } catch (e: Exception) {
            Logger.error(e)
            Failure(e.localizedMessage)
        }

    suspend fun getEnabledLocations(): Result<List<Reward>?> =
        try {
            val response = executeWithRetry(apiService.getRewards())
            if (response.isSuccessful) {
                // Keeps rewards that report isEnabled() and whose visible is exactly true; a null
                // visible is dropped.
                val enabled = response.body()?.filter { it.isEnabled() && it.visible == true }
                Success(enabled)
            } else {
                Logger.info("statusCode ${response.code()}")
                Failure(StringUtils.parseError(response.errorBody()))
            }
        } catch (e: Exception) {
            Logger.error(e)
            Failure(e.localizedMessage ?: context.getString(R.string.error_fetching_locations))
        }

    /**
     * Builds a second ApiService whose base URL is the stored data-source link followed by
     * "moo-clover/v2/"; checkPhone uses it for guests.
     */
    suspend fun createApiService(): ApiService {
        val dataSourceLink = withContext(Dispatchers.IO) { database.dataSourceLink() }
        Logger.info("getSiteServiceV2 dataSource $dataSourceLink")
        return ApiFactory.createWithDefaults(context, dataSourceLink + "moo-clover/v2/")
    }

    /** The login [saveEncryptedLogin] stored for [userId], or null. */
    fun getEncryptedLogin(userId: String): EncryptedMessage? =
        context.getSharedPreferences("secret_shared_prefs", Context.MODE_PRIVATE).getString("encrypted_login_data_$userId", null)
            ?.let { Gson().fromJson(it, EncryptedMessage::class.java) }

    /**
     * Saves the message as JSON under a key derived from userId, the same key getEncryptedLogin
     * reads. apply writes in the background, and a serialization error is only logged.
     */
    fun saveEncryptedLogin(userId: String, encryptedMessage: EncryptedMessage) {
        try {
            val json = Gson().toJson(encryptedMessage, EncryptedMessage::class.java)
            context.getSharedPreferences("secret_shared_prefs", Context.MODE_PRIVATE)
                ?.edit()
                ?.putString("encrypted_login_data_$userId", json)
                ?.apply()
        } catch (e: Exception) {
            Logger.error(e)
        }
    }


    /**
     * Executes [call] off the main thread. A 401 from the API hosts logs the user out when
     * [logoutOnUnauthorized] is set; a 500 on a GET request is retried up to twice.
     */
    suspend fun <T> executeWithRetry(
        call: Call<T>,
        retryCount: Int = 0,
        logoutOnUnauthorized: Boolean = true
    ): Response<T> {
        // Call.execute blocks while the request runs, so it is moved to Dispatchers.IO.
        val response = withContext(Dispatchers.IO) {
            call.execute()
        }

        val request = call.request()
        val statusCode = response.raw().code
        Logger.info("call url ${request.url}, response code $statusCode, retryCount $retryCount")
        // Logs every response header, including any the server sends back.
        Logger.info("Headers for ${request.url}:\n${response.raw().headers}")
        val host = request.url.host
        // Only 401s from the two API hosts in this check are acted on; 401s from any other host,
        // such as the services built in uploadFile or createApiService, are returned untouched.
        if (statusCode == 401 &&
            BackendHost.isApiHost(host, "api-v2.merchant-host.example", "api.merchant-host.example")
        ) {
            // Logs out only when a user is stored and the caller allowed it. The 401 response is
            // still returned so the caller can map it to a message.
            if (isUserLoggedIn() && logoutOnUnauthorized) {
                Logger.info("Logout FROM apiCall url ${request.url}")
                Logger.info("Logout FROM apiCall token ${if (request.header("Authorization") != null) "***" else null}")
                logout(LogoutReason.TOKEN_EXPIRED)
            }
            return response
        } else if (statusCode == 500 && "GET".equals(request.method, ignoreCase = true) && retryCount < 2) {
            delay(1000)
            // A Retrofit Call can be executed only once, so each retry runs a clone of it.
            return executeWithRetry(call.clone(), retryCount + 1, true)
        }

        return response
    }

    /**
     * Skips the upload when the stored token already equals the new one, compared
     * case-sensitively. With no stored user and a null token both sides are null, so it also
     * returns. Otherwise the token is sent only for a stored user.
     */
    suspend fun updateFcmToken(firebaseToken: String?) {
        val user = getCurrentUser()
        if (user?.fcmToken.equals(firebaseToken, ignoreCase = false)) return
        if (isUserLoggedIn()) {
            registerPushToken(firebaseToken)
        }
    }

    /**
     * Stores each card that is new or changed, stamped with its merchant ids and the current user.
     * It then passes the full id list to locationSync so the database can reconcile the user's
     * cards with this list.
     */
    suspend fun saveLocationCards(cards: ArrayList<LocationCards>) {
        val cardIds = ArrayList<String?>()
        val userId = getUserUuid()
        for (locationCards in cards) {
            // A merchant group with a null card list is skipped and adds no ids.
            val locationCardList = locationCards.cards ?: continue
            for (card in locationCardList) {
                val existing = userDao.getCardById(card.id)
                // The check relies on the card type's equals. Unchanged cards are not rewritten
                // but their ids are still collected, so a list of 2 and 1 cards yields 3 ids.
                if (existing == null || existing != card) {
                    card.merchantUuid = locationCards.merchantId
                    card.merchantPubKey = locationCards.merchantPubKey
                    card.userUuid = userId
                    withContext(Dispatchers.IO) {
                        database.locationInsertAction(card)
                    }
                }
                cardIds.add(card.id)
            }
        }
        // Runs once after the loop so it sees every id from every merchant group.
        withContext(Dispatchers.IO) {
            database.locationSync(userId, cardIds)
        }
    }

    /**
     * Hands the whole address list and the owner's uuid, possibly null, to addressUserAssign on IO
     * in one call.
     */
    suspend fun saveAddresses(userUuid: String?, apiAddresses: ArrayList<Address>) {
        withContext(Dispatchers.IO) {
            database.addressUserAssign(userUuid, apiAddresses)
        }
    }

    /** The signed-in customer's loyalty points (0 for a guest). */
    suspend fun getLoyaltyBalance(): Int = getCurrentUser()?.pointCount ?: 0
}
