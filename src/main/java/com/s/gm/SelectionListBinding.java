package com.s.gm;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.stripe.cots.R;

/**
 * A view binding class representing the stripe_terminal_option_selection_list_layout.xml layout file.
 */
public final class SelectionListBinding implements ViewBinding {
  /**
   * Typed as View because the root is whatever parent was passed to inflate, not a view from this
   * layout.
   */
  private final View rootView;

  public final RecyclerView selectionList;

  private SelectionListBinding(View rootView,
      RecyclerView selectionList) {
    this.rootView = rootView;
    this.selectionList = selectionList;
  }

  @Override
  public View getRoot() {
    return rootView;
  }

  /**
   * Inflate the stripe_terminal_option_selection_list_layout.xml layout into the given parent {@link ViewGroup}.
   *
   * @param parent The view group the layout is inflated into and bound to
   *
   * @return a {@link SelectionListBinding} instance bound to the provided parent
   */
  public static SelectionListBinding inflate(LayoutInflater inflater,
      ViewGroup parent) {
    // Rejected up front because with a null parent the layout would not be attached and the
    // binding would have no parent to search.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // With a non-null parent, this overload attaches the layout to parent. The returned view is
    // not needed.
    inflater.inflate(R.layout.stripe_terminal_option_selection_list_layout, parent);
    // Binding starts at parent, so selection_list is looked up among parent's descendants and
    // parent becomes the root.
    return bind(parent);
  }

  /**
   * Bind a new view with an already-instantiated stripe_terminal_option_selection_list_layout.xml layout.
   *
   * @param rootView The root view from a stripe_terminal_option_selection_list_layout.xml layout
   *
   * @return a {@link SelectionListBinding} instance bound to the provided rootView
   *
   * @throws NullPointerException If required views do not exist in the provided rootView
   */
  public static SelectionListBinding bind(View rootView) {
    // The ID of the last lookup is kept so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.selection_list;
      RecyclerView selectionList = ViewBindings.findChildViewById(rootView, id);
      if (selectionList == null) {
        break missingId;
      }

      return new SelectionListBinding(rootView, selectionList);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
