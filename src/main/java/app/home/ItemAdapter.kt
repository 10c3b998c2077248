/*
 * Turns a list of items into rows: each row's view type is chosen per item, and its holder is
 * built from a layout picked by that type and, for types 0 and 1, by layout. updateItems replaces
 * the list and the loading flag together and redraws every row. getItemViewType maps layoutType,
 * and whether the item has an image URL or the adapter is loading, to one of the types 0 to 5.
 * onCreateViewHolder inflates the matching layout and wraps its child views, and onBindViewHolder
 * hands each item and position to the holder's bind. Each holder gets the adapter itself, so it
 * can read these fields when binding.
 */
package app.home

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.A_2
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import app.data.dao.AccountStateHolder
import app.data.dao.ActionCallbackWrapper
import app.data.dao.PagingStateHolder
import logging.Logger2
import app.util.StringUtils
import com.google.android.material.imageview.ShapeableImageView
import com.braronia.app.R
import com.braronia.app.core.models.Image
import com.braronia.app.core.models.Item
import com.braronia.app.core.models.ItemSettings

/**
 * Adapter for items; the view type depends on [layoutType], on whether an item has an
 * image and on [loading].
 */
class ItemAdapter(
    val layoutType: Int,
    val clickListener: HomeActions,
    val showImages: Boolean,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * While true, getItemViewType treats every item as having an image, so rows get the image
     * variant of their layout.
     */
    var loading = true
    /**
     * Only types 0 and 1 read this, to choose between two layouts; for those types any ItemLayout
     * value other than l1 and l2 makes onCreateViewHolder throw NoWhenBranchMatchedException.
     */
    var layout = ItemSettings.ItemLayout.l1
    /**
     * Read by getItemCount, getItemViewType and onBindViewHolder; updateItems replaces it as a
     * whole.
     */
    var items: List<Item> = ArrayList()

    /**
     * The list and the loading flag change together, and the flag can change the view type of
     * every row, so all rows are rebound at once.
     */
    @SuppressLint("NotifyDataSetChanged")
    fun updateItems(pair: Pair<List<Item>?, Boolean>) {
        val (list, _) = pair
        // A null list becomes empty, so the adapter then reports zero rows.
        items = list ?: emptyList()
        // The flag is set before the notify call, so the rebound rows get view types computed with
        // the new value.
        loading = pair.second
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = items.size

    /**
     * Example: with layoutType 2, an item whose image has no usable url but whose imageUrl passes
     * StringUtils.hasText gets type 3; with no URL at all and loading false, it gets 2.
     */
    override fun getItemViewType(position: Int): Int {
        val item = this.items[position]
        // image and image2 hold the same item.image. url is tried first and imageUrl second, and a
        // null image leaves url null.
        val image: Image? = item.image
        val image2 = item.image
        val url: String? = when {
            StringUtils.hasText(image?.url) -> image?.url
            StringUtils.hasText(image2?.imageUrl) -> image2?.imageUrl
            else -> null
        }
        // Loading forces the image variant even when no URL was found.
        val hasUrl = StringUtils.hasText(url) || loading
        // Each odd type is the image variant of the even type below it; layoutType values other
        // than 2 and 4 fall back to the 0/1 pair.
        val selectedType = when (this.layoutType) {
            0 -> if (hasUrl) 1 else 0
            2 -> if (hasUrl) 3 else 2
            4 -> if (hasUrl) 5 else 4
            else -> if (hasUrl) 1 else 0
        }
        // Runs for every position the RecyclerView asks about, so the type and URL are logged once
        // per call.
        Logger2.logger.log(
            "selectedType " + selectedType + " url " + url,
        )
        return selectedType
    }

    /**
     * Every holder returned by onCreateViewHolder must be a BaseViewHolder, or this cast throws
     * ClassCastException.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as BaseViewHolder).bind(items[position], position)
    }

    /**
     * Each inflating branch passes false for attachToRoot, leaving it to the RecyclerView to
     * attach the view. It then looks up the required child views and throws NullPointerException
     * naming the resource if one is missing.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder = when (viewType) {
        0 -> when (layout) {
            // The inflated root must be a LinearLayoutCompat, or the cast throws.
            ItemSettings.ItemLayout.l1 -> {
                LayoutInflater.from(parent.context).inflate(
                    R.layout.item_product_list2,
                    parent,
                    false,
                ).run {
                    ItemViewHolder1(
                        this@ItemAdapter,
                        ActionCallbackWrapper(
                            this as LinearLayoutCompat,
                            this,
                            findViewById<TextView>(R.id.tv_product_name) ?: throw NullPointerException(
                                "Missing required view with ID: " + getResources().getResourceName(
                                    R.id.tv_product_name,
                                )
                            ),
                            findViewById<TextView>(R.id.tv_product_price) ?: throw NullPointerException(
                                "Missing required view with ID: " + getResources().getResourceName(
                                    R.id.tv_product_price,
                                )
                            ),
                            9,
                        ),
                    )
                }
            }

            // l2 uses the row layout and wraps the same two text views in a PagingStateHolder,
            // still inside ItemViewHolder1.
            ItemSettings.ItemLayout.l2 -> {
                LayoutInflater.from(parent.context).inflate(
                    R.layout.item_product_row_list,
                    parent,
                    false,
                ).run {
                    ItemViewHolder1(
                        this@ItemAdapter,
                        PagingStateHolder(
                            this as LinearLayoutCompat,
                            this,
                            findViewById<TextView>(R.id.tv_product_name) ?: throw NullPointerException(
                                "Missing required view with ID: " + getResources().getResourceName(
                                    R.id.tv_product_name,
                                )
                            ),
                            findViewById<TextView>(R.id.tv_product_price) ?: throw NullPointerException(
                                "Missing required view with ID: " + getResources().getResourceName(
                                    R.id.tv_product_price,
                                )
                            ),
                            12,
                        ),
                    )
                }
            }

            else -> throw NoWhenBranchMatchedException()
        }

        // Type 1, the image variant; for l1 the binding comes from A_2.f, the same call used by
        // the fallback branch at the end.
        1 -> when (layout) {
            ItemSettings.ItemLayout.l1 -> {
                ItemViewHolder1(
                    this,
                    A_2.f(
                        LayoutInflater.from(parent.context),
                        parent,
                    ),
                )
            }

            ItemSettings.ItemLayout.l2 -> {
                LayoutInflater.from(parent.context).inflate(
                    R.layout.item_product_image_list,
                    parent,
                    false,
                ).run {
                    // ItemViewHolder3 casts the wrapper's first value to ConstraintLayout, its
                    // second to ShapeableImageView, and its third and fourth to TextView. The
                    // arguments here must therefore stay in the order root, image, name, price.
                    ItemViewHolder3(
                        this@ItemAdapter,
                        ActionCallbackWrapper(
                            this as ConstraintLayout,
                            findViewById<ShapeableImageView>(
                                R.id.iv_product,
                            ) ?: throw NullPointerException(
                                "Missing required view with ID: " + getResources().getResourceName(R.id.iv_product),
                            ),
                            findViewById<TextView>(
                                R.id.tv_product_name,
                            ) ?: throw NullPointerException(
                                "Missing required view with ID: " + getResources().getResourceName(R.id.tv_product_name),
                            ),
                            findViewById<TextView>(
                                R.id.tv_product_price,
                            ) ?: throw NullPointerException(
                                "Missing required view with ID: " + getResources().getResourceName(R.id.tv_product_price),
                            ),
                            12,
                        ),
                    )
                }
            }

            else -> throw NoWhenBranchMatchedException()
        }

        // Types 2 and 3 share one A_2.g binding and differ only in the trailing number given to
        // ItemViewHolder2: 0 for type 2 and 1 for type 3.
        2 -> {
            ItemViewHolder2(
                this,
                A_2.g(
                    LayoutInflater.from(parent.context),
                    parent,
                ),
                0,
            )
        }

        3 -> {
            ItemViewHolder2(
                this,
                A_2.g(
                    LayoutInflater.from(parent.context),
                    parent,
                ),
                1,
            )
        }

        // Search row without an image: the root must be a RelativeLayout, and only the name view
        // is required.
        4 -> {
            LayoutInflater.from(parent.context).inflate(
                R.layout.item_product_search,
                parent,
                false,
            ).run {
                ItemViewHolder1(
                    this@ItemAdapter,
                    AccountStateHolder(
                        this as RelativeLayout,
                        this,
                        findViewById<TextView>(R.id.tv_product_name) ?: throw NullPointerException(
                            "Missing required view with ID: " + getResources().getResourceName(
                                R.id.tv_product_name,
                            )
                        ),
                    ),
                )
            }
        }

        // The search row with an image adds the product image view and, unlike the other
        // ItemViewHolder1 branches, passes an extra 0 to the holder.
        5 -> {
            LayoutInflater.from(parent.context).inflate(
                R.layout.item_product_search_image,
                parent,
                false,
            ).run {
                ItemViewHolder1(
                    this@ItemAdapter,
                    ActionCallbackWrapper(
                        this as RelativeLayout,
                        this,
                        findViewById<ShapeableImageView>(
                            R.id.iv_product,
                        ) ?: throw NullPointerException(
                            "Missing required view with ID: " + getResources().getResourceName(R.id.iv_product),
                        ),
                        findViewById<TextView>(R.id.tv_product_name) ?: throw NullPointerException(
                            "Missing required view with ID: " + getResources().getResourceName(
                                R.id.tv_product_name,
                            )
                        ),
                        13,
                    ),
                    0,
                )
            }
        }

        else -> {
            // getItemViewType only returns 0 to 5, so this branch handles any other type by
            // building the same holder as type 1 with l1.
            ItemViewHolder1(
                this,
                A_2.f(
                    LayoutInflater.from(parent.context),
                    parent,
                ),
            )
        }
    }

}
