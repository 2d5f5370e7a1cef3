package com.selmetix.helpers.lastfm;

import com.selmetix.helpers.DomElement;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * Abstract data item that contains images.
 *
 */
public abstract class ImageHolder {
    /**
     * Keys are ImageSize values and values are URL strings. There is at most one URL per size.
     */
    protected Map imageUrls = new HashMap();

    /**
     * Get the set of available image sizes to retrieve.
     */
    public Set availableSizes() {
        return imageUrls.keySet();
    }

    /**
     * Gets the url for the image in the specified size.
     */
    public String getImageURL(ImageSize size) {
        return (String) imageUrls.get(size);
    }

    /**
     * Reads the "image" child elements into the holder's URLs by size;
     * unknown sizes are skipped.
     */
    protected static void loadImages(ImageHolder imageHolder, DomElement element) {
        List<DomElement> images = element.getChildren("image"); //$NON-NLS-1$
        for (DomElement image : images) {
            String sizeAttr = image.getAttribute("size"); //$NON-NLS-1$
            ImageSize size;
            // An image element without a size attribute is stored as LARGE. A later image with the
            // same size replaces an earlier one.
            if (sizeAttr == null) {
                size = ImageSize.LARGE;
            } else {
                try {
                    // Uppercasing with the English locale turns "extralarge" into EXTRALARGE
                    // whatever the device locale is. Unknown names are skipped.
                    size = ImageSize.valueOf(sizeAttr.toUpperCase(Locale.ENGLISH));
                } catch (IllegalArgumentException iae) {
                    continue;
                }
            }
            imageHolder.imageUrls.put(size, image.getText());
        }
    }

    /**
     *
     * Gets the largest size image available.
     */
    public String getLargestImage() {
        // Preference order is MEGA, EXTRALARGE, LARGE, MEDIUM. If only SMALL exists, the LARGE
        // lookup returns null.
        Set imageSet = availableSizes();
        if (imageSet.contains(ImageSize.MEGA)) {
            return getImageURL(ImageSize.MEGA);
        } else if (imageSet.contains(ImageSize.EXTRALARGE)) {
            return getImageURL(ImageSize.EXTRALARGE);
        } else if (imageSet.contains(ImageSize.LARGE)) {
            return getImageURL(ImageSize.LARGE);
        } else if (imageSet.contains(ImageSize.MEDIUM)) {
            return getImageURL(ImageSize.MEDIUM);
        } else {
            return getImageURL(ImageSize.LARGE);
        }
    }
}
