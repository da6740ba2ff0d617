package com.sdk.theme

import android.content.res.ColorStateList
import android.graphics.Color
import android.os.Parcel
import android.os.Parcelable
import android.util.Log
import com.app.components.ColorState
import kotlin.math.roundToInt

/**
 * Theme used to style views.
 *
 * @property accentColorValue Hex color of the [ThemeColor.Accent].
 * @property primaryColorValue Hex color of the [ThemeColor.Primary].
 * @property secondaryColorValue Hex color of the [ThemeColor.Secondary].
 * @property disabledColorValue Hex color of the [ThemeColor.Disabled].
 * @property successColorValue Hex color of the [ThemeColor.Success].
 * @property warningColorValue Hex color of the [ThemeColor.Warning].
 * @property criticalColorValue Hex color of the [ThemeColor.Critical].
 * @property base1ColorValue Hex color of the [ThemeColor.Base1].
 * @property base2ColorValue Hex color of the [ThemeColor.Base2].
 * @property base3ColorValue Hex color of the [ThemeColor.Base3].
 * @property base4ColorValue Hex color of the [ThemeColor.Base4].
 * @property base5ColorValue Hex color of the [ThemeColor.Base5].
 * @property base6ColorValue Hex color of the [ThemeColor.Base6].
 * @property base7ColorValue Hex color of the [ThemeColor.Base7].
 * @property base8ColorValue Hex color of the [ThemeColor.Base8].
 * @property base9ColorValue Hex color of the [ThemeColor.Base9].
 */
