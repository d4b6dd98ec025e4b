/*
 * A serializable data holder for a module. Some fields are public. The icon, image, expiry and
 * offer fields are private and reached through getter and setter pairs. Instances come either from
 * the empty constructor followed by assignments, or from the full constructor. toString() prints
 * every field for logging.
 */
package com.lorrolio.apps.igub2.objects;

import java.io.Serializable;

public class Module implements Serializable {
	public int id;
	/**
	 * beta, offer, book, audiobook and enabled are int codes, not booleans. The constructor copies
	 * them exactly as given.
	 */
	public int beta;
	public int offer;
	public int type;
	public int book;
	public int audiobook;
	public int enabled;
	public int offer_months;
	public String identifier;
	public String title;
	public String description;
	public String price;
	public String content;
	private String icon;
	private String image;
	private long expired_at;
	private String offer_title;
	private long offer_start_at;
	private long offer_expire_at;

	public int getOffer_months() {
		return offer_months;
	}

	public void setOffer_months(int offer_months) {
		this.offer_months = offer_months;
	}

	public long getExpired_at() {
		return expired_at;
	}

	public void setExpired_at(long expired_at) {
		this.expired_at = expired_at;
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public String getOffer_title() {
		return offer_title;
	}

	public void setOffer_title(String offer_title) {
		this.offer_title = offer_title;
	}

	public long getOffer_start_at() {
		return offer_start_at;
	}

	public void setOffer_start_at(long offer_start_at) {
		this.offer_start_at = offer_start_at;
	}

	public long getOffer_expire_at() {
		return offer_expire_at;
	}

	public void setOffer_expire_at(long offer_expire_at) {
		this.offer_expire_at = offer_expire_at;
	}

	/**
	 * Leaves every number at 0 and every string at null until fields or setters fill them in.
	 */
	public Module() {
	}

	/**
	 * book and audiobook come after price in the argument list. content is not a parameter, so it
	 * stays null unless the public field is assigned.
	 */
	public Module(int id, int beta, int offer, int type, int enabled, int offer_months, String identifier, String title, String description,
				  String price, int book, int audiobook, String icon, String image, long expired_at, String offer_title, long offer_start_at,
				  long offer_expire_at) {
		this.id = id;
		this.beta = beta;
		this.offer = offer;
		this.type = type;
		this.enabled = enabled;
		this.offer_months = offer_months;
		this.identifier = identifier;
		this.title = title;
		this.description = description;
		this.price = price;
		this.book = book;
		this.audiobook = audiobook;
		this.icon = icon;
		this.image = image;
		this.expired_at = expired_at;
		this.offer_title = offer_title;
		this.offer_start_at = offer_start_at;
		this.offer_expire_at = offer_expire_at;
	}

	/**
	 * Includes content and the private fields, so a null value prints as "null".
	 */
	@Override
	public String toString() {
		return "Module{" +
			"id=" + id +
			", beta=" + beta +
			", offer=" + offer +
			", type=" + type +
			", book=" + book +
			", audiobook=" + audiobook +
			", enabled=" + enabled +
			", offer_months=" + offer_months +
			", identifier='" + identifier + '\'' +
			", title='" + title + '\'' +
			", description='" + description + '\'' +
			", price='" + price + '\'' +
			", content='" + content + '\'' +
			", icon='" + icon + '\'' +
			", image='" + image + '\'' +
			", expired_at=" + expired_at +
			", offer_title='" + offer_title + '\'' +
			", offer_start_at=" + offer_start_at +
			", offer_expire_at=" + offer_expire_at +
			'}';
	}
}
