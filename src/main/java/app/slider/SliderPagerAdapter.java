/*
 * Gives a pager one page per ImageSlide in the slides list. instantiateItem inflates the slide
 * layout, attaches a click listener and starts an image load of the slide's url into its ImageView
 * through a shared ImageLoader. It then adds the page to the container and returns the page view
 * as that page's key. isViewFromObject matches pages by identity, and destroyItem removes the same
 * view. The slides list must be set before the pager asks for a count.
 */
package app.slider;

import imageloading.ImageLoader;
import imageloading.ImageLoaderBuilder;
import imageloading.ImageRequest;
import imageloading.RequestData;

import app.data.dao.PagingStateHolder;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.ArrayList;

import enums.EnumOrdinals;

import pager.BasePagerAdapter;

import slides.ImageSlide;

public final class SliderPagerAdapter extends BasePagerAdapter {
    public ArrayList<ImageSlide> slides;

    @Override
    public final void destroyItem(ViewGroup container, int position, Object object) {
        // The object is the view instantiateItem returned, so it can be removed directly.
        container.removeView((View) object);
    }

    @Override
    public final int getCount() {
        return slides.size();
    }

    @Override
    public final int getItemPosition() {
        return -2;
    }

    @Override
    public final View instantiateItem(ViewGroup container, int position) {
        ImageSlide slide = slides.get(position);
        // Inflated without a parent; the page is attached by the addView call at the end of this
        // method.
        View view = LayoutInflater.from(slide.context).inflate(R.layout.slider_layout, null);

        ImageView imageView = view.findViewById(R.id.slider_image_view);
        view.setOnClickListener(new androidx.appcompat.widget.c_2(2, slide, slide));
        if (imageView != null) {

            // lazily create the shared image loader
            Context context = slide.context;
            // Checked outside the lock to skip locking once the loader exists, and again inside so
            // a caller that waited on the lock does not build a second loader.
            if (ImageLoader.singleton == null) {
                synchronized (ImageLoader.class) {
                    if (ImageLoader.singleton == null) {
                        ImageLoader.singleton = new ImageLoaderBuilder(context).build();
                    }
                }
            }
            ImageLoader imageLoader = ImageLoader.singleton;

            String imageUrl = slide.url;
            // A null url skips the load and leaves the page without an image; a blank or
            // whitespace-only url throws instead.
            if (imageUrl != null) {
                if (imageUrl.trim().length() == 0) {
                    throw new IllegalArgumentException("Path must not be empty.");
                }
                Uri uri = Uri.parse(imageUrl);
                ImageRequest picassoRequest = new ImageRequest(imageLoader, uri);


                // Case 0 turns on center crop and case 1 center inside, while case 2 only sets
                // deferred; any other value leaves the request as created.
                switch (EnumOrdinals.ordinal(slide.scaleType)) {
                    case 0:
                        picassoRequest.deferred = true;
                        RequestData cropData = picassoRequest.data;
                        // Center crop and center inside exclude each other; asking for one while
                        // the other is already on throws.
                        if (cropData.centerInside) {
                            throw new IllegalStateException("Center crop can not be used after calling centerInside");
                        }
                        cropData.centerCrop = true;
                        break;
                    case 1:
                        picassoRequest.deferred = true;
                        RequestData insideData = picassoRequest.data;
                        if (insideData.centerCrop) {
                            throw new IllegalStateException("Center inside can not be used after calling centerCrop");
                        }
                        insideData.centerInside = true;
                        break;
                    case 2:
                        picassoRequest.deferred = true;
                        break;
                }
                PagingStateHolder callback = new PagingStateHolder();
                callback.owner = slide;
                callback.view = view;
                callback.slide = slide;
                picassoRequest.into(imageView, callback);
            }
        }
        // The page is added whether or not an image load started.
        container.addView(view);
        return view;
    }

    @Override
    public final boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
