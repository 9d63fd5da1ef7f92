package com.fenbevia.renbo.h.sort;

import com.fenbevia.renbo.bean.Image;

import java.util.Comparator;

/***
 * Extend Comparator implement the compare function
 * to compare the images.
 */
public class ImageComparator implements Comparator {

	/**
	 * Raw type: a non-Image argument throws ClassCastException, and names are ordered
	 * case-sensitively.
	 */
	@Override
	public int compare(Object arg0, Object arg1) {

		Image image1 = (Image) arg0;
		Image image2 = (Image) arg1;

		return compareImages(image1, image2);
	}

	public int compareImages(Image image1, Image image2) {
		return image1.getName().compareTo(image2.getName());
	}
}
