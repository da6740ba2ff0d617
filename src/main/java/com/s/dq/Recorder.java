/*
 * Holds an enabled flag that setEnabled sets, along with a Section, a Placeholder and an entry
 * list, each created once per Recorder.
 */
package com.s.dq;

import java.util.ArrayList;
import java.util.List;

public final class Recorder implements Switchable {

    @Override
    public final void setEnabled(boolean value) {
        enabled = value;
    }

    private final Section section = new Section();
    private final Placeholder placeholder = new Placeholder();
    private boolean enabled;
    private final List<Entry> entries = new ArrayList<>();

    /**
     * Non-static inner class, so each Section keeps a reference to its enclosing Recorder.
     */
    public final class Section {
        private final List<String> lines = new ArrayList<>();
        private final StringBuilder text = new StringBuilder();
        private final List<Object> extras = new ArrayList<>();
    }
}
