/*
 * Switches the current location inside a coroutine body. The previously current location is
 * deactivated in storeDao, the location from the API is activated, and its uuid is saved as the
 * current location id in preferences. The three steps run in that order.
 */
package app.repository;

import com.braronia.app.core.models.ApiLocation;
import com.braronia.app.core.models.Location;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import kotlin.Unit;
import app.data.dao.LocationMenuDao;
import app.common.PreferenceHelper;

public final class SaveApiLocation extends SuspendLambda implements Function2<Object, Object, Object> {
    /**
     * The location that was current before the switch. It may be null.
     */
    public final Location $currentLocation;

    public final AppRepository appRepository;

    public final ApiLocation $apiLocation;

    public SaveApiLocation(Location location, AppRepository appRepository, ApiLocation apiLocation, Continuation continuation) {
        super(2, continuation);
        this.$currentLocation = location;
        this.appRepository = appRepository;
        this.$apiLocation = apiLocation;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new SaveApiLocation(this.$currentLocation, this.appRepository, this.$apiLocation, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((SaveApiLocation) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        kotlin.ResultKt.throwOnFailure(obj);
        // A null current location, or one without a uuid, skips deactivation, and the method goes
        // straight to activating the new one.
        if (this.$currentLocation != null) {
            String uuid = this.$currentLocation.getUuid();
            if (uuid != null) {
                LocationMenuDao.deactivateLocation(this.appRepository.storeDao, uuid);
            }
        }
        // Activation and the preference write both use $apiLocation's uuid, so the database and
        // preferences name the same location.
        LocationMenuDao.activateLocation(this.appRepository.storeDao, this.$apiLocation.getUuid());
        PreferenceHelper.setCurrentLocationId(this.appRepository.getContext(), this.$apiLocation.getUuid());
        return Unit.INSTANCE;
    }
}
