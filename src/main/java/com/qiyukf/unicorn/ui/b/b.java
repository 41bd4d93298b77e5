/*
 * Binds a chat message item that either invites the user to rate the service or shows a thank-you
 * text once a rating exists. e() finds the views and applies tip text size and color from the
 * global UI customization. f() reads the evaluation attachment on each bind: unrated messages show
 * the invitation and a button that opens a rating dialog, rated ones show the thank-you text with
 * clickable links. A completed rating in the dialog switches the item to the thank-you state
 * straight away.
 */
package com.qiyukf.unicorn.ui.b;

import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.qiyukf.unicorn.R;
import com.qiyukf.unicorn.api.UICustomization;
import com.qiyukf.unicorn.c_2;
import com.qiyukf.unicorn.ui.evaluate.a;

public class b extends com.qiyukf.nim.uikit.session.viewholder.b {

    /**
     * The rating dialog while it is open; cleared once a score comes back.
     */
    a p;
    private View l;
    private TextView m;
    private Button n;
    private TextView o;

    @Override
    protected final int d() {
        return R.layout.ysf_message_item_evaluation;
    }

    @Override
    protected final boolean l() {
        return true;
    }

    @Override
    protected final boolean m() {
        return false;
    }

    @Override
    protected final void e() {
        l = b_3.findViewById(R.id.ysf_message_item_evaluation_invitation_layout);
        m = (TextView) b_3.findViewById(R.id.ysf_message_item_evaluation_invitation);
        n = (Button) b_3.findViewById(R.id.ysf_btn_message_item_evaluation);

        o = (TextView) b_3.findViewById(R.id.ysf_message_item_evaluation_thanks);
        UICustomization c = c_2.e().uiCustomization;
        if (c != null) {
            // Only positive sizes and non-zero colors override the layout's defaults.
            if (c.tipsTextSize > 0) {
                o.setTextSize(c.tipsTextSize);
            }
            if (c.tipsTextColor != 0) {
                o.setTextColor(c.tipsTextColor);
            }
        }
    }

    @Override
    protected final void f() {
        com.qiyukf.unicorn.e.a.e.c model = (com.qiyukf.unicorn.e.a.e.c) e_3.getAttachment();
        boolean evaluated = model.b();

        // The invitation block and the thank-you text are mutually exclusive, chosen by the
        // attachment's evaluated flag.
        l.setVisibility(evaluated ? View.GONE : View.VISIBLE);
        o.setVisibility(evaluated ? View.VISIBLE : View.GONE);

        if (!evaluated) {
            m.setText(model.a(a_4));

            n.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The attachment is read again at click time rather than reusing the value
                    // from bind.
                    p = new a(a_4, (com.qiyukf.unicorn.e.a.e.c) e_3.getAttachment());
                    p.setCanceledOnTouchOutside(false);
                    p.a(new a.b() {
                        @Override
                        public void a(int score) {
                            l.setVisibility(View.GONE);
                            o.setVisibility(View.VISIBLE);
                            // Text comes from the attachment as it stands when the score arrives;
                            // LinkMovementMethod makes any links in it clickable.
                            o.setText(((com.qiyukf.unicorn.e.a.e.c) e_3.getAttachment()).a(a_4));
                            o.setMovementMethod(LinkMovementMethod.getInstance());
                            p = null;
                        }
                    });
                    p.show();
                }
            });
        } else {
            o.setText(model.a(a_4));
            o.setMovementMethod(LinkMovementMethod.getInstance());
        }
    }
}
