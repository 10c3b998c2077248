package app.util

import logging.Logger2
import app.models.CartItem
import app.models.DiscountedItem
import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.LayerDrawable
import android.util.TypedValue
import android.view.Gravity
import androidx.fragment.app.FragmentActivity
import com.braronia.app.core.models.Address
import com.braronia.app.core.models.Image
import androidx.core.content.res.ResourcesCompat as ColorResolver
import androidx.core.content.res.ResourcesCompat as DrawableResolver
import com.braronia.app.R
import app.util.StringUtils
import kotlin.math.roundToInt

/**
 * Utility object providing sizing, address formatting and image URL helpers.
 */
object AppUtils {
    /** The order's number as the store knows it; none when the store gave none. */
    fun orderNumber(order: com.braronia.app.core.models.FullOrder): String? = order.orderNumber


    /**
     * Calculates the pixel dimensions for a view from a height/width ratio.
     * If the calculated height exceeds 300dp, it re-calculates with the width reduced
     * by 20dp (but at least 10dp). If below 50dp, it increases the width by 20dp.
     */
    fun fitSizeInFragment(
        heightToWidthRatio: Float,
        w: Int,
        fragment: FragmentActivity
    ): Pair<Int, Int> {
        val calcHeight = (heightToWidthRatio * w).toInt()
        val max = dpToPx(fragment, 240)
        val min = dpToPx(fragment, 50)
        Logger2.logger.info("percent $heightToWidthRatio defaultWidth $w calcHeight $calcHeight maxHeight $max minHeight $min")
        // The 300dp check is the limit used here; max (240dp) is only logged. Each pass shrinks
        // the width by 20dp but not below 10dp; once the width is 10dp, the oversized height is
        // returned as is.
        if (calcHeight > dpToPx(fragment, 300) && w != dpToPx(fragment, 10)) {
            val deltaStart = dpToPx(fragment, 10)
            val deltaEnd = w - dpToPx(fragment, 20)
            return fitSizeInFragment(
                heightToWidthRatio,
                if (deltaStart >= deltaEnd) deltaStart else deltaEnd,
                fragment
            )
        }
        // Widens by 20dp per pass until the height reaches 50dp; a zero or negative ratio is
        // returned as is.
        return if (calcHeight < min && heightToWidthRatio > 0f) {
            fitSizeInFragment(heightToWidthRatio, w + dpToPx(fragment, 20), fragment)
        } else {
            // Returns (width, height).
            Pair(w, calcHeight)
        }
    }

    /**
     * Scales dimensions by ratio, adjusting down until the scaled size is within 120dp.
     * Similar to [fitSizeInFragment] but uses [Context] instead of [FragmentActivity].
     */
    fun scaledSizeLimit120(
        heightToWidthRatio: Float,
        w: Int,
        context: Context
    ): Pair<Int, Int> {
        val calcHeight = (heightToWidthRatio * w).toInt()
        val max = dpToPx(context, 120)
        // Each pass cuts the width by 5dp, but not below 16dp. Once the width is 16dp or less, the
        // oversized result is returned as is, so recursion always ends.
        return if (calcHeight > max) {
            if (w <= dpToPx(context, 16)) {
                // This pair is (scaled value, width), the reverse order of fitSizeInFragment.
                Pair(calcHeight, w)
            } else {
                val deltaStart = dpToPx(context, 16)
                val deltaEnd = w - dpToPx(context, 5)
                scaledSizeLimit120(
                    heightToWidthRatio,
                    if (deltaStart >= deltaEnd) deltaStart else deltaEnd,
                    context
                )
            }
        } else {
            // Order is (scaled value, width), like the branch above.
            Pair(calcHeight, w)
        }
    }

