/*
 * A marker type with no members, implemented by Polygon.
 */
package me.obrador.tools.markroid.geometry

interface Shape
