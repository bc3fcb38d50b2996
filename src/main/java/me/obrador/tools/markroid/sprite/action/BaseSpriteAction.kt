package me.obrador.tools.markroid.sprite.action

/**
 * Subclasses read the payload through value; it is fixed at construction.
 */
internal abstract class BaseSpriteAction<T>(protected val value : T) : SpriteAction<T>
