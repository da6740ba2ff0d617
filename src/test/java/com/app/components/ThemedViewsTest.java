/*
 * Checks under Robolectric how the themed components take their colours from a UiTheme. A
 * ThemedFrameLayout paints its background and passes the theme down to nested views. A TextButton
 * reacts to its pressed state, a HeaderTextView fits its line count to the height it is measured
 * with, and a LinkTextView turns annotated spans into numbered links. The theme from Themes gives
 * each slot a distinct colour, so every expected value shows which slot a view read.
 */
package com.app.components;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.text.Annotation;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.progressindicator.CircularProgressIndicator;
import com.s.gp.CircularProgressView;
import com.s.gp.DividerView;
import com.s.gp.HeaderTextView;
import com.s.gp.LinkTextView;
import com.sdk.theme.ThemeColor;
import com.sdk.theme.UiTheme;
import com.stripe.cots.R;

import java.util.concurrent.TimeUnit;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class ThemedViewsTest {
    /**
     * A negated state attribute matches any state set without state_enabled, so getColorForState
     * with it returns the disabled colour.
     */
    private static final int[] DISABLED = {-android.R.attr.state_enabled};
    private static final int[] ENABLED = {android.R.attr.state_enabled};

    private final Context context = Themes.context();
    private final UiTheme theme = Themes.theme();

    @Test
    public void frameLayoutPaintsBase1() {
        ThemedFrameLayout frame = new ThemedFrameLayout(context);
        frame.applyTheme(theme);
        // Base1 of the test theme is #FAFAFA, drawn as a plain colour at full opacity.
        assertEquals(Color.parseColor("#FAFAFA"), ((ColorDrawable) frame.getBackground()).getColor());

        frame.setApplyTranslucencyToBackground(true);
        // Translucency keeps the RGB of Base1 and sets alpha to 50 of 255.
        assertEquals(Color.argb(50, 0xFA, 0xFA, 0xFA), ((ColorDrawable) frame.getBackground()).getColor());

        frame.setRoundTopCorners(true);
        // Rounding the top corners swaps the plain colour for a GradientDrawable.
        assertTrue(frame.getBackground() instanceof GradientDrawable);

        StateListDrawable custom = new StateListDrawable();
        // An explicit state-list drawable replaces whatever the theme painted.
        frame.setBackgroundThemeColorStateListDrawable(custom);
        assertSame(custom, frame.getBackground());
    }

    @Test
    public void frameLayoutThemesNestedViews() {
        ThemedFrameLayout frame = new ThemedFrameLayout(context);
        LinearLayout column = new LinearLayout(context);
        frame.addView(column);
        // The colour attributes take a ThemeColor ordinal as a string, so the button asks for
        // Primary behind it and Base9 for its text.
        TextButton button = new TextButton(context, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.backgroundThemeColor, String.valueOf(ThemeColor.Primary.ordinal()))
                .addAttribute(R.attr.textThemeColor, String.valueOf(ThemeColor.Base9.ordinal()))
                .build());
        HeaderTextView header = new HeaderTextView(context);
        CircularProgressView progress = new CircularProgressView(context);
        DividerView divider = new DividerView(context);
        column.addView(button);
        column.addView(header);
        column.addView(progress);
        column.addView(divider);

        // One applyTheme on the frame reaches the button, header, progress view and divider, even
        // though they sit inside a plain LinearLayout.
        frame.applyTheme(theme);

        MaterialButton inner = button.getMaterialButton();
        ColorStateList text = inner.getTextColors();
        assertEquals(Color.parseColor("#111111"), text.getColorForState(ENABLED, 0));
        // Disabled colours keep their RGB at alpha 153, which is 60% of 255. That gives Base9
        // #111111 for the text and Primary #AA0000 for the background tint.
        assertEquals(Color.argb(153, 0x11, 0x11, 0x11), text.getColorForState(DISABLED, 0));
        assertEquals(Color.argb(153, 0xAA, 0, 0), inner.getBackgroundTintList().getColorForState(DISABLED, 0));
        assertEquals(Color.parseColor("#111111"), ((TextView) header.findViewById(R.id.header_view)).getCurrentTextColor());
        CircularProgressIndicator indicator = progress.findViewById(R.id.internal_progress_indicator);
        // The progress indicator takes #AA0000, the Primary colour, and the same #C0C0C0 as the
        // divider for its track.
        assertArrayEquals(new int[] {Color.parseColor("#AA0000")}, indicator.getIndicatorColor());
        assertEquals(Color.parseColor("#C0C0C0"), indicator.getTrackColor());
        assertEquals(Color.parseColor("#C0C0C0"), ((ColorDrawable) divider.getChildAt(0).getBackground()).getColor());
    }

    @Test
    public void pressedButtonIsDisabledAndShrinks() {
        TextButton button = new TextButton(context);
        button.setPressedState(true);
        // Idling the main looper for 500 ms runs what the state change queued on the main thread
        // before the checks read the button.
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        assertFalse(button.getButton().isEnabled());
        // When pressed, the inner button is disabled and scaled to 0.95; releasing it restores
        // enabled and scale 1.
        assertEquals(0.95f, button.getButton().getScaleX(), 0.001f);

        button.setPressedState(false);
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        assertTrue(button.getButton().isEnabled());
        assertEquals(1f, button.getButton().getScaleX(), 0.001f);
    }

    @Test
    public void headerFitsItsLinesToTheHeight() {
        HeaderTextView header = new HeaderTextView(context, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.ellipsize, "true")
                .addAttribute(R.attr.maxLines, "3")
                .build());
        header.setText("one two three four five six seven eight nine ten");
        TextView text = header.findViewById(R.id.header_view);
        int lineHeight = text.getLineHeight();

        // Given at most two lines' height plus one pixel, the header cuts maxLines to the two
        // lines that fit.
        header.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(lineHeight * 2 + 1, View.MeasureSpec.AT_MOST));
        assertEquals(2, text.getMaxLines());
        // Ten lines of exact height would fit more, but the maxLines attribute of 3 caps the
        // result.
        header.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(lineHeight * 10, View.MeasureSpec.EXACTLY));
        assertEquals(3, text.getMaxLines());

        // Without ellipsize the header applies the maxLines attribute as given, before any
        // measure.
        HeaderTextView plain = new HeaderTextView(context, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.maxLines, "2")
                .build());
        assertEquals(2, ((TextView) plain.findViewById(R.id.header_view)).getMaxLines());
    }

    @Test
    public void linkSpansReportTheirIndex() {
        LinkTextView view = new LinkTextView(context);
        List<String> clicks = new ArrayList<>();
        // The listener gets each link's index and its href value, and the list keeps them in click
        // order.
        view.setLinkClickListener((index, url) -> clicks.add(index + ":" + url));
        SpannableString text = new SpannableString("terms, help and privacy");
        text.setSpan(new Annotation("href", "link"), 0, 5, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        text.setSpan(new Annotation("href", "other"), 7, 11, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // There are three href annotations, but only the ones whose value is "link" become
        // ClickableSpans.
        text.setSpan(new Annotation("href", "link"), 16, 23, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        view.setText(text);

        TextView body = view.findViewById(R.id.body);
        Spanned shown = (Spanned) body.getText();
        ClickableSpan[] links = shown.getSpans(0, shown.length(), ClickableSpan.class);
        assertEquals(2, links.length);
        for (ClickableSpan link : links) {
            link.onClick(body);
        }
        // The third annotation reports index 1, not 2, so link numbering counts only the spans
        // that became links.
        assertEquals(List.of("0:link", "1:link"), clicks);
    }

    @Test
    public void unparsableColourResolvesToNull() {
        // The default theme's colours do not parse, so each lookup returns null rather than
        // throwing, for a base colour, Primary and LightestBase alike.
        UiTheme empty = UiTheme.Companion.getDefaultTheme();
        assertNull(empty.defaultColorOf(ThemeColor.Base1, 1f));
        assertNull(empty.toColorStateList(ThemeColor.Primary, 1f));
        assertNull(empty.toColorStateList(ThemeColor.LightestBase, 1f));
    }
}
