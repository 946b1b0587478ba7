package com.mg.smsgame.main;

import unnamed.Menu;

/**
 * Main menu selection: the MenuScreen paints the rows itself, so this only reports selection
 * changes to it.
 */
public class MenuPopup extends Menu
{
    private MenuScreen owner;

    public MenuPopup(String[] items, int sel, MenuScreen owner)
    {
        super(items, sel);
        this.owner = owner;
    }

    protected void onSelectionChanged(int index)
    {
        owner.setSelectedIndex(index);
    }
}
