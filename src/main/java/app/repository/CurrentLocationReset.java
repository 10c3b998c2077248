/*
 * Makes the location whose uuid is passed as userId the current one. It reads the existing current
 * location, logs its name and activates the new location. It deactivates the old one only when it
 * exists and its uuid differs, so choosing the same location again leaves it active. It then saves
 * the id in preferences and sets hide_home_location to false. create and invoke copy the fields
 * into a new instance and run invokeSuspend directly.
 */
package app.repository;

import android.content.SharedPreferences;

import com.braronia.app.core.models.ApiLocation;

import app.cart.ui.StringFormatter;
import app.common.PreferenceHelper;
import app.data.dao.LocationMenuDao;
import logging.Logger2;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

// Makes the given location the current one and shows the home location again
public final class CurrentLocationReset extends SuspendLambda implements Function2<Object, Object, Object> {
    public final AppRepository service;
    public final String userId;

    public CurrentLocationReset(AppRepository repository, String userId, Continuation continuation) {
        super(2, continuation);
        this.service = repository;
        this.userId = userId;
    }

    @Override
    public Continuation create(Object value, Continuation continuation) {
        return new CurrentLocationReset(service, userId, continuation);
    }

    @Override // kotlin.jvm.functions.Function2
    public Object invoke(Object scope, Object continuation) {
        return ((CurrentLocationReset) create((CoroutineScope) scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public Object invokeSuspend(Object result) {
        CoroutineSingletons coroutine = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(result);

        AppRepository repo = this.service;
        ApiLocation currentLocation = repo.storeDao.findCurrentLocation();

        Logger2 logger2 = Logger2.instance;
        // The logged name is null when no location is current.
        String msg = StringFormatter.format("existing current ", currentLocation != null ? currentLocation.getName() : null);
        logger2.log(msg);

        // Activation runs before any deactivation, and the uuid check below keeps the same
        // location from being switched off right after.
        LocationMenuDao.activateLocation(repo.storeDao, userId);
        if (currentLocation != null) {
            String uuid = currentLocation.getUuid();
            // Example: a current uuid of A with userId B deactivates A; a current uuid of B
            // deactivates nothing.
            if (uuid != null && !uuid.equals(userId)) {
                LocationMenuDao.deactivateLocation(repo.storeDao, uuid);
            }
        }

        PreferenceHelper.setCurrentLocationId(repo.getContext(), userId);
        // getEditor and putBoolean are both null-checked, so a missing editor skips the preference
        // write without an error.
        SharedPreferences.Editor prefs = PreferenceHelper.getEditor(repo.getContext());
        if (prefs != null) {
            SharedPreferences.Editor editor = prefs.putBoolean("hide_home_location", false);
            // apply updates the in-memory preferences at once and writes them to disk in the
            // background.
            if (editor != null) editor.apply();
        }

        return Unit.INSTANCE;
    }
}
