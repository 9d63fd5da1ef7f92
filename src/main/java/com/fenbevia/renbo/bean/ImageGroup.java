/*
 * Groups images under a cover and a title. The constructor puts the cover first in the list, then
 * the given images. Equality and hashing look only at the cover's format, so two groups whose
 * covers share a format count as equal.
 */
package com.fenbevia.renbo.bean;

import java.util.ArrayList;
import java.util.List;

public class ImageGroup {

    private ArrayList<Image> images = new ArrayList<>();
    private Image cover;
    private String title;

    public ImageGroup(List<Image> images, Image cover, String title) {
        this.cover = cover;
        this.title = title;
        // The cover goes in as the first element, so if the given list also holds it, it appears
        // twice.
        if (cover != null) {
            this.images.add(cover);
        }
        if (images != null) {
            this.images.addAll(images);
        }
    }

    /**
     * Builds a group holding only the cover, or an empty group if cover is null.
     */
    public ImageGroup(Image cover, String title) {
        this(new ArrayList<Image>(0), cover, title);
    }

    /**
     * Recreates an empty list when setImages stored null, so callers always get a list.
     */
    public ArrayList<Image> getImages() {
        if (images == null) {
            images = new ArrayList<>();
        }
        return images;
    }

    public void setImages(ArrayList<Image> images) {
        this.images = images;
    }

    public Image getCover() {
        return cover;
    }

    public void setCover(Image cover) {
        this.cover = cover;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getImageCount() {
        return images == null ? 0 : images.size();
    }

    /**
     * Needs a non-null cover with a non-null format, and uses only that format, matching equals.
     */
    @Override
    public int hashCode() {
        return cover.getFormat().hashCode();
    }

    @Override
    public boolean equals(Object o) {
        boolean result = false;
        if (o == this) {
            result = true;
        } else if (o != null && o.getClass() == this.getClass()) {
            ImageGroup other = (ImageGroup) o;
            result = cover.getFormat()
                    .equals(other.getCover().getFormat());
        }
        return result;
    }
}
