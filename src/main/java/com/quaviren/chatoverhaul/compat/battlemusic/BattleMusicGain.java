package com.quaviren.chatoverhaul.compat.battlemusic;

/** Duck interface exposing the unscaled gain of a BattleMusic sound. */
public interface BattleMusicGain {
    /**
     * The prefixed name avoids clashing with members of the implementing sound class.
     */
    float dltcore$unscaledGain();
}
