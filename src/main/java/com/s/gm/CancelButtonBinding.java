package com.s.gm;

import android.view.View;

import androidx.viewbinding.ViewBinding;

import com.app.components.TextButton;

/**
 * A view binding class for the included cancel button.
 */
public final class CancelButtonBinding implements ViewBinding {
  private final TextButton rootView;

  public final TextButton cancelButton;

  private CancelButtonBinding(TextButton rootView,
      TextButton cancelButton) {
    this.rootView = rootView;
    this.cancelButton = cancelButton;
  }

  @Override
  public View getRoot() {
    return getRootButton();
  }

  public TextButton getRootButton() {
    return rootView;
  }

  /**
   * Bind a new view with an already-instantiated cancel button layout.
   *
   * @param rootView The root view of the cancel button layout
   *
   * @return a {@link CancelButtonBinding} instance bound to the provided rootView
   *
   * @throws NullPointerException If the provided rootView is null
   */
  public static CancelButtonBinding bind(View rootView) {
    // Checked first so a null view fails with a named NullPointerException before the cast.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The included root is the button itself, so both fields hold the same object. A
    // non-TextButton root throws ClassCastException.
    TextButton cancelButton = (TextButton) rootView;

    return new CancelButtonBinding((TextButton) rootView, cancelButton);
  }
}
