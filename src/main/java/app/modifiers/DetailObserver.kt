/*
 * Handles the modifier screen's observed values, with kind choosing which one arrives: settings, a
 * cart-item event, quantity, total, an add-to-cart result or the item load state. Every branch
 * writes through fragment.binding!!, so it throws if the view binding is null when a value
 * arrives. A successful load fills the views, submits the modifier groups, builds the image slider
 * and then posts DelayedAction kind 0 after 300 ms to reveal the modifier list and hide progress.
 * The quantity and load branches both pass the adapter's current items to copyGroup.
 */
package app.modifiers

import android.graphics.Rect
import android.os.Bundle
import android.view.View
import app.animation.CustomAnimation
import app.util.StringUtils
import app.models.AppSettings
import app.models.CartItem
import app.models.ResourceChecks
import app.event.Event
import app.navigation.DetailNavigator
import app.resource.Resource
import app.resource.Result
import app.resource.Status
import app.slider.IndicatorPosition
import app.slider.SliderTransformer
import app.sliderviews.SliderItem
import app.sorting.ListSortUtils
import app.util.CurrencyUtils
import com.braronia.app.core.models.ModifierSettings

class DetailObserver(private val fragment: ModifierFragment, private val kind: Int) : (Any?) -> Unit {
  override fun invoke(x: Any?) {
    when (kind) {
      0 -> { // settings changed
        val result = x as AppSettings?
        var settings =
          result?.additionalReqs?.modifierSettings ?: ModifierSettings()
        fragment.modifierGroupAdapter.settings = settings
        fragment.modifierGroupAdapter.notifyDataSetChanged()
        val b = fragment.binding!!
        // Reads the LiveData's current value rather than x. A null isRequired or true shows the
        // panel; only an explicit false hides it.
        b.modifierPanel.setVisibility(
          if (fragment.viewModel.settingsLiveData.value?.additionalReqs?.isRequired == null || fragment.viewModel.settingsLiveData.value?.additionalReqs?.isRequired!!) View.VISIBLE else View.GONE
        )
      }

      1 -> { // cart item event
        val event = x as Event<*>
        // Null content is ignored; otherwise the item is pushed into cartLiveData.
        val p = event.content as CartItem?
        if (p != null) {
          fragment.viewModel.cartLiveData.value = p
          // The adapter header is shown only when groupName is null or empty.
          fragment.modifierGroupAdapter.showHeader = p.groupName.isNullOrEmpty()
          fragment.modifierGroupAdapter.notifyDataSetChanged()
        }
      }

      2 -> { // quantity changed
        val q = x as Int?
        val b = fragment.binding!!
        b.quantityTextA.text = q?.toString()
        val b1 = fragment.binding!!
        b1.quantityTextB.text = q?.toString()
        // The plus buttons stay enabled only while the selection is not valid, which matches the
        // increment guard in DetailClickListener.
        val d= !fragment.viewModel.isSelectionValid()
        val b2 = fragment.binding!!
        b2.plusButton.isEnabled = d
        val b3 = fragment.binding!!
        b3.plusButtonAlt.isEnabled = d
        // The minus buttons are enabled only above 1. For example, q=1 disables them and q=2
        // enables them, which matches the floor of 1 set when an item loads.
        val e = q!!.toInt() > 1

        val b4 = fragment.binding!!
        b4.minusButton.isEnabled = e
        val b5 = fragment.binding!!
        b5.minusButtonAlt.isEnabled = e

        fragment.viewModel.copyGroup(fragment.modifierGroupAdapter.items())
      }

      3 -> { // total changed
        val price = CurrencyUtils.formatCurrency(x as Long?)
        val b = fragment.binding!!
        // The label is the string with this resource id followed by the formatted price in
        // parentheses.
        b.totalText.text = "${fragment.getString(2132018084)} ($price)"
      }

      4 -> { // add-to-cart result
        when (val f = x as Result<*>?) {
          is Result.Failure -> {
            DetailNavigator.show(fragment, f.message)
          }

          is Result.AreaMinError -> {
            // The message is shown only when messageRes passes StringUtils.isNotEmpty.
            if (StringUtils.isNotEmpty(f.messageRes)) {
              DetailNavigator.show(fragment, fragment.getString(f.messageRes!!))
            }
          }

          is Result.Success<*> -> {
            val scrollRect = Rect()
            val binding = fragment.binding!!
            binding.layoutScroll.getHitRect(scrollRect)
            val b = fragment.binding!!
            // Loads into the hidden add-to-cart button of whichever bottom layout is visible. If
            // neither layout is visible, nothing happens.
            if (b.layoutBottomNoModifiers.visibility == View.VISIBLE) {
              fragment.loadImage(fragment.binding!!.btnAddToCartHidden, f.item as CartItem)
            } else if (fragment.binding!!.layoutBottomWithModifiers.visibility == View.VISIBLE) {
              fragment.loadImage(fragment.binding!!.btnAddToCartHidden2, f.item as CartItem)
            }
          }

          else -> throw NoWhenBranchMatchedException()
        }
      }

      else -> { // item load state
        val result = x as Resource<*>
        // LOADING makes the scroll view INVISIBLE, so it keeps its layout space while hidden.
        if (result.status === Status.LOADING) {
          fragment.showLoading()
          val b = fragment.binding!!
          b.layoutScroll.visibility = View.INVISIBLE
        } else if (result.status === Status.SUCCESS) {
          if (result.data != null) {
            val item = result.data as CartItem
            val b = fragment.binding!!
            // The modifier list stays INVISIBLE until DelayedAction kind 0 runs.
            b.recyclerModifierGroup.visibility = View.INVISIBLE
            val b1 = fragment.binding!!
            b1.nameText.text = item.name
            // Quantity starts at item.min but never below 1. For example, min 0 or -2 gives 1, and
            // min 3 gives 3.
            fragment.viewModel.quantityLiveData.value =
              if (item.min <= 0) 1 else item.min
            val b2 = fragment.binding!!
            b2.descriptionText.visibility =
              if (StringUtils.isNotBlank(item.description)) View.VISIBLE else View.GONE
            val b3 = fragment.binding!!
            b3.descriptionText.text = item.description
            val defaultPrice = CurrencyUtils.toCents(item.price)
            // If the value from toCents is empty, the price text is cleared instead of formatted.
            if (StringUtils.isNotEmpty(defaultPrice)) {
              val b4 = fragment.binding!!
              b4.priceText.text = CurrencyUtils.formatCurrency(defaultPrice)
            } else {
              val b5 = fragment.binding!!
              b5.priceText.text = ""
            }
            // Null modifiers become an empty list, and sorting is attempted only when there are
            // two or more entries.
            val items = item.modifiers ?: ArrayList()
            if (items.size > 1) {
              ListSortUtils.sortList(items, { t: Any?, t1: Any? -> 0 })
            }
            fragment.modifierGroupAdapter.differ.submitList(items)
            val collection = item.modifiers
            // shown when the item has modifiers
            val b6 = fragment.binding!!
            // The two bottom layouts always get opposite visibilities, so only one is visible,
            // which kind 4 relies on when it picks a button.
            b6.layoutBottomNoModifiers.visibility =
              if (!collection.isNullOrEmpty()) View.VISIBLE else View.GONE
            val b7 = fragment.binding!!
            b7.layoutBottomWithModifiers.visibility =
              if (!collection.isNullOrEmpty()) View.GONE else View.VISIBLE
            val b8 = fragment.binding!!
            b8.instructionsText.text = item.instructions ?: ""
            fragment.viewModel.copyGroup(fragment.modifierGroupAdapter.items())
            val list = ArrayList<String>()
            // A non-empty images list wins: each entry gives its url, else its imageUrl, and an
            // entry where both are blank is skipped. For example, entries {url blank, imageUrl
            // "b"} and {both null} give ["b"]. Without images, the single image's url, then its
            // imageUrl, is used.
            if (StringUtils.hasItems(item.images)) {
              val images = item.images
              if (images != null) {
                for (image in images) {
                  val url =
                    if (StringUtils.isNotBlank(image.url)) image.url
                    else if (StringUtils.isNotBlank(image.imageUrl)) image.imageUrl
                    else null
                  if (url != null) {
                    list.add(url)
                  }
                }
              }
            } else {
              if (StringUtils.isNotBlank(item.image?.url)) {
                list.add(item.image?.url!!)
              } else if (StringUtils.isNotBlank(item.image?.imageUrl)) {
                list.add(item.image?.imageUrl!!)
              }
            }
            if (StringUtils.hasItems(list)) {
              val b9 = fragment.binding!!
              b9.frameImage.visibility = View.VISIBLE;
              val bb = fragment.binding!!
              bb.placeholder.visibility = View.GONE;
              val b10 = fragment.binding!!
              b10.slider.visibility = View.VISIBLE
              val b11 = fragment.binding!!
              // The slider is paused before items are added and started only after the
              // transformer, indicator, animation and duration are set.
              b11.slider.pause()
              val size = list.size
              for (i in 0..<size) {
                val context = fragment.requireContext()
                val sliderItem = SliderItem()
                sliderItem.mode = 3
                sliderItem.context = context
                sliderItem.url = list[i]
                sliderItem.mode = 1
                // The fragment itself receives clicks on every slider item.
                sliderItem.clickListener = fragment
                Bundle()
                val b12 = fragment.binding!!
                val adapter = b12.slider.adapter
                adapter.addSliderItem(sliderItem)
              }
              val b12 = fragment.binding!!
              b12.slider.setPresetTransformer(SliderTransformer.Accordion)
              val b13 = fragment.binding!!
              b13.slider.setPresetIndicator(IndicatorPosition.Center_Bottom)
              val b14 = fragment.binding!!
              b14.slider.setCustomAnimation(CustomAnimation())
              val b15 = fragment.binding!!
              b15.slider.setDuration(4000L)
              val b16 = fragment.binding!!
              b16.slider.start()
            } else {
              // With no image URLs, the frame shows a placeholder when ResourceChecks.isEmpty
              // holds for the current settings; otherwise the frame is hidden.
              if (ResourceChecks.isEmpty(fragment.viewModel.settingsLiveData.value)) {
                val b17 = fragment.binding!!
                b17.frameImage.visibility = View.VISIBLE;
                val b18 = fragment.binding!!
                b18.placeholder.visibility = View.VISIBLE;
              } else {
                val b17 = fragment.binding!!
                b17.frameImage.visibility = View.GONE;
              }
            }
            val b19 = fragment.binding!!
            b19.layoutScroll.visibility = View.VISIBLE
            val r = DelayedAction(fragment, 0)
            // The delay runs on the fragment's handler, so the modifier list appears and progress
            // hides 300 ms after the views are filled.
            fragment.handler.postDelayed(r, 300L)
          } else {
            // SUCCESS with null data is treated as an error. Any status other than LOADING or
            // SUCCESS changes nothing here.
            fragment.hideProgress()
            fragment.showError()
          }
        }
      }
    }
  }
}
