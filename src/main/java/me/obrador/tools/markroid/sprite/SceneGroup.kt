package me.obrador.tools.markroid.sprite

/**
 * A scene that holds other scenes' sprites.
 */
interface SceneGroup : Scene
