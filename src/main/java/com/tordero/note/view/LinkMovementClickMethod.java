package com.tordero.note.view;

import android.text.method.LinkMovementMethod;
import android.text.method.MovementMethod;

/**
 * Moves through a comment's links (its names) so that a tap on one runs its span. One is shared.
 */
public class LinkMovementClickMethod extends LinkMovementMethod {

    private static LinkMovementClickMethod instance;

    public static MovementMethod getInstance() {
        if (instance == null) {
            instance = new LinkMovementClickMethod();
        }
        return instance;
    }
}
