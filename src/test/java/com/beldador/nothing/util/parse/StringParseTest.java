/*
 * Checks how StringParseHelper turns chat text into a TextView's text with clickable spans, for
 * three kinds of markup: bracket keys resolved through a client-data map, bracket links with a
 * target, and bare web addresses. Each test renders a string through show and reads the spans back
 * with links and linked. It then clicks the spans and checks the next Intent recorded by the
 * Robolectric shadow of the host activity. The helper is a shared singleton, so openChat
 * re-enables it before every test, and the last test relies on that when it turns the helper off.
 */
package com.beldador.nothing.util.parse;

import android.app.Activity;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import com.beldador.nothing.Backend;
import com.beldador.nothing.activity.main.tabs.me.PersonCenterBackActivity;
import com.beldador.nothing.activity.webview.MyWebviewActivity;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A chat text as the chat list shows it: bracket keys, bracket links and links become names that open their page. */
@RunWith(RobolectricTestRunner.class)
public class StringParseTest {
    /**
     * Host activity, replaced before every test; it is the context of each rendered view and
     * records the activities the spans start.
     */
    private Activity chat;

    @BeforeClass
    public static void serve() {
        Backend.serve();
    }

    @Before
    public void openChat() {
        Backend.serve();
        chat = Backend.host();
        // The helper is a singleton shared by all tests, and
        // plainTextUnknownKeysAndHostsWithoutADotOpenNothing disables it; without this reset a
        // later test would see no spans.
        StringParseHelper.getInstance().setEnabled(true);
    }

    /**
     * A null KEY passes a null map, so no bracket key can resolve; otherwise the map holds only
     * KEY with its client-data JSON.
     */
    private TextView show(String text, String key, String clientData) {
        TextView view = new TextView(chat);
        StringParseHelper.getInstance().showParsed(chat, text, view, key == null ? null : Collections.singletonMap(key, clientData), 0);
        return view;
    }

    /**
     * Text without spans comes back as a plain CharSequence, so an empty array is returned instead
     * of casting; a count of zero can then be asserted.
     */
    private static ClickableSpan[] links(TextView view) {
        return view.getText() instanceof Spanned
                ? ((Spanned) view.getText()).getSpans(0, view.length(), ClickableSpan.class) : new ClickableSpan[0];
    }

    /**
     * The characters a span covers, taken between its start and end offsets; used to check that
     * only the name, not the markup, is linked.
     */
    private static String linked(TextView view, ClickableSpan span) {
        Spanned text = (Spanned) view.getText();
        return text.subSequence(text.getSpanStart(span), text.getSpanEnd(span)).toString();
    }

    @Test
    public void namesReplaceTheMarkupAndOpenTheUserOrThePage() {
        // One key reference, one bracket link and one bare address in one message; the client data
        // for u1 carries the uid the user page must receive.
        TextView view = show("Hi [Tom][u1], see [the shop](https://shop.example/s) or https://b.example/x?id=2.",
                "u1", "{\"type\":2,\"uid\":\"u1\"}");
        // The full stop after the bare address stays outside it, so the address span ends before
        // the full stop.
        assertEquals("Hi Tom, see the shop or https://b.example/x?id=2.", view.getText().toString());
        ClickableSpan[] links = links(view);
        assertEquals(3, links.length);
        assertEquals("Tom", linked(view, links[0]));
        assertEquals("the shop", linked(view, links[1]));
        assertEquals("https://b.example/x?id=2", linked(view, links[2]));

        // A key click opens the user page with the uid from the client data, not the shown name.
        links[0].onClick(view);
        Intent user = shadowOf(chat).getNextStartedActivity();
        assertEquals(PersonCenterBackActivity.class.getName(), user.getComponent().getClassName());
        assertEquals("u1", user.getStringExtra("back_intent_key_user_id"));
        // A bracket link opens the web view with its target as extra, not with its name.
        links[1].onClick(view);
        assertEquals("https://shop.example/s", shadowOf(chat).getNextStartedActivity().getStringExtra("webview_url"));
        links[2].onClick(view);
        Intent page = shadowOf(chat).getNextStartedActivity();
        assertEquals(MyWebviewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("https://b.example/x?id=2", page.getStringExtra("webview_url"));
    }

    @Test
    public void everyBracketLinkBecomesItsName() {
        // Bracket links need no client data, and every one of them is replaced, not only the
        // first.
        TextView view = show("[the shop](https://shop.example/s) and [the blog](https://blog.example/b)", null, null);
        assertEquals("the shop and the blog", view.getText().toString());
        ClickableSpan[] links = links(view);
        assertEquals(2, links.length);
        assertEquals("the blog", linked(view, links[1]));
        links[1].onClick(view);
        assertEquals("https://blog.example/b", shadowOf(chat).getNextStartedActivity().getStringExtra("webview_url"));
    }

    @Test
    public void plainTextUnknownKeysAndHostsWithoutADotOpenNothing() {
        // Brackets with no key or target after them stay as typed and get no span.
        TextView plain = show("see you at 8 [tonight]", null, null);
        assertEquals("see you at 8 [tonight]", plain.getText().toString());
        assertEquals(0, links(plain).length);

        // A host without a dot is not taken as a web address.
        TextView local = show("ping http://localhost/x", null, null);
        assertEquals(0, links(local).length);

        // u9 is missing from the map: the name still replaces the markup and a span exists, but
        // clicking it starts nothing.
        TextView unknown = show("[Ann][u9] wrote", "u1", "{\"type\":2,\"uid\":\"u1\"}");
        assertEquals("Ann wrote", unknown.getText().toString());
        links(unknown)[0].onClick(unknown);
        assertNull(shadowOf(chat).getNextStartedActivity());

        // With the helper disabled, the markup is still reduced to the name, yet no span is added.
        StringParseHelper.getInstance().setEnabled(false);
        TextView off = show("[Ann][u1] wrote", "u1", "{\"type\":2,\"uid\":\"u1\"}");
        assertEquals("Ann wrote", off.getText().toString());
        assertTrue(links(off).length == 0);
    }
}
