package com.mg.smsgame.main;

/**
 * Receives commands: soft keys, dialog buttons and BattleScene events. The group says where the
 * command came from; handlers switch on cmd.
 */
public interface Scene
{
    public void onCommand(int group, int cmd);
}
