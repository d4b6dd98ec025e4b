/*
 * A serializable data holder for a course's text, image, links and prices, all stored as strings.
 * clone() returns a shallow field-by-field copy through Object.clone.
 */
package com.lorrolio.apps.igub2.objects;

import java.io.Serializable;

public class Course implements Serializable, Cloneable {
	public String title;
    public String type;
    public String desc;
	public String subtitle;
    public String image;
    public String url;
    public String url_video;
	public String price;
	public String price_promo;

	/**
	 * The arguments run title, subtitle, desc, type, and then image, links and prices, which is
	 * not the order of the fields.
	 */
	public Course(String title, String subtitle, String desc, String type, String image, String url, String url_video, String price, String price_promo) {
		this.subtitle = subtitle;
		this.desc = desc;
		this.title = title;
        this.type = type;
        this.image = image;
        this.url = url;
        this.url_video = url_video;
		this.price = price;
		this.price_promo = price_promo;
	}

    public Course() {
    }



	public Object clone() throws CloneNotSupportedException {
		return super.clone();
	}
}
