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
	public int compare(Object lhs, Object rhs) {
		return compareImages((Image) lhs, (Image) rhs);
	}

	public int compareImages(Image image1, Image image2) {
		return image1.getName().compareTo(image2.getName());
	}
}
