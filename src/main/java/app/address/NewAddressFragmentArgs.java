/*
 * Holds the three navigation arguments of a fragment, read once from a Bundle by fromBundle into
 * the public values map and read back through typed getters. fromBundle always puts all three
 * keys, filling defaults for absent ones, so the containsKey checks in equals agree for any two
 * instances it built. equals, hashCode and toString all go through the getters, so each needs both
 * boolean keys to be present in the map.
 */
package app.address;

import android.os.Bundle;
import android.os.Parcelable;

import com.braronia.app.core.models.Address;

import java.io.Serializable;
import java.util.HashMap;

import androidx.navigation.NavArgs;

public final class NewAddressFragmentArgs implements NavArgs {
    public final HashMap values = new HashMap();

    public static NewAddressFragmentArgs fromBundle(Bundle bundle) {
        NewAddressFragmentArgs args = new NewAddressFragmentArgs();
        bundle.setClassLoader(NewAddressFragmentArgs.class.getClassLoader());
        // An absent checkout flag defaults to true, while an absent on-demand flag below defaults
        // to false, so callers that pass neither get checkout mode.
        if (bundle.containsKey("@string/arg_checkout")) {
            args.values.put("@string/arg_checkout", Boolean.valueOf(bundle.getBoolean("@string/arg_checkout")));
        } else {
            args.values.put("@string/arg_checkout", Boolean.TRUE);
        }
        if (bundle.containsKey("arg_on_demand_delivery")) {
            args.values.put("arg_on_demand_delivery", Boolean.valueOf(bundle.getBoolean("arg_on_demand_delivery")));
        } else {
            args.values.put("arg_on_demand_delivery", Boolean.FALSE);
        }
        if (bundle.containsKey("address")) {
            // The check is made on the Address class, not on the stored value, so it gives the
            // same answer on every call; when it fails, fromBundle throws instead of returning.
            if (Parcelable.class.isAssignableFrom(Address.class) || Serializable.class.isAssignableFrom(Address.class)) {
                args.values.put("address", (Address) bundle.get("address"));
            } else {
                throw new UnsupportedOperationException(Address.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
            }
        } else {
            // A null is stored under the key so that the key is still present and getAddress
            // returns null.
            args.values.put("address", null);
        }
        return args;
    }

    public boolean getArgCheckout() {
        return (Boolean)this.values.get("@string/arg_checkout");
    }

    public boolean getArgOnDemandDelivery() {
        return (Boolean)this.values.get("arg_on_demand_delivery");
    }

    public Address getAddress() {
        return (Address)this.values.get("address");
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        } else {
            if (obj != null && this.getClass() == obj.getClass()) {
                NewAddressFragmentArgs arg = (NewAddressFragmentArgs)obj;
                if (this.values.containsKey("@string/arg_checkout") != arg.values.containsKey("@string/arg_checkout")) {
                    return false;
                } else if (this.getArgCheckout() != arg.getArgCheckout()) {
                    return false;
                } else if (this.values.containsKey("arg_on_demand_delivery") != arg.values.containsKey("arg_on_demand_delivery")) {
                    return false;
                } else if (this.getArgOnDemandDelivery() != arg.getArgOnDemandDelivery()) {
                    return false;
                } else if (this.values.containsKey("address") != arg.values.containsKey("address")) {
                    return false;
                } else {
                    return this.getAddress() == null ? arg.getAddress() == null : this.getAddress().equals(arg.getAddress());
                }
            } else {
                return false;
            }
        }
    }

    @Override
    public int hashCode() {
        int result = 1;
        // Example: checkout true, on-demand false, no address gives 31*1+1=32, then 32*31+0=992,
        // then 992*31+0=30752.
        result = 31 * result + (this.getArgCheckout() ? 1 : 0);
        result = 31 * result + (this.getArgOnDemandDelivery() ? 1 : 0);
        return 31 * result + (this.getAddress() != null ? this.getAddress().hashCode() : 0);
    }

    @Override
    public String toString() {
        return "NewAddressFragmentArgs{"
                + "StringArgCheckout=" + this.getArgCheckout()
                + ", argOnDemandDelivery=" + this.getArgOnDemandDelivery()
                + ", address=" + this.getAddress()
                + "}";
    }
}
