/*
 * Holds the card-info screen's two boolean flags, can_save_card and force_save_card, in a public
 * map keyed by their bundle names. fromBundle reads them from a Bundle and fills in false for any
 * missing flag. The Builder copies only the flags whose setters were called. toBundle writes both
 * flags back out, and equals and hashCode compare the two flag values.
 */
package app.checkout;

import android.os.Bundle;

import java.util.HashMap;

import androidx.navigation.NavArgs;

public final class CardInfoFragmentArgs implements NavArgs {

    public CardInfoFragmentArgs() {
    }

    public static CardInfoFragmentArgs fromBundle(Bundle bundle) {
        boolean canSaveCard;
        CardInfoFragmentArgs cardInfoFragmentArgs = new CardInfoFragmentArgs();
        // Sets the loader the bundle uses if it unparcels its contents; both values read here are
        // plain booleans.
        bundle.setClassLoader(CardInfoFragmentArgs.class.getClassLoader());
        // An absent key becomes false, so an object made by fromBundle always holds both keys.
        if (bundle.containsKey("can_save_card")) {
            canSaveCard = bundle.getBoolean("can_save_card");
        } else {
            canSaveCard = false;
        }
        cardInfoFragmentArgs.values.put("can_save_card", canSaveCard);
        if (bundle.containsKey("force_save_card")) {
            cardInfoFragmentArgs.values.put("force_save_card", bundle.getBoolean("force_save_card"));
        } else {
            cardInfoFragmentArgs.values.put("force_save_card", false);
        }
        return cardInfoFragmentArgs;
    }

    public final HashMap values = new HashMap();

    public CardInfoFragmentArgs(HashMap hashMap) {
        // Entries are copied, so later changes to the passed map, such as further Builder calls,
        // do not reach this object.
        this.values.putAll(hashMap);
    }

    public final boolean canSaveCard() {
        return (Boolean) this.values.get("can_save_card");
    }

    public final boolean forceSaveCard() {
        return (Boolean) this.values.get("force_save_card");
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        CardInfoFragmentArgs cardInfoFragmentArgs = (CardInfoFragmentArgs) obj;
        if (this.values.containsKey("can_save_card") != cardInfoFragmentArgs.values.containsKey("can_save_card")) {
            return false;
        }
        return canSaveCard() == cardInfoFragmentArgs.canSaveCard() && this.values.containsKey("force_save_card") == cardInfoFragmentArgs.values.containsKey("force_save_card") && forceSaveCard() == cardInfoFragmentArgs.forceSaveCard();
    }

    @Override
    public final int hashCode() {
        // Equals 31 * (31 + can) + force, with each flag counted as 0 or 1. For can true and force
        // false that is (1 + 31) * 31 + 0 = 992.
        return (((canSaveCard() ? 1 : 0) + 31) * 31) + (forceSaveCard() ? 1 : 0);
    }

    @Override
    public final String toString() {
        return "CardInfoFragmentArgs{canSaveCard=" + canSaveCard() + ", forceSaveCard=" + forceSaveCard() + "}";
    }

    /** The Kotlin property form of the flags (navArgs.canSaveCard, navArgs.forceSaveCard). */
    public final boolean getCanSaveCard() {
        return canSaveCard();
    }

    public final boolean getForceSaveCard() {
        return forceSaveCard();
    }

    /** The arguments as the graph's start destination reads them. */
    public final Bundle toBundle() {
        Bundle bundle = new Bundle();
        // The containsKey guard turns a missing flag into false before the getter runs, so an
        // object built without a flag still yields a bundle with both keys.
        bundle.putBoolean("can_save_card", values.containsKey("can_save_card") && canSaveCard());
        bundle.putBoolean("force_save_card", values.containsKey("force_save_card") && forceSaveCard());
        return bundle;
    }

    public static final class Builder {
        /**
         * Holds only the flags whose setters were called; build copies this map into the new
         * arguments object.
         */
        private final HashMap values = new HashMap();

        public Builder setCanSaveCard(boolean canSaveCard) {
            values.put("can_save_card", canSaveCard);
            return this;
        }

        public Builder setForceSaveCard(boolean forceSaveCard) {
            values.put("force_save_card", forceSaveCard);
            return this;
        }

        public CardInfoFragmentArgs build() {
            return new CardInfoFragmentArgs(values);
        }
    }
}
