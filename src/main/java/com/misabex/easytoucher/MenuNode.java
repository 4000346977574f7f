/*
 * Holds one radial menu entry: a fixed name and label, a drawable resource id that stays 0 until
 * setDisplayIcon, and a listener that menuActiviated runs when RadialMenu sees a press released on
 * this entry.
 */
package com.misabex.easytoucher;

import java.util.List;

/**
 * One entry of the {@link RadialMenu}: an icon and label, and what a press on it runs.
 */
public class MenuNode implements MenuEntry {

	/** What a press on the entry runs. */
	public interface RadialMenuItemClickListener {
		void execute();
	}

	private final String name, label;
	private int icon;
	private RadialMenuItemClickListener listener;

	public MenuNode(String name, String label) {
		this.name = name;
		this.label = label;
	}

	public String getName() {
		return name;
	}

	public int getIcon() {
		return icon;
	}

	public String getLabel() {
		return label;
	}

	/** Entries here have no sub-menus. */
	public List<MenuNode> getChildren() {
		return null;
	}

	public void menuActiviated() {
		// With no listener set, a press on the entry does nothing.
		if (listener != null)
			listener.execute();
	}

	public void setDisplayIcon(int icon) {
		this.icon = icon;
	}

	public void setOnMenuItemPressed(RadialMenuItemClickListener listener) {
		this.listener = listener;
	}
}
