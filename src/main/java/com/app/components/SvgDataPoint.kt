package com.app.components

/**
 * Data class representing a single data point in an SVG path.
 *
 * @param svgCommand The command associated with this data point (e.g., Move or Line).
 * @param point The coordinates (x, y) of this data point.
 */
data class SvgDataPoint(
    internal val svgCommand: SvgCommand,
    internal val point: Pair<Float, Float>
)
