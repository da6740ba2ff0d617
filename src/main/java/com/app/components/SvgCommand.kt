package com.app.components

/**
 * Sealed class representing SVG commands.
 *
 * @param command The string representation of the SVG command (e.g., "M", "L").
 */
sealed class SvgCommand(val command: String) {
    /**
     * Uppercase SVG path letters take absolute coordinates.
     */
    object MoveTo : SvgCommand("M")
    object LineTo : SvgCommand("L")
}
