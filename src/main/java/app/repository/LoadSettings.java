/*
 * Reads app settings stored as JSON in shared preferences and parses them with Gson inside a
 * coroutine body. A null context, a missing key and a parse failure all lead to a null result.
 * Parse errors are logged through Timber rather than thrown.
 */
package app.repository;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import kotlin.Unit;
import app.models.AppSettings;
import app.models.ResourceChecks;

public final class LoadSettings extends SuspendLambda implements Function2<Object, Object, Object> {

    public final AppRepository appRepository;

    public LoadSettings(AppRepository appRepository, Continuation continuation) {
        super(2, continuation);
        this.appRepository = appRepository;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new LoadSettings(this.appRepository, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((LoadSettings) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        kotlin.ResultKt.throwOnFailure(obj);
        Context context = this.appRepository.getContext();
        AppSettings appSettings = null;
        // Mode 0 is Context.MODE_PRIVATE. Without a context there are no preferences, and the
        // method returns null.
        SharedPreferences sharedPreferences = context == null ? null : context.getSharedPreferences("secret_shared_prefs", 0);
        // The null default means a missing app_settings key leaves string null, so parsing is
        // skipped.
        String string = sharedPreferences == null ? null : sharedPreferences.getString("app_settings", null);
        if (string != null) {
            try {
                // Gson maps the JSON onto AppSettings. Malformed JSON throws here, the exception
                // is caught below, and appSettings stays null.
                appSettings = (AppSettings) new Gson().fromJson(string, AppSettings.class);
            } catch (Exception e5) {
                timber.log.Timber.e(e5);
            }
        }
        return appSettings;
    }
}
