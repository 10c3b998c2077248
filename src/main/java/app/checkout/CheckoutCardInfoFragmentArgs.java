/*
 * Carries the new-card sheet's arguments in a public map: can_save_card, an icon int and a billing
 * Address. The three-argument constructor and fromBundle fill the map, and toBundle writes it back
 * out. can_save_card defaults to false when a bundle lacks it, while icon and address are carried
 * only when present. equals, hashCode and toString look at can_save_card alone, so instances that
 * differ only in icon or address compare equal.
 */
package app.checkout;

import android.os.Bundle;
import android.os.Parcelable;

import java.io.Serializable;

import java.util.HashMap;

import androidx.navigation.NavArgs;

public final class CheckoutCardInfoFragmentArgs implements NavArgs {
    public final HashMap values;

    public CheckoutCardInfoFragmentArgs() {
        this.values = new HashMap();
    }

    /** The sheet's arguments as the card list opens it: whether the card may be saved, the icon it shows, the billing address it starts from. */
    @SuppressWarnings("unchecked")
    public CheckoutCardInfoFragmentArgs(boolean canSaveCard, int icon, com.braronia.app.core.models.Address address) {
        this();
        values.put("can_save_card", canSaveCard);
        values.put("icon", icon);
        values.put("address", address);
    }

    public final Bundle toBundle() {
        Bundle bundle = new Bundle();
        // canSaveCard() unboxes the stored value, so the key has to be in the map; the
        // three-argument constructor and fromBundle both put it.
        bundle.putBoolean("can_save_card", canSaveCard());
        if (values.containsKey("icon")) {
            bundle.putInt("icon", (int) values.get("icon"));
        }
        if (values.containsKey("address")) {
            com.braronia.app.core.models.Address address = (com.braronia.app.core.models.Address) values.get("address");
            // The check is on the Address class rather than the value, so a null address is
            // written as a null Parcelable. An Address class that is neither Parcelable nor
            // Serializable matches no branch, and the address is left out of the bundle.
            if (Parcelable.class.isAssignableFrom(com.braronia.app.core.models.Address.class) || address == null) {
                bundle.putParcelable("address", Parcelable.class.cast(address));
            } else if (Serializable.class.isAssignableFrom(com.braronia.app.core.models.Address.class)) {
                bundle.putSerializable("address", Serializable.class.cast(address));
            }
        }
        return bundle;
    }

    @SuppressWarnings("unchecked")
    public static CheckoutCardInfoFragmentArgs fromBundle(Bundle bundle) {
        CheckoutCardInfoFragmentArgs __result = new CheckoutCardInfoFragmentArgs();
        bundle.setClassLoader(CheckoutCardInfoFragmentArgs.class.getClassLoader());
        if (bundle.containsKey("can_save_card")) {
            boolean canSaveCard = bundle.getBoolean("can_save_card");
            __result.values.put("can_save_card", canSaveCard);
        } else {
            __result.values.put("can_save_card", false);
        }
        if (bundle.containsKey("icon")) {
            __result.values.put("icon", bundle.getInt("icon"));
        }
        if (bundle.containsKey("address")) {
            // Read back with the untyped get and a cast, which works for either form toBundle may
            // have written.
            __result.values.put("address", (com.braronia.app.core.models.Address) bundle.get("address"));
        }
        return __result;
    }

    @SuppressWarnings("unchecked")
    public final boolean canSaveCard() {
        return (boolean) values.get("can_save_card");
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
        CheckoutCardInfoFragmentArgs that = (CheckoutCardInfoFragmentArgs) object;
        if (values.containsKey("can_save_card") != that.values.containsKey("can_save_card")) {
            return false;
        }
        if (canSaveCard() != that.canSaveCard()) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        int result = 1;
        // Starts from 1, so the result is 32 when the card may be saved and 31 when not.
        result = 31 * result + (canSaveCard() ? 1 : 0);
        return result;
    }

    @Override
    public final String toString() {
        return "CheckoutCardInfoFragmentArgs{"
            + "canSaveCard=" + canSaveCard()
            + "}";
    }
}