data class UiTheme internal constructor(
  private val accentColorValue: String,
  private val primaryColorValue: String,
  private val secondaryColorValue: String,
  private val disabledColorValue: String,
  private val successColorValue: String,
  private val warningColorValue: String,
  private val criticalColorValue: String,
  private val base1ColorValue: String,
  private val base2ColorValue: String,
  private val base3ColorValue: String,
  private val base4ColorValue: String,
  private val base5ColorValue: String,
  private val base6ColorValue: String,
  private val base7ColorValue: String,
  private val base8ColorValue: String,
  private val base9ColorValue: String,
  private val secondaryButtonBackgroundColorValue: String,
) : Parcelable {

  companion object {
    @JvmField
    val CREATOR: Parcelable.Creator<UiTheme> = Creator()

    val defaultTheme = UiTheme(
      accentColorValue = "",
      primaryColorValue = "",
      secondaryColorValue = "",
      disabledColorValue = "",
      successColorValue = "",
      warningColorValue = "",
      criticalColorValue = "",
      base1ColorValue = "",
      base2ColorValue = "",
      base3ColorValue = "",
      base4ColorValue = "",
      base5ColorValue = "",
      base6ColorValue = "",
      base7ColorValue = "",
      base8ColorValue = "",
      base9ColorValue = "",
      secondaryButtonBackgroundColorValue = "",
    )

    val emptyTheme = UiTheme(
      accentColorValue = "",
      primaryColorValue = "",
      secondaryColorValue = "",
      disabledColorValue = "",
      successColorValue = "",
      warningColorValue = "",
      criticalColorValue = "",
      base1ColorValue = "",
      base2ColorValue = "",
      base3ColorValue = "",
      base4ColorValue = "",
      base5ColorValue = "",
      base6ColorValue = "",
      base7ColorValue = "",
      base8ColorValue = "",
      base9ColorValue = "",
      secondaryButtonBackgroundColorValue = "",
    )

    // Brightness as the average of the red, green and blue channels.
    private fun brightness(color: String): Double {
      return Color.parseColor(color).let { arrayOf(Color.red(it), Color.green(it), Color.blue(it)).average() }
    }

    fun brighter(
      color1: String,
      color2: String,
    ) = if (brightness(color1) > brightness(color2)) {
      color1
    } else {
      color2
    }

    fun darker(
      color1: String,
      color2: String,
    ) = if (brightness(color1) < brightness(color2)) {
      color1
    } else {
      color2
    }
  }

  val brighterBase get() = brighter(color1 = base1ColorValue, color2 = base9ColorValue)
  val darkerBase get() = darker(color1 = base1ColorValue, color2 = base9ColorValue)

  private fun buildColorPairs(
    stateColors: Map<ColorState, ThemeColor>,
    stateAlphas: Map<ColorState, Float>,
  ): List<Pair<IntArray, Int>>? = buildList {
    stateColors.forEach { (state, color) ->
      // A base color that does not parse gives no value, so the failure is logged below.
      val colorValue = runCatching { colorOf(color = color) }.getOrDefault(defaultValue = "")
      val alpha = stateAlphas[state] ?: 1f
      val colorWithAlpha = withAlpha(colorValue = colorValue, alpha = alpha)
      val pair = runCatching {
        Color.parseColor(colorWithAlpha)
      }.map { colorInt ->
        state.states to colorInt
      }.onFailure { throwable ->
        Log.e("StripeUiComponents", "Could not parse color: $colorWithAlpha.", throwable)
      }.getOrNull()
      if (pair != null) {
        add(element = pair)
      }
    }
  }.ifEmpty {
    null
  }

  /**
   * Converts this theme to a [ColorStateList], optionally overriding the alpha of the individual
   * [ColorState] states.
   *
   * @param colorState Colors of the [ColorState] states.
   * @param stateAlphas Alphas of the [ColorState].
   * @return The converted [ColorStateList].
   */
  fun toColorStateList(
    colorState: Map<ColorState, ThemeColor>,
    stateAlphas: Map<ColorState, Float> = emptyMap(),
  ): ColorStateList? {
    return buildColorPairs(stateColors = colorState, stateAlphas = stateAlphas)?.let {
      val (colorStates, colors) = it.unzip()
      ColorStateList(colorStates.toTypedArray(), colors.toIntArray())
    }
  }

  /**
   * Converts this theme to a [ColorStateList] with one state [ColorState.DefaultState].
   * Same [alpha] value is used for all [ThemeColor] types.
   *
   * @param themeColor [ThemeColor]
   * @param alpha [Float]
   * @return [ColorStateList]
   */
  fun toColorStateList(
    themeColor: ThemeColor,
    alpha: Float = 1.0f,
  ): ColorStateList? {
    return toColorStateList(
      colorState = mapOf(ColorState.DefaultState to themeColor),
      stateAlphas = mapOf(ColorState.DefaultState to alpha),
    )
  }

  /**
   * Converts a [ThemeColor] to a [Color] int, optionally overriding its [alpha].
   *
   * @param themeColor [ThemeColor]
   * @param alpha [Float]
   * @return [Color]
   */
  fun defaultColorOf(
    themeColor: ThemeColor,
    alpha: Float = 1.0f,
  ): Int? {
    return toColorStateList(themeColor = themeColor, alpha = alpha)
      ?.defaultColor
  }

  internal fun colorOf(color: ThemeColor) = when (color) {
    ThemeColor.Accent -> accentColorValue
    ThemeColor.Primary -> primaryColorValue
    ThemeColor.Secondary -> secondaryColorValue
    ThemeColor.Disabled -> disabledColorValue
    ThemeColor.Success -> successColorValue
    ThemeColor.Warning -> warningColorValue
    ThemeColor.Critical -> criticalColorValue
    ThemeColor.Base1 -> base1ColorValue
    ThemeColor.Base2 -> base2ColorValue
    ThemeColor.Base3 -> base3ColorValue
    ThemeColor.Base4 -> base4ColorValue
    ThemeColor.Base5 -> base5ColorValue
    ThemeColor.Base6 -> base6ColorValue
    ThemeColor.Base7 -> base7ColorValue
    ThemeColor.Base8 -> base8ColorValue
    ThemeColor.Base9 -> base9ColorValue
    ThemeColor.SecondaryButtonBackground -> secondaryButtonBackgroundColorValue
    ThemeColor.LightestBase -> brighterBase
    ThemeColor.DarkestBase -> darkerBase
  }

  internal fun withAlpha(colorValue: String, alpha: Float): String {
    return "#" + "${(alpha * 255).roundToInt().coerceIn(0, 255).toString(radix = 16).padStart(length = 2, padChar = '0')}${colorValue.takeLast(n = 6)}"
  }

  class Creator : Parcelable.Creator<UiTheme> {
    override fun createFromParcel(parcel: Parcel): UiTheme {
      with(parcel) {
        return UiTheme(
          accentColorValue = readString()!!,
          primaryColorValue = readString()!!,
          secondaryColorValue = readString()!!,
          disabledColorValue = readString()!!,
          successColorValue = readString()!!,
          warningColorValue = readString()!!,
          criticalColorValue = readString()!!,
          base1ColorValue = readString()!!,
          base2ColorValue = readString()!!,
          base3ColorValue = readString()!!,
          base4ColorValue = readString()!!,
          base5ColorValue = readString()!!,
          base6ColorValue = readString()!!,
          base7ColorValue = readString()!!,
          base8ColorValue = readString()!!,
          base9ColorValue = readString()!!,
          secondaryButtonBackgroundColorValue = readString()!!,
        )
      }
    }

    override fun newArray(size: Int): Array<UiTheme?> {
      return arrayOfNulls(size = size)
    }
  }

  override fun writeToParcel(parcel: Parcel, flags: Int) {
    with(parcel) {
      writeString(accentColorValue)
      writeString(primaryColorValue)
      writeString(secondaryColorValue)
      writeString(disabledColorValue)
      writeString(successColorValue)
      writeString(warningColorValue)
      writeString(criticalColorValue)
      writeString(base1ColorValue)
      writeString(base2ColorValue)
      writeString(base3ColorValue)
      writeString(base4ColorValue)
      writeString(base5ColorValue)
      writeString(base6ColorValue)
      writeString(base7ColorValue)
      writeString(base8ColorValue)
      writeString(base9ColorValue)
      writeString(secondaryButtonBackgroundColorValue)
    }
  }

  override fun toString(): String {
    return "StripeTheme(accentColorValue=$accentColorValue, primaryColorValue=$primaryColorValue, " +
      "secondaryColorValue=$secondaryColorValue, disabledColorValue=$disabledColorValue, " +
      "successColorValue=$successColorValue, warningColorValue=$warningColorValue, " +
      "criticalColorValue=$criticalColorValue, base1ColorValue=$base1ColorValue, " +
      "base2ColorValue=$base2ColorValue, base3ColorValue=$base3ColorValue, " +
      "base4ColorValue=$base4ColorValue, base5ColorValue=$base5ColorValue, " +
      "base6ColorValue=$base6ColorValue, base7ColorValue=$base7ColorValue, " +
      "base8ColorValue=$base8ColorValue, base9ColorValue=$base9ColorValue, " +
      "secondaryButtonBackgroundColorValue=$secondaryButtonBackgroundColorValue)"
  }

  override fun describeContents(): Int {
    return 0
  }
}
