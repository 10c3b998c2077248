/*
 * Describes one navigation action, with a fixed action id and two arguments: a title and a User.
 * The constructor stores both in the public values map. getArguments turns that map into a Bundle
 * for the destination. equals, hashCode and toString read the same map through getTitle and
 * getUser, so two instances with equal arguments compare equal.
 */
package app.checkout;

import android.os.Bundle;
import android.os.Parcelable;

import com.braronia.app.core.models.User;

import java.io.Serializable;
import java.util.HashMap;

import androidx.navigation.NavDirections;
import com.braronia.app.R;

public final class ActionCardInfoFragmentToObreNexFragment implements NavDirections {
    public final HashMap values;

    /**
     * Both keys are always put, even when an argument is null, so getArguments writes both entries
     * and a null title reaches the bundle as a null string.
     */
    public ActionCardInfoFragmentToObreNexFragment(String title, User user) {
        this.values = new HashMap();
        this.values.put("title", title);
        this.values.put("user", user);
    }

    @Override
    @SuppressWarnings("unchecked")
    public final Bundle getArguments() {
        Bundle __result = new Bundle();
        if (values.containsKey("title")) {
            String title = (String) values.get("title");
            __result.putString("title", title);
        }
        if (values.containsKey("user")) {
            User user = (User) values.get("user");
            // The type check is on the User class, not the instance, so a null user takes the
            // first branch and is stored as a null Parcelable. A User class that is neither
            // Parcelable nor Serializable reaches the throw whenever the key is present, even when
            // the value is null.
            if (Parcelable.class.isAssignableFrom(User.class) || user == null) {
                __result.putParcelable("user", (Parcelable) Parcelable.class.cast(user));
            } else if (Serializable.class.isAssignableFrom(User.class)) {
                __result.putSerializable("user", (Serializable) Serializable.class.cast(user));
            } else {
                throw new UnsupportedOperationException(User.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
            }
        }
        return __result;
    }

    @Override
    public final int getActionId() {
        return R.id.action_cardInfoFragment_to_obreNexFragment;
    }

    @SuppressWarnings("unchecked")
    public final String getTitle() {
        return (String) values.get("title");
    }

    @SuppressWarnings("unchecked")
    public final User getUser() {
        return (User) values.get("user");
    }

    @Override
    @SuppressWarnings("unchecked")
    public final boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (object == null || getClass() != object.getClass()) {
            return false;
        }
        ActionCardInfoFragmentToObreNexFragment that = (ActionCardInfoFragmentToObreNexFragment) object;
        if (values.containsKey("title") != that.values.containsKey("title")) {
            return false;
        }
        // Null-aware comparison: two null titles match, while one null and one non-null title do
        // not.
        if (getTitle() != null ? !getTitle().equals(that.getTitle()) : that.getTitle() != null) {
            return false;
        }
        if (values.containsKey("user") != that.values.containsKey("user")) {
            return false;
        }
        if (getUser() != null ? !getUser().equals(that.getUser()) : that.getUser() != null) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        int result = 1;
        // Worked value: with a null title and a null user the steps give 31, then 961, then 29791
        // plus the action id. int arithmetic wraps silently on overflow.
        result = 31 * result + (getTitle() != null ? getTitle().hashCode() : 0);
        result = 31 * result + (getUser() != null ? getUser().hashCode() : 0);
        result = 31 * result + R.id.action_cardInfoFragment_to_obreNexFragment;
        return result;
    }

    @Override
    public final String toString() {
        return "ActionCardInfoFragmentToObreNexFragment(actionId=" + getActionId() + "){"
            + "title=" + getTitle()
            + ", user=" + getUser()
            + "}";
    }
}
