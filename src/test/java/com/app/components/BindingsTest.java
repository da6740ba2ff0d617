/*
 * Checks the generated view bindings of the terminal components and screens under Robolectric.
 * Each inflate factory must yield the views it names. Each bind method must refuse a tree that
 * lacks a required view, has the wrong root type, or is null. Inflation uses the Material-themed
 * context from Themes, and most checks start from a fresh FrameLayout so children attached by one
 * assertion never reach another.
 */
package com.app.components;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.app.screens.CollectPaymentBinding;
import com.s.gm.AmountSelectionBinding;
import com.s.gm.CancelButtonBinding;
import com.s.gm.HeaderBinding;
import com.s.gm.NonCardPaymentsBinding;
import com.s.gm.OptionItemBinding;
import com.s.gm.PaymentListBinding;
import com.s.gm.PaymentMethodItemBinding;
import com.s.gm.QrCodeBinding;
import com.s.gm.SelectionListBinding;
import com.stripe.cots.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BindingsTest {
    /**
     * The inflater comes from the themed context, so every layout here inflates with the Material
     * theme applied.
     */
    private final Context context = Themes.context();
    private final LayoutInflater inflater = LayoutInflater.from(context);

    /**
     * A new parent per call keeps one inflate from seeing the children another attached.
     */
    private FrameLayout parent() {
        return new FrameLayout(context);
    }

    /**
     * A null root gives a detached tree, which is what the bind checks hand to each binding's bind
     * method.
     */
    private View inflate(int layout) {
        return inflater.inflate(layout, null);
    }

    @Test
    public void bindingsInflateAndBind() {
        FrameLayout parent = parent();
        // With only a parent given, the binding's root is the parent itself, so the layout's views
        // land directly in it.
        assertSame(parent, BodyBinding.inflate(inflater, parent).getRoot());
        assertNotNull(ImageButtonBinding.inflate(inflater, parent()).button);
        assertNotNull(ImageViewBinding.inflate(inflater, parent()).imageView);
        assertNotNull(PrimaryButtonBinding.inflate(inflater, parent()).button);
        assertNotNull(SecondaryButtonBinding.inflate(inflater, parent()).button);
        assertNotNull(TerminalHeaderBinding.inflate(inflater, parent()).headerView);
        assertNotNull(TextButtonBinding.inflate(inflater, parent()).button);
        assertNotNull(SelectionListBinding.inflate(inflater, parent()).selectionList);
        // Passing true attaches the layout, so the root layout's parent becomes the shared parent
        // and the indicator is found inside it.
        ProgressIndicatorBinding progress = ProgressIndicatorBinding.inflate(inflater, parent, true);
        assertSame(parent, progress.getRootLayout().getParent());
        assertNotNull(progress.indicator);
        // With false the layout stays detached, yet the binding still resolves its views.
        assertNotNull(HeaderBinding.inflate(inflater, parent(), false).headerContent);
        assertNotNull(OptionItemBinding.inflate(inflater, parent(), false).itemButton);
        PaymentMethodItemBinding item = PaymentMethodItemBinding.inflate(inflater, parent(), false);
        assertNotNull(item.stripeTerminalDivider);
        // The select button is itself a component, so the check goes one level further through its
        // own getButton.
        assertNotNull(item.buttonSelect.getButton());

        // bind works on any inflated tree; here the included cancel button layout has the cancel
        // button view as its root.
        AmountSelectionBinding amount = AmountSelectionBinding.bind(inflate(R.layout.stripe_terminal_amount_selection));
        assertSame(amount.cancelButtonInclude.cancelButton, amount.cancelButtonInclude.getRoot());
        assertNotNull(amount.selections);
        NonCardPaymentsBinding nonCard = NonCardPaymentsBinding.bind(inflate(R.layout.stripe_terminal_non_card_payments));
        // In this layout the view exposed as nonCardPayments is the root itself.
        assertSame(nonCard.nonCardPayments, nonCard.getRoot());
        assertNotNull(PaymentListBinding.bind(inflate(R.layout.stripe_terminal_payment_list)).listPaymentMethods);
        assertNotNull(QrCodeBinding.bind(inflate(R.layout.stripe_terminal_qr_code)).buttonEditTip);
        // A screen binding from another package reaches the cancel button through its nested
        // header binding.
        assertNotNull(CollectPaymentBinding.bind(inflate(R.layout.stripe_terminal_collect_payment)).header.cancelButton);
    }

    @Test
    public void bindRejectsMissingViewsWrongRootsAndNullParents() {
        // An empty FrameLayout holds none of the required views, so bind throws a
        // NullPointerException naming the missing ID; only prefix and suffix are checked because
        // the part between depends on the resource package.
        NullPointerException missing = assertThrows(NullPointerException.class, () -> BodyBinding.bind(parent()));
        assertTrue(missing.getMessage(), missing.getMessage().startsWith("Missing required view with ID: "));
        assertTrue(missing.getMessage(), missing.getMessage().endsWith(":id/body"));
        // The QR layout lacks the payment item's views; the message names
        // body_payment_method_description, the ID the lookup stopped at.
        NullPointerException first = assertThrows(NullPointerException.class,
                () -> PaymentMethodItemBinding.bind(inflate(R.layout.stripe_terminal_qr_code)));
        assertTrue(first.getMessage(), first.getMessage().endsWith(":id/body_payment_method_description"));

        FrameLayout parent = parent();
        // Attaching the header puts its views inside parent, but parent is a FrameLayout, not the
        // root type these two bindings cast to, so both bind calls throw ClassCastException.
        HeaderBinding.inflate(inflater, parent, true);
        assertThrows(ClassCastException.class, () -> HeaderBinding.bind(parent));
        assertThrows(ClassCastException.class, () -> CancelButtonBinding.bind(parent));

        // Null arguments are refused with the parameter name as message: "parent" for inflate and
        // "rootView" for bind; the three-argument inflate with attach true also needs a parent.
        assertEquals("parent", assertThrows(NullPointerException.class, () -> BodyBinding.inflate(inflater, null)).getMessage());
        assertThrows(NullPointerException.class, () -> ProgressIndicatorBinding.inflate(inflater, null, true));
        assertEquals("rootView", assertThrows(NullPointerException.class, () -> CancelButtonBinding.bind(null)).getMessage());
    }
}
