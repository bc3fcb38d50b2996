/*
 * Data type for highlight sprites; it adds no members to SpriteData.
 */
package me.obrador.tools.markroid.highlight

import me.obrador.tools.markroid.editor.SpriteData

class HighlightSource : SpriteData()
