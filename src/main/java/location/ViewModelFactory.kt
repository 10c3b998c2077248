// ViewModelInitializer keeps its class and initializer internal to the lifecycle library
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package location

import app.account.BiometricViewModel
import android.app.Application
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.map
import androidx.lifecycle.switchMap
import androidx.lifecycle.viewmodel.CreationExtras
import androidx.lifecycle.viewmodel.ViewModelInitializer
import app.cards.CardsViewModel
import app.cards.UserCardsMapper
import app.checkout3.CheckoutSession
import common.ValueMapper
import app.dialog.CouponViewModel
import order.OrderViewModel
import app.password.PasswordViewModel
import app.passwordreset.ForgotPasswordViewModel
import app.account2.ProfileViewModel
import app.account2.VerifyViewModel
import repository.AccountRepository
import app.repository.AppRepository
import settings.SettingsViewModel
import app.signup.SignUpViewModel
import app.util.CombinedLiveData

/**
 * The unchecked casts are each built view model cast to the caller's T and the payload cast back
 * to an initializer array.
 */
@Suppress("UNCHECKED_CAST")
class ViewModelFactory
/**
 * factoryType chooses which view model create builds. payload is untyped: it holds the Application
 * for the single-class types and the initializer array for type 11.
 */
private constructor(private val factoryType: Int, private val payload: Any) :
    ViewModelProvider.Factory {

    // factoryType is expected to be 0 to 10 here, because type 11 makes the extras-based create
    // read this Application payload as an initializer array.
    constructor (application: Application, factoryType: Int) : this(
        factoryType,
        application as Any
    )

    // Always uses type 11, so these initializers are served only by the extras-based create below.
    constructor (vararg initializers: ViewModelInitializer<*>) : this(11, initializers as Any)

    // Each type from 0 to 10 builds exactly one view model class and throws
    // IllegalArgumentException for a class it cannot supply. Every type except 1 builds a fresh
    // AccountRepository from the Application on each call.
    override fun <T : ViewModel> create(modelClass: Class<T>): T {


        // The when has no else branch, so type 11 and any unknown type fall through to the
        // UnsupportedOperationException at the end.
        when (this.factoryType) {
            0 -> {

                // isAssignableFrom accepts the requested class when LocationViewModel is that
                // class or a subclass of it, so a request for ViewModel itself also gets a
                // LocationViewModel.
                return if (modelClass.isAssignableFrom(LocationViewModel::class.java)) {
                    LocationViewModel(
                        this.payload as Application,
                        AccountRepository(this.payload as Application)
                    ) as T
                } else {

                    throw IllegalArgumentException("Unknown ViewModel class")
                }
            }
            1 -> {

                if (modelClass.isAssignableFrom(CardsViewModel::class.java)) {
                    val application = this.payload as Application
                    // The view model and the getCards call below share this one AppRepository.
                    val appRepository = AppRepository(application)

                    val result = CardsViewModel(application)
                    result.repository = appRepository
                    val session = CheckoutSession.getInstance(application)
                    result.session = session
                    // first and second are given the same MutableLiveData object, so both fields
                    // refer to one live data.
                    result.first = MutableLiveData()
                    result.second = result.first
                    // This empty placeholder is replaced by the mapped combined data at the end of
                    // the setup.
                    result.third = MutableLiveData()
                    val cardResponse = appRepository.getCards()
                    // The view model is registered as a session listener before its live-data
                    // chain is built.
                    session.addListener(result)

                    // switchMap derives cards again each time the card response emits.
                    val cards = cardResponse.switchMap(UserCardsMapper(result, 0))
                    // CombinedLiveData joins the cards with the view model's selection, and the
                    // joined result is mapped again.
                    val combined = CombinedLiveData(cards, result.selection).switchMap(UserCardsMapper(result, 1))
                    result.combined = combined
                    // This replaces the placeholder, so any observer attached after create returns
                    // sees the mapped chain.
                    result.third = combined.switchMap(ValueMapper(23))
                    return result as T

                } else {

                    throw IllegalArgumentException("Unknown ViewModel class")
                }
            }
            2 -> {

                return if (modelClass.isAssignableFrom(PasswordViewModel::class.java)) {
                    PasswordViewModel(
                        this.payload as Application,
                        AccountRepository(this.payload as Application)
                    ) as T
                } else {
                    throw IllegalArgumentException("Unknown ViewModel class")
                }
            }
            3 -> {

                return if (modelClass.isAssignableFrom(SettingsViewModel::class.java)) {
                    SettingsViewModel(
                        this.payload as Application,
                        AccountRepository(this.payload as Application)
                    ) as T
                } else {
                    throw IllegalArgumentException("Unknown ViewModel class")
                }
            }
            4 -> {

                return if (modelClass.isAssignableFrom(OrderViewModel::class.java)) {
                    OrderViewModel(
                        this.payload as Application,
                        AccountRepository(this.payload as Application)
                    ) as T
                } else {
                    throw IllegalArgumentException("Unknown ViewModel class")
                }
            }
            5 -> {

                return if (modelClass.isAssignableFrom(BiometricViewModel::class.java)) {
                    BiometricViewModel(
                        this.payload as Application,
                        AccountRepository(this.payload as Application)
                    ) as T
                } else {
                    throw IllegalArgumentException("Unknown ViewModel class")
                }
            }
            6 -> {

                return if (modelClass.isAssignableFrom(ProfileViewModel::class.java)) {
                    ProfileViewModel(
                        this.payload as Application,
                        AccountRepository(this.payload as Application)
                    ) as T
                } else {
                    throw IllegalArgumentException("Unknown ViewModel class")
                }
            }
            7 -> {

                return if (modelClass.isAssignableFrom(VerifyViewModel::class.java)) {
                    VerifyViewModel(
                        this.payload as Application,
                        AccountRepository(this.payload as Application)
                    ) as T
                } else {
                    throw IllegalArgumentException("Unknown ViewModel class")
                }
            }
            8 -> {

                return if (modelClass.isAssignableFrom(CouponViewModel::class.java)) {
                    val viewModel = CouponViewModel(
                        this.payload as Application,
                        AccountRepository(this.payload as Application)
                    )
                    viewModel as T
                } else {
                    throw IllegalArgumentException("Unknown ViewModel class")
                }
            }
            9 -> {

                return if (modelClass.isAssignableFrom(ForgotPasswordViewModel::class.java)) {
                    ForgotPasswordViewModel(
                        this.payload as Application,
                        AccountRepository(this.payload as Application)
                    ) as T
                } else {
                    throw IllegalArgumentException("Unknown ViewModel class")
                }
            }
            10 -> {
                // The check is inverted compared with the other branches, but the outcome is the
                // same: a class that does not match throws, and a matching one is built.
                if (!modelClass.isAssignableFrom(SignUpViewModel::class.java)) {
                    throw IllegalArgumentException("Unknown ViewModel class")
                } else {
                    return SignUpViewModel(
                        this.payload as Application,
                        AccountRepository(this.payload as Application)
                    ) as T
                }
            }
        }
        // Reached only when factoryType matches no branch, including type 11, whose view models
        // come only from the extras-based create. The message text does not name the type.
        throw UnsupportedOperationException("`Factory.create(String, CreationExtras)` is not implemented. You may need to override the method and provide a custom implementation. Note that using `Factory.create(String)` is not supported and considered an error.")
    }

    /**
     * Creates a new instance of the given `Class`.
     *
     * @param modelClass a `Class` whose instance is requested
     * @param extras     an additional information for this creation request
     * @param <T>        The type parameter for the ViewModel.
     * @return a newly created ViewModel
     */
    override fun <T : ViewModel> create(
        modelClass: Class<T>,
        extras: CreationExtras,
    ): T {
        // Types 0 to 10 use the default implementation, which in the lifecycle library forwards to
        // the single-argument create above.
        if (this.factoryType != 11) {
            return super.create(modelClass, extras)
        }
        // The requested class is compared with each initializer's clazz by equality. This is an
        // exact match, unlike the isAssignableFrom checks above, so a request for a supertype
        // finds no initializer.
        val kClass = modelClass.kotlin
        // the first initializer registered for the requested class wins
        val initializer = (this.payload as Array<ViewModelInitializer<*>>).firstOrNull {
            it.clazz == kClass
        }

        // The matched initializer is invoked with the extras passed in. When no entry matches, the
        // result is null, and that null becomes the IllegalArgumentException naming the class.
        val viewModel = initializer?.initializer?.invoke(extras) as T?

        return viewModel
            ?: throw IllegalArgumentException("No initializer set for given class ${modelClass.canonicalName}")
    }
}
