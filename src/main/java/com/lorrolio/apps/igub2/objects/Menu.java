/*
 * A serializable record for one menu entry: its title, image, identifiers, type codes, flags,
 * bonus cost, delivered hours, expiry value and content, all in public fields.
 */
package com.lorrolio.apps.igub2.objects;

import java.io.Serializable;

public class Menu implements Serializable {
	public String title;
	public boolean enabled;
	public String image;
	public String identifier;
	public int id_module;
	public int type;
	public int type_menu;
	public long caducidad;
	public boolean offer;
	public boolean beta;
	public int delivered_hours;
	public boolean isbook;
	public int requied_bonus;
	public String content;

	/**
	 * type_menu is not a parameter, so it stays 0 here. Also note that delivered_hours comes after
	 * requied_bonus in the argument list.
	 */
	public Menu(int id_module, String identifier, String image, int type, boolean enabled, String title, long caducidad, boolean offer, boolean beta,
				boolean isbook, int requied_bonus, int delivered_hours, String content) {
		this.id_module = id_module;
		this.identifier = identifier;
		this.image = image;
		this.type = type;
		this.enabled = enabled;
		this.title = title;
		this.caducidad = caducidad;
		this.offer = offer;
		this.beta = beta;
		this.isbook = isbook;
		this.requied_bonus = requied_bonus;
		this.delivered_hours = delivered_hours;
		this.content = content;
	}
}
