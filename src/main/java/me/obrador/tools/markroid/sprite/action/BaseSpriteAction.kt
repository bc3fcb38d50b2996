/*
 * Base for sprite actions that carry one value for subclasses.
 */
package me.obrador.tools.markroid.sprite.action

abstract class BaseSpriteAction<T>(protected val value : T) : SpriteAction<T>
