/*
 * Inflates the amount selection layout, fills its OptionsAdapter with a header, a percentage
 * option and a card amount, and checks each row's button text and content description. It also
 * checks that only a click on a bound row reaches the listener. The root is measured and laid out
 * at 1080 by 1920 so the RecyclerView creates its three rows.
 */
package com.s.gr;

import static org.junit.Assert.assertEquals;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.components.Themes;
import com.s.gm.AmountSelectionBinding;
import com.stripe.cots.R;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class OptionListTest {
    @Test
    public void optionListShowsLabelsAndReportsTheClickedOne() {
        AmountSelectionBinding binding = AmountSelectionBinding.bind(
                LayoutInflater.from(Themes.context()).inflate(R.layout.stripe_terminal_amount_selection, null));
        RecyclerView list = binding.selections.findViewById(R.id.selection_list);
        OptionsAdapter adapter = (OptionsAdapter) list.getAdapter();
        List<OptionItem> clicked = new ArrayList<>();
        adapter.setItemClickListener(item -> { clicked.add(item); return Unit.INSTANCE; });
        // Indices 0, 1 and 2 match the list positions, and the expected content descriptions end
        // in the same digits.
        OptionItem tip = new OptionItem.IndexedOption(new OptionModels.SelectionOption("15%"), 1);
        adapter.submitList(List.of(new OptionItem.IndexedOption(OptionModels.HeaderOption.INSTANCE, 0), tip,
                new OptionItem.IndexedOption(new OptionModels.CardAmount("$5.00"), 2)));

        View root = binding.getRoot();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);

        assertEquals(3, list.getChildCount());
        List<String> labels = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            TextView button = list.getChildAt(i).findViewById(R.id.item_button);
            labels.add(button.getText() + "/" + button.getContentDescription());
        }
        // The header shows a fixed prompt and the card amount gains an "Amount: " prefix, while a
        // selection option shows its label unchanged.
        assertEquals(List.of("Choose an option/item_button0", "15%/item_button1", "Amount: $5.00/item_button2"), labels);

        list.getChildAt(1).findViewById(R.id.item_button).performClick();
        // A row without a position, as while it is removed, reports nothing.
        adapter.createViewHolder(list, 0).itemView.findViewById(R.id.item_button).performClick();
        // Only the click on the bound middle row is reported.
        assertEquals(List.of(tip), clicked);
    }
}
