/*
 * Interface exposing a name, an int icon, a label, MenuNode children and an activation callback.
 */
package com.misabex.easytoucher;

import java.util.List;

public interface MenuEntry {

	public String getName();

	public int getIcon();

	public String getLabel();

	public List<MenuNode> getChildren();

	public void menuActiviated();

}