    /**
     * Scales dimensions by ratio, adjusting down until within a 350dp max width.
     * Similar to [fitSizeInFragment] but uses [Context] instead of [FragmentActivity].
     */
    fun scaledSizeLimit350(
        heightToWidthRatio: Float,
        w: Int,
        context: Context
    ): Pair<Int, Int> {
        val calcWidth = (heightToWidthRatio * w).toInt()
        val max = dpToPx(context, 350)
        Logger2.logger.info("defaultHeight $w calcWidth $calcWidth percent $heightToWidthRatio maxWidth $max")
        // Each pass cuts the base by 10dp, but not below 50dp. At 50dp or less it stops and
        // returns the oversized value.
        return if (calcWidth > max) {
            if (w <= dpToPx(context, 50)) {
                // Order is (scaled value, base), like the branch below.
                Pair(calcWidth, w)
            } else {
                val deltaStart = dpToPx(context, 50)
                val deltaEnd = w - dpToPx(context, 10)
                scaledSizeLimit350(
                    heightToWidthRatio,
                    if (deltaStart >= deltaEnd) deltaStart else deltaEnd,
                    context
                )
            }
        } else {
            Pair(calcWidth, w)
        }
    }

    /** Converts dp (density-independent pixels) to raw pixel value. */
    fun dpToPx(context: Context, value: Int): Int =
        TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            value.toFloat(),
            context.resources.displayMetrics
        ).roundToInt()

    /**
     * Formats a full address as a single string with all parts comma-separated.
     *
     * @param address source object (nullable)
     * @param isPickupAddress if true, a newline instead of a space follows the comma before the city
     * @param showZipCode whether to include the zip code
     */
    fun formatFullAddress(
        address: Address?,
        isPickupAddress: Boolean = false,
        showZipCode: Boolean = true
    ): String {
        var formatted = ""

        if (address != null) {
            val addr = address.address
            // hasText guards the value, so the non-null assertion holds here and for the parts
            // below.
            if (StringUtils.hasText(addr)) formatted = addr!!

            val line2 = address.line2
            if (StringUtils.hasText(line2)) {
                if (formatted.isNotEmpty()) formatted += ", "
                formatted += line2!!
            }

            val city = address.city
            if (StringUtils.hasText(city)) {
                // A comma goes before the city only when something comes first. A pickup address
                // puts the city on a new line.
                if (formatted.isNotEmpty()) {
                    val separator = if (isPickupAddress) "\n" else " "
                    formatted = "$formatted,$separator"
                }
                formatted += city!!
            }

            val state = address.state
            if (StringUtils.hasText(state)) {
                // State and zip follow with a space and no comma, e.g. "1 Main St, Springfield IL
                // 62701".
                formatted += " ${state!!}"
            }

            if (showZipCode) {
                val zip = address.zipCode
                if (StringUtils.hasText(zip)) {
                    formatted += " ${zip!!}"
                }
            }
        }

        return formatted
    }

    /** Formats a street-only address (line 1 + line 2). */
    fun formatStreetAddress(address: Address?): String {
        if (address == null) return ""

        var formatted = ""
        val addr = address.address
        if (StringUtils.hasText(addr)) formatted = addr!!

        val line2 = address.line2
        if (StringUtils.hasText(line2)) {
            if (formatted.isNotEmpty()) formatted += ", "
            formatted += line2!!
        }

        return formatted
    }

    /** Formats city, state, and zip code as a single segment. */
    fun formatCityStateZip(address: Address?): String {
        if (address == null) return ""

        var formatted = ""

        val city = address.city
        if (StringUtils.hasText(city)) {
            // formatted is always empty at this point, so no comma is ever added before the city.
            if (formatted.isNotEmpty()) formatted += ", "
            formatted += city!!
        }

        val state = address.state
        if (StringUtils.hasText(state)) {
            formatted += " ${state!!}"
        }

        val zip = address.zipCode
        if (StringUtils.hasText(zip)) {
            formatted += " ${zip!!}"
        }

        return formatted
    }

    /**
     * Resolves the image URL for a discounted product item, with fallback logic.
     * Prefers [Image.url], falls back to [Image.imageUrl].
     */
    fun resolveImageUrl(item: DiscountedItem): String? =
        if (StringUtils.hasText(item.image?.url)) {
            // Reads the url again after the check; it is not captured.
            item.image?.url
        } else if (StringUtils.hasText(item.image?.imageUrl)) {
            item.image?.imageUrl
        } else null

    /**
     * Resolves the image URL for a cart item.
     * Prefers [Image.url] from the single image, falls back to [Image.imageUrl],
     * then scans [CartItem.images]; the last default image with a URL wins.
     */
    fun resolveDefaultImageUrl(item: CartItem): String? =
        if (StringUtils.hasText(item.image?.url)) {
            item.image?.url
        } else if (StringUtils.hasText(item.image?.imageUrl)) {
            item.image?.imageUrl
        } else if (StringUtils.hasItems(item.images)) {
            var defaultUrl: String? = null
            // Later default images overwrite earlier ones, so the last match wins. Only the exact
            // string "1" counts as default.
            item.images?.forEach { image ->
                if (image.isDefault == "1") {
                    if (StringUtils.hasText(image.url)) {
                        defaultUrl = image.url
                    } else if (StringUtils.hasText(image.imageUrl)) {
                        defaultUrl = image.imageUrl
                    }
                }
            }
            // Stays null when no image is marked default or none has a URL.
            defaultUrl
        } else null

    /**
     * Calculates drawable dimensions by aspect ratio from a base width in dp.
     * Returns (0, 0) if the drawable cannot be resolved or has no width.
     */
    fun drawableSize(fragment: FragmentActivity, drawableRes: Int, maxHeightInDp: Int): Pair<Int, Int> {
        val drawable = DrawableResolver.getDrawable(fragment.resources, drawableRes, null)
        return drawable?.let { d ->
            val width = d.intrinsicWidth.toFloat()
            // A zero width gives an infinite or NaN ratio; the check below keeps it from reaching
            // fitSizeInFragment.
            val ratio = d.intrinsicHeight / width
            // The base is the width in dp, even though the parameter is named maxHeightInDp.
            val (w, h) = if (width == 0f) Pair(0, 0) else fitSizeInFragment(
                ratio,
                dpToPx(fragment, maxHeightInDp),
                fragment
            )
            // Returns (width, height).
            Pair(w, h)
        } ?: Pair(0, 0)
    }

    /**
     * Builds a layered placeholder drawable: a solid rectangle background
     * with the icon centered on top.
     */
    fun buildPlaceholderDrawable(context: Context): LayerDrawable {
        val background = GradientDrawable().apply {
            shape = GradientDrawable.RECTANGLE
            setColor(ColorResolver.getColor(context.resources, R.color.placeholder_dark_2, null))
        }

        val iconDrawable = DrawableResolver.getDrawable(context.resources, R.drawable.missing_image, null)
        // Wrapping the icon in its own LayerDrawable lets its size be set as a layer.
        val foreground = LayerDrawable(arrayOf(iconDrawable))

        // The icon is loaded again to measure its intrinsic size
        val measuredIcon = DrawableResolver.getDrawable(context.resources, R.drawable.missing_image, null)
        val (fgW, fgH) = measuredIcon?.let { d ->
            val width = d.intrinsicWidth.toFloat()
            val height = d.intrinsicHeight.toFloat()
            if (height == 0f) Pair(0, 0) else {
                // Here the ratio is width/height and the base is 40dp, so the pair is (icon width,
                // 40dp height) unless it is scaled down to fit 120dp.
                scaledSizeLimit120(width / height, dpToPx(context, 40), context)
            }
        }?.let { Pair(it.first, it.second) } ?: Pair(0, 0)

        // Layer 0 is the icon.
        foreground.setLayerWidth(0, fgW)
        foreground.setLayerHeight(0, fgH)

        val placeholder = LayerDrawable(
            arrayOf(background as android.graphics.drawable.Drawable, foreground)
        )
        // Index 1 is the foreground, centred over the stretched background.
        placeholder.setLayerGravity(1, Gravity.CENTER)
        return placeholder
    }

    /** As [app.util.formatFullAddress]: the one-line form with the zip code; [lines] is the screen's line budget. */
    fun formatFullAddress(address: Address, isPickupAddress: Boolean, lines: Int): String =
        formatFullAddress(address, isPickupAddress, true)
}
