/*
 * Compares list items for DiffUtil when one callback class serves several lists, with kind fixing
 * which model class both items are cast to. areItemsTheSame matches identity by uuid or id, and
 * areContentsTheSame uses the model's equals. DiffUtil asks about contents only after identity
 * matches. An item whose class differs from the one kind expects throws ClassCastException.
 */
package app.home

import androidx.recyclerview.widget.DiffUtil
import app.models.DiscountedItem
import app.models.ModifierGroupModel
import app.models.PromoBanner
import app.models.CatalogItem
import com.braronia.app.core.models.Location
import com.braronia.app.core.models.Modifier
import com.braronia.app.core.models.OrderV2

class ItemDiffCallback(val kind: Int) :
    DiffUtil.ItemCallback<Any>() {

    /**
     * Kinds 0 to 5 map to PromoBanner, DiscountedItem, CatalogItem, Modifier, ModifierGroupModel
     * and Location. Every other kind, for example 9, is treated as OrderV2.
     */
    override fun areItemsTheSame(oldItem: Any, newItem: Any): Boolean {
        return when (kind) {
            0 -> (oldItem as PromoBanner).uuid ==
                    (newItem as PromoBanner).uuid

            1 -> (oldItem as DiscountedItem).id ==
                    (newItem as DiscountedItem).id

            2 -> (oldItem as CatalogItem).id ==
                    (newItem as CatalogItem).id

            3 -> (oldItem as Modifier).uuid ==
                    (newItem as Modifier).uuid

            4 -> (oldItem as ModifierGroupModel).uuid ==
                    (newItem as ModifierGroupModel).uuid

            5 -> (oldItem as Location).uuid ==
                    (newItem as Location).uuid

            else -> (oldItem as OrderV2).uuid ==
                    (newItem as OrderV2).uuid
        }
    }

    /**
     * This must keep the same kind-to-class mapping as areItemsTheSame. Otherwise DiffUtil would
     * compare contents under a different cast than it matched identity with.
     */
    override fun areContentsTheSame(oldItem: Any, newItem: Any): Boolean {
        return when (kind) {
            0 -> (oldItem as PromoBanner) ==
                    (newItem as PromoBanner)

            1 -> (oldItem as DiscountedItem) ==
                    (newItem as DiscountedItem)

            2 -> (oldItem as CatalogItem) ==
                    (newItem as CatalogItem)

            3 -> (oldItem as Modifier) ==
                    (newItem as Modifier)

            4 -> (oldItem as ModifierGroupModel) ==
                    (newItem as ModifierGroupModel)

            5 -> (oldItem as Location) ==
                    (newItem as Location)

            else -> (oldItem as OrderV2) ==
                    (newItem as OrderV2)
        }
    }
}
