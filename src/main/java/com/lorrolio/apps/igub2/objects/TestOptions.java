/*
 * Describes one group of test settings: a TYPE code, a title and subtitle, an only flag, and a
 * list of Option choices. Each Option has its own selected and enabled state, which callers change
 * through the setters.
 */
package com.lorrolio.apps.igub2.objects;

import java.io.Serializable;
import java.util.ArrayList;

public class TestOptions implements Serializable {
	private int type;
	private String title;
	private String sub_title;
	/**
	 * Starts empty in the constructor, and addOption() appends in call order.
	 */
	private ArrayList<Option> options;
	private boolean only;



	public TestOptions(int type, String title, String sub_title, boolean only) {
		this.type = type;
		this.title = title;
		this.sub_title = sub_title;
		this.only = only;
		options = new ArrayList<>();
	}



	public boolean isOnly() {
		return only;
	}

	public ArrayList<Option> getOptions() {
		return options;
	}

	public void addOption(Option o) {
		options.add(o);
	}

	public int getType() {
		return type;
	}

	public String getTitle() {
		return title;
	}

	public String getSub_title() {
		return sub_title;
	}

	@Override
	public String toString() {
		return "TestOptions{" +
			"type=" + type +
			", title='" + title + '\'' +
			", sub_title='" + sub_title + '\'' +
			", options=" + options +
			'}';
	}

	/**
	 * Codes used for the type field.
	 */
	public static final class TYPE {
		public static final int GAMES = 1;
		public static final int QUESTIONS = 2;
		public static final int TIME = 3;
		public static final int QUESTIONS_TIME = 4;
		public static final int QUESTIONS_TIME_PSICOS_NEW = 5;
	}

	public static class Option implements Serializable {
		private String id;
		private String text;
		private String desc;
		private String icon;
		private boolean selected;
		private boolean enabled;



		public Option(String id, String text, String desc, String icon, boolean enabled) {
			this.id = id;
			this.text = text;
			this.desc = desc;
			this.icon = icon;
			this.selected = false;
			this.enabled = enabled;
		}

		/**
		 * The same as the five-argument constructor, except that the option is always enabled.
		 */
		public Option(String id, String text, String desc, String icon) {
			this.id = id;
			this.text = text;
			this.desc = desc;
			this.icon = icon;
			this.selected = false;
			this.enabled = true;
		}

		/**
		 * Private, so only code inside TestOptions and Option can call it.
		 */
		private String getId() {
			return id;
		}

		public String getText() {
			return text;
		}

		public String getDesc() {
			return desc;
		}

		public String getIcon() {
			return icon;
		}

		public boolean isSelected() {
			return selected;
		}

		public void setSelected(boolean selected) {
			this.selected = selected;
		}

		public void setEnabled(boolean enabled) {
			this.enabled = enabled;
		}

		public boolean isEnabled() {
			return enabled;
		}
	}
}
